/*
 * Buffers sensor readings from a Bluetooth LE service and uploads each buffered swing as a session
 * when the user taps the success or failure button. onStart starts and binds the service. Once it
 * connects, startRecording creates mSessionRequest, but only if at least one GATT device is
 * connected. While the fragment is resumed, EventBus delivers readings on the main thread into
 * that buffer. sendTemporaryData copies the buffer into a new request, uploads it through
 * RetrofitServices and clears the buffer at once; the server's reply then updates the consistency
 * score and the per-sensor maximum speeds.
 */
package co.dorlaro.xplosion.fragments;

import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.activities.ActivityConnection;
import co.dorlaro.xplosion.models.DataReceivedFromDeviceEvent;
import co.dorlaro.xplosion.models.EventConnectionLost;
import co.dorlaro.xplosion.models.MeasurementDetails;
import co.dorlaro.xplosion.models.Session;
import co.dorlaro.xplosion.models.SessionRequest;
import co.dorlaro.xplosion.network.BluetoothLEMultipleDevicesService;
import co.dorlaro.xplosion.network.RetrofitServices;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that records live data from the connected devices and uploads it as sessions.
 */

public class FragmentLiveSession extends Fragment {
    private static final String TAG = "ActivityLiveSession";

    /**
     * Set and cleared by mServiceConnection; startRecording refuses to create a buffer while it is
     * false.
     */
    private boolean mServiceConnected;
    private BluetoothManager mBluetoothManager;

    @BindView(R.id.data_indicator) ImageView mDataIndicator;
    @BindView(R.id.success_button) RelativeLayout successButton;
    @BindView(R.id.fail_button) RelativeLayout failureButton;

    @BindView(R.id.fragment_live_session_bat_speed_text_view) TextView batSpeedTextView;
    @BindView(R.id.fragment_live_session_hip_speed_text_view) TextView hipSpeedTextView;
    @BindView(R.id.fragment_live_session_shoulder_speed_text_view) TextView shoulderSpeedTextView;
    @BindView(R.id.fragment_live_session_consistency_score_text_view) TextView consistencyTextView;

    @BindView(R.id.fragment_live_session_donut_progress) DonutProgress consistencyDonutProgress;

    @BindView(R.id.fragment_live_session_bat_linear_layout) View batLayout;
    @BindView(R.id.fragment_live_session_hip_linear_layout) View hipLayout;
    @BindView(R.id.fragment_live_session_shoulder_linear_layout) View shoulderLayout;

    /**
     * Rotation of the data indicator in degrees, advanced once per received reading so the icon
     * turns while data flows.
     */
    private float countRotate = 1f;
    private SharedPreferences mSharedPreferences;
    /**
     * Buffer for the readings of the current swing. It stays null until startRecording succeeds,
     * and while it is null the success and failure buttons show the no-connection snackbar instead
     * of uploading.
     */
    private SessionRequest mSessionRequest;
    private String mPlayerId;
    private String mCurrentNote;
    /**
     * Counts of uploads the server has confirmed, used only for the consistency score; they start
     * at zero for each new fragment instance.
     */
    private int successfulHits, total;
    /**
     * Null stands for the first entry of the session_types array; the other entries map to 1
     * through 4 and 0, as set in showTypeDialog.
     */
    private Integer currentSessionType;

    public FragmentLiveSession() {
    }

    public static FragmentLiveSession getInstance() {
        return new FragmentLiveSession();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_session, container, false);
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Session screen").putContentType("Recording sessions"));
        getActivity().setTitle(getString(R.string.fragment_live_session_title));
        // Each new view starts with no session type, even if one was chosen before the view was
        // recreated.
        currentSessionType = null;

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        mBluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        // Read from the hosting activity's intent; if the extra is absent this stays null and
        // uploads carry no player id.
        mPlayerId = getActivity().getIntent().getStringExtra("player_id");

        // Both buttons take the same upload path and differ only in the successful flag sent with
        // the session.
        successButton.setOnClickListener(v -> {
            sendTemporaryData(true);
        });

        failureButton.setOnClickListener(v -> {
            sendTemporaryData(false);
        });

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        // The service is started as well as bound, so it keeps running when onStop unbinds. The
        // bind result arrives later in mServiceConnection, and that callback is what starts
        // recording.
        final Intent gattServiceIntent = new Intent(getActivity(), BluetoothLEMultipleDevicesService.class);
        getActivity().startService(gattServiceIntent);
        getActivity().bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so readings are collected only while the fragment is
        // resumed.
        EventBus.getDefault().register(this);
        // Drops anything left in the buffer when the user returns to the screen. On the first
        // resume mSessionRequest is usually still null because the service has not connected yet,
        // and the resulting exception is caught and ignored.
        try {
            mSessionRequest.getMeasurements().clear();
            mSessionRequest.setSuccessful(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // unbindService throws IllegalArgumentException when the service is not currently
            // bound, so that case is only logged.
            getActivity().unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_session, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including unknown ones, returns true and is reported as handled.
        switch (item.getItemId()) {
            case R.id.connect:
                Intent intent = new Intent(getActivity(), ActivityConnection.class);
                startActivity(intent);
                break;
            case R.id.menu_clear:
                if (mSessionRequest != null) {
                    if (mSessionRequest.getMeasurements() != null) {
                        mSessionRequest.getMeasurements().clear();
                        mSessionRequest.setSuccessful(false);
                    }
                }
                break;
            case R.id.menu_settings:
                showTypeDialog();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Opens NotesAndSessionTypeFragment preset with the current type and note, passing an empty
     * string when no note is set. The chosen values are kept in fields so later uploads use them,
     * and they are also written into the live buffer when one exists.
     */
    private void showTypeDialog() {
        String[] types = getResources().getStringArray(R.array.session_types);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        NotesAndSessionTypeFragment.newInstance(sessionType -> {
            // Maps the chosen label by its position in session_types: index 0 gives null, indexes
            // 1 to 4 give the same number, and index 5 gives 0. For example, picking the sixth
            // entry sends type 0. A label that matches none of these leaves the previous type in
            // place.
            if (sessionType.equals(types[0])) {
                currentSessionType = null;
            } else if (sessionType.equals(types[1])) {
                currentSessionType = 1;
            } else if (sessionType.equals(types[2])) {
                currentSessionType = 2;
            } else if (sessionType.equals(types[3])) {
                currentSessionType = 3;
            } else if (sessionType.equals(types[4])) {
                currentSessionType = 4;
            } else if (sessionType.equals(types[5])) {
                currentSessionType = 0;
            }
            if (mSessionRequest != null) {
                mSessionRequest.setSessionType(currentSessionType);
            }
        }, new NotesAndSessionTypeFragment.OnCancelListener() {
            @Override
            public void onCancel() {
            }
        }, new NotesAndSessionTypeFragment.OnNoteSelectedListener() {
            @Override
            public void onNoteSelected(String note) {
                mCurrentNote = note;
                if (mSessionRequest != null) {
                    mSessionRequest.setNotes(mCurrentNote);
                }


            }
        }, currentSessionType, mCurrentNote == null ? "" : mCurrentNote).show(fm, "tag");
    }

    /**
     * Runs on the main thread, the same thread as the button handlers, so appending here never
     * overlaps sendTemporaryData copying or clearing the buffer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataRecievedFromDeviceEvent(DataReceivedFromDeviceEvent event) {
        // Starting from 1, the angle goes 1, 7, 13 up to 355. At 361 it exceeds 360 and resets to
        // 0, then steps 6, 12 up to 360.
        countRotate += 6;
        if (countRotate > 360) {
            countRotate = 0;
        }
        mDataIndicator.setRotation(countRotate);
        // Each reading is stored with the sending device's address and type, so readings from
        // several sensors share one buffer.
        mSessionRequest.addValue(event.getValue(), event.getDeviceAddress(), event.getDeviceType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionLostEvent(EventConnectionLost event) {
        showDisconnectionSnackbar();
    }

    /**
     * The action opens ActivityConnection so the user can reconnect.
     */
    private void showDisconnectionSnackbar() {
        Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.fragment_live_session_connection_lost_snackbar,
                Snackbar.LENGTH_LONG)
                .setAction(R.string.fragment_live_session_reconnect_snackbar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActivityConnection.class);
                        startActivity(intent);
                    }
                })
                .setActionTextColor(Color.RED).show();
    }

    private void showNoConnectionSnackbar() {
        Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.fragment_live_session_no_connection_snackbar, Snackbar.LENGTH_LONG)
                .setAction(R.string.fragment_live_session_connect_snackbar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActivityConnection.class);
                        startActivity(intent);
                    }
                })
                .setActionTextColor(Color.RED).show();
    }

    private void startRecording() {
        // Connected devices are counted through BluetoothManager for the GATT_SERVER profile. With
        // zero devices, or with the service not yet bound, mSessionRequest is left unchanged.
        if (!mServiceConnected || mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER).size() == 0) {
            showNoConnectionSnackbar();
            return;
        }
        // A fresh request replaces any earlier buffer, so each service connection starts with no
        // readings.
        mSessionRequest = new SessionRequest();
        mSessionRequest.setSessionType(currentSessionType);
        mSessionRequest.setNotes(mCurrentNote);
    }

    /**
     * onServiceConnected fires after each bindService in onStart, so every start of the fragment
     * tries startRecording again.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mServiceConnected = true;
            startRecording();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mServiceConnected = false;
        }
    };

    /**
     * With readings buffered, it uploads a copy tagged with the outcome, player, type and note,
     * then empties the buffer without waiting for the server. An empty buffer shows a no-data
     * toast and a null buffer shows the no-connection snackbar. A NullPointerException while
     * building the request shows a different no-data toast.
     */
    private void sendTemporaryData(boolean successful) {
        if (mSessionRequest != null) {
            try {
                if (mSessionRequest.getMeasurements().size() != 0) {
                    // A separate request is built so that clearing the buffer below does not empty
                    // the list being uploaded.
                    final SessionRequest currentRequest = new SessionRequest();
                    currentRequest.setSuccessful(successful);
                    currentRequest.setPlayerId(mPlayerId);
                    currentRequest.setSessionType(currentSessionType);
                    currentRequest.setNotes(mCurrentNote);
                    currentRequest.getMeasurements().addAll(mSessionRequest.getMeasurements());
                    // The token is read from default shared preferences under "jwt" and passed on
                    // as is, or as null when none is stored.
                    new RetrofitServices().addSession(mSharedPreferences.getString("jwt", null), currentRequest, new RetrofitServices.OnSessionAddedListener() {
                        @Override
                        public void onSessionAdded(Session response) {
                            // The reply can arrive after the fragment has left its activity, when
                            // getActivity returns null, so in that case it is ignored.
                            if (isAdded()) {
                                try {
                                    if (successful) {
                                        Toast.makeText(getActivity(), R.string.fragment_live_session_successful_session_toast, Toast.LENGTH_SHORT).show();
                                        successfulHits++;
                                    } else {
                                        Toast.makeText(getActivity(), R.string.fragment_live_session_unsuccessful_session_toast, Toast.LENGTH_SHORT).show();
                                    }
                                    // Every confirmed upload counts toward the total, whether or
                                    // not it was successful; for example, three successes out of
                                    // four uploads give 75.
                                    total++;
                                    setConsistencyScore(successfulHits, total);

                                    // Types 1, 2 and 3 fill the bat, hip and shoulder rows. Each
                                    // maximum is truncated to an int, a zero maximum hides that
                                    // row, and if a type appears twice the last one wins. A type
                                    // missing from the reply shows 0 but keeps its row's
                                    // visibility.
                                    int batMax = 0, hipMax = 0, shoulderMax = 0;
                                    for (MeasurementDetails m : response.getMeasurements()) {
                                        if (m.getType() == 1) {
                                            batMax = m.getMaxValue().intValue();
                                            if (batMax == 0) {
                                                batLayout.setVisibility(View.GONE);
                                            } else {
                                                batLayout.setVisibility(View.VISIBLE);
                                            }
                                        } else if (m.getType() == 2) {
                                            hipMax = m.getMaxValue().intValue();
                                            if (hipMax == 0) {
                                                hipLayout.setVisibility(View.GONE);
                                            } else {
                                                hipLayout.setVisibility(View.VISIBLE);
                                            }
                                        } else if (m.getType() == 3) {
                                            shoulderMax = m.getMaxValue().intValue();
                                            if (shoulderMax == 0) {
                                                shoulderLayout.setVisibility(View.GONE);
                                            } else {
                                                shoulderLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    batSpeedTextView.setText(Integer.toString(batMax));
                                    hipSpeedTextView.setText(Integer.toString(hipMax));
                                    shoulderSpeedTextView.setText(Integer.toString(shoulderMax));
                                } catch (NullPointerException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onDataNotAvailable() {
                            if (isAdded()) {
                                Toast.makeText(getContext(), R.string.fragment_live_session_failed_to_add_session, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Clearing right after the upload is queued means the next readings belong to
                    // the next swing.
                    mSessionRequest.getMeasurements().clear();
                    mSessionRequest.setSuccessful(false);
                } else {
                    Toast.makeText(getActivity(), R.string.fragment_live_session_no_data_failure_toast, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                Toast.makeText(getActivity(), R.string.fragment_live_session_no_data_toast, Toast.LENGTH_SHORT).show();
            }
        } else
            showNoConnectionSnackbar();

    }

    /**
     * The percentage is truncated toward zero: 2 successes of 3 give 66.66, shown as 66 and "66%".
     * This is only called after total is incremented, so totalHits is at least 1.
     */
    private void setConsistencyScore(int successfulHits, int totalHits) {
        String progress = Integer.toString((int) (((double) successfulHits / totalHits) * 100));
        consistencyDonutProgress.setDonut_progress(progress);
        consistencyTextView.setText(progress + "%");
    }
}
