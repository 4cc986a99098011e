/*
 * Shows one player's stats and sessions for a time window that ends on a chosen day and spans a
 * day, week, month or year picked by a tab. Tab changes, the left and right arrows, the date
 * picker, onResume and each delete reply all end in getPlayerDetails. That method rebuilds the
 * shared calendar field, works out the window start from currentDateRange, and asks
 * RetrofitServices for the data. The reply fills the consistency score, the six speed fields and
 * the session adapter. The player id comes from the host activity's intent, and the stored "jwt"
 * preference is sent with every request.
 */
package co.dorlaro.xplosion.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.activities.ActivityLiveSession;
import co.dorlaro.xplosion.activities.ActivitySessionDetails;
import co.dorlaro.xplosion.adapters.AdapterSessions;
import co.dorlaro.xplosion.models.MeasurementDetails;
import co.dorlaro.xplosion.models.PlayerSessionsResponse;
import co.dorlaro.xplosion.models.Session;
import co.dorlaro.xplosion.models.SessionDeleteResponse;
import co.dorlaro.xplosion.network.RetrofitServices;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Created through getInstance with no arguments, so all input comes from the host activity's
 * intent and the default shared preferences.
 */
public class FragmentPlayer extends Fragment {

    @BindView(R.id.sessions_recycler_view)
    RecyclerView mSessionsRecyclerView;
    /**
     * Built once in onCreateView with a delete listener and a row-click listener; each successful
     * reply replaces its items through setItems.
     */
    private AdapterSessions mSessionsAdapter;
    @BindView(R.id.loading_progress_player_activity)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.player_activity_content_linear_layout)
    LinearLayout mPlayerContentLinearLayout;
    @BindView(R.id.activity_player_consistency_score_text_view)
    TextView consistencyScoreTextView;
    @BindView(R.id.activity_player_avg_bat_speed_text_view)
    TextView avgBatSpeedTextView;
    @BindView(R.id.activity_player_avg_hip_speed_text_view)
    TextView avgHipSpeedTextView;
    @BindView(R.id.activity_player_avg_shoulder_speed_text_view)
    TextView avgShoulderSpeedTextView;
    @BindView(R.id.activity_player_max_bat_speed_text_view)
    TextView maxBatSpeedTextView;
    @BindView(R.id.activity_player_max_hip_speed_text_view)
    TextView maxHipSpeedTextView;
    @BindView(R.id.activity_player_max_shoulder_speed_text_view)
    TextView maxShoulderSpeedTextView;
    @BindView(R.id.activity_player_tab_layout)
    TabLayout rangeTabLayout;
    @BindView(R.id.activity_player_date_text_view)
    TextView dateTextView;
    @BindView(R.id.activity_player_date_layout)
    View dateLayout;
    @BindView(R.id.activity_player_calendar_left_image)
    ImageView calendarLeftImageView;
    @BindView(R.id.activity_player_calendar_right_image)
    ImageView calendarRightImageView;

    /**
     * Read from the activity intent's "player_id" extra; getStringExtra gives null when that extra
     * is missing. It is sent with every session query and forwarded to the live session screen.
     */
    private String mPlayerId;

    /**
     * Holds the "jwt" value that is passed to each request; a missing key gives null.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced by a new popup on every delete-button tap.
     */
    private PopupMenu optionsPopupMenu;
    /**
     * Tag of the selected tab: 0 day, 1 week, 2 month, 3 year. It starts at 0, which matches the
     * first tab added.
     */
    private int currentDateRange;
    /**
     * Counts getPlayerDetails calls. Answers to an older call are dropped, so quick taps on the
     * arrows or tabs cannot leave another range's figures on screen.
     */
    private int playerDetailsRequest;
    /**
     * Set to 1 before the picker opens from the date row; the picker listener updates the date
     * text only while it is 1 and then resets it to 0.
     */
    private int dateRequestCode;

    /**
     * Last reply that reached the screen; it stays null until the first reply arrives and is
     * passed to the live session screen.
     */
    private PlayerSessionsResponse playerSessionsResponse;
    /**
     * Formats with the full month name, a two-digit day and a four-digit year in US English,
     * whatever the device locale.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Day shown on screen and end of the query window; the arrows and the picker change it, and
     * getPlayerDetails swaps it for a new instance.
     */
    private Calendar calendar;

    public static FragmentPlayer getInstance() {
        return new FragmentPlayer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_player, container, false);
        // Assigns every @BindView field through FragmentPlayer_ViewBinding; this must run before
        // any of those fields is used below.
        ButterKnife.bind(this, rootView);

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Player details screen")
                .putContentType("Viewing a player's details"));

        // Uses the application context, so the preferences object does not hold on to the
        // activity.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // Without this call onCreateOptionsMenu is never called and the start-session item does
        // not appear.
        setHasOptionsMenu(true);

        calendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
        // Before any arrow or picker change, the text shows today's date.
        dateTextView.setText(simpleDateFormat.format(calendar.getTime()));

        // Setting up a tab layout to switch between different date ranges.
        rangeTabLayout.addTab(rangeTabLayout.newTab().setText(R.string.fragment_player_day_tab_text).setTag(0));
        // Each tag is the range code that onTabSelected reads into currentDateRange. The listener
        // is registered only after all four tabs are added, so no request starts here; the first
        // load comes from onResume.
        rangeTabLayout.addTab(rangeTabLayout.newTab().setText(R.string.fragment_player_week_tab_text).setTag(1));
        rangeTabLayout.addTab(rangeTabLayout.newTab().setText(R.string.fragment_player_month_tab_text).setTag(2));
        rangeTabLayout.addTab(rangeTabLayout.newTab().setText(R.string.fragment_player_year_tab_text).setTag(3));
        rangeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The Integer tag is unboxed to int.
                currentDateRange = (int) tab.getTag();
                getPlayerDetails();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab that is already selected does nothing, so it does not trigger a
            // reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Setting up a date picker for choosing days instead of the current day.
        dateLayout.setOnClickListener(v -> {
            // The picker opens on the day currently shown; Calendar months are zero-based, which
            // is also what DatePickerDialog expects.
            dateRequestCode = 1;
            onCreateDialogDatePicker(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH))
                    .show();
        });

        calendarLeftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add moves across month and year ends. For example, one day back from
                // the 1st of a month gives the last day of the previous month.
                calendar.add(Calendar.DATE, -1);
                dateTextView.setText(simpleDateFormat.format(calendar.getTime()));
                getPlayerDetails();
            }
        });
        calendarRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.DATE, 1);
                dateTextView.setText(simpleDateFormat.format(calendar.getTime()));
                getPlayerDetails();
            }
        });

        // The first listener handles a row's delete button and the second handles a tap on the row
        // itself.
        mSessionsAdapter = new AdapterSessions(new AdapterSessions.OnDeleteButtonClickedListener() {
            @Override
            public void onSessionDeleteButtonClicked(Session session, View view) {
                // The popup is anchored to the tapped button, and a new one is built for each tap.
                optionsPopupMenu = new PopupMenu(view.getContext(), view);
                optionsPopupMenu.getMenuInflater().inflate(R.menu.menu_delete_popup, optionsPopupMenu.getMenu());
                optionsPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The handler does not look at which item was chosen; any item click sends
                        // the delete for this session.
                        RetrofitServices retrofitServices = new RetrofitServices();
                        retrofitServices.deleteSession(
                                mSharedPreferences.getString("jwt", null),
                                session.getId(),
                                new RetrofitServices.OnSessionDeletedListener() {
                                    @Override
                                    public void onSessionDeleted(SessionDeleteResponse sessionDeleteResponse) {
                                        // The reply can arrive after the fragment has left its
                                        // activity; isAdded skips the toast and the reload in that
                                        // case, because getActivity would be null.
                                        if (isAdded()) {
                                            // Success is the exact string "true"; any other value
                                            // takes the failure branch.
                                            if (sessionDeleteResponse.getSuccess().equals("true")) {
                                                Toast.makeText(getActivity(),
                                                        R.string.fragment_player_deleted_session_toast, Toast.LENGTH_LONG)
                                                        .show();
                                                // Both outcomes reload, so the list always shows
                                                // what the server holds after the attempt.
                                                getPlayerDetails();
                                            } else {
                                                Toast.makeText(getActivity(),
                                                        R.string.fragment_player_deleting_session_fail_toast, Toast.LENGTH_LONG)
                                                        .show();
                                                getPlayerDetails();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDataNotAvailable() {
                                        if (isAdded()) {
                                            Toast.makeText(getActivity(),
                                                    R.string.fragment_player_deleting_session_fail_toast, Toast.LENGTH_LONG)
                                                    .show();
                                            // A failed request also reloads, so the list returns
                                            // to the server's state.
                                            getPlayerDetails();
                                        }
                                    }
                                }
                        );
                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });
                optionsPopupMenu.show();
            }

        }, new AdapterSessions.OnSessionClickedListener() {
            @Override
            public void onSessionClicked(String sessionId) {
                // The session id is passed as the "session_id" extra.
                Intent intent = new Intent(getActivity(), ActivitySessionDetails.class);
                intent.putExtra("session_id", sessionId);
                startActivity(intent);
            }
        });

        mSessionsRecyclerView.setAdapter(mSessionsAdapter);
        // Rows are laid out in a vertical list with a divider between them.
        mSessionsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mSessionsRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL));

        // Read here so it is already set before onResume makes the first request.
        mPlayerId = getActivity().getIntent().getStringExtra("player_id");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen comes back, for example after the live session or session
        // details screen, so new or removed sessions show up. Content stays hidden until the first
        // reply arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        mSessionsRecyclerView.setVisibility(View.GONE);
        mPlayerContentLinearLayout.setVisibility(View.GONE);
        getPlayerDetails();
    }

    private void getPlayerDetails() {
        // Only the reply or failure callbacks hide this again.
        mProgressBar.setVisibility(View.VISIBLE);
        // The window ends now on the shown date, so sessions recorded since the screen opened count.
        Calendar now = Calendar.getInstance();
        // The date comes from the shown day and the hour, minute and second stay at the current
        // time. For example, the 15th viewed at 10:00 gives an end of the 15th at 10:00.
        now.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        calendar = now;

        // A separate copy so that moving the start does not move the end.
        Calendar dateFromCalendar = new GregorianCalendar();
        dateFromCalendar.setTime(calendar.getTime());

        // With the end at the 15th, 10:00: range 0 starts on the 14th, range 1 on the 8th, and
        // ranges 2 and 3 on the 15th one month or one year earlier, all at 10:00. Any other code
        // leaves start equal to end.
        switch (currentDateRange) {
            case 0:
                dateFromCalendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case 1:
                dateFromCalendar.add(Calendar.WEEK_OF_YEAR, -1);
                break;
            case 2:
                dateFromCalendar.add(Calendar.MONTH, -1);
                break;
            case 3:
                dateFromCalendar.add(Calendar.YEAR, -1);
                break;
        }

        // Each call gets the next number; the callback compares it with the field to tell whether
        // a newer call has started since.
        final int request = ++playerDetailsRequest;
        RetrofitServices retrofitServices = new RetrofitServices();
        retrofitServices.getPlayerSessions(
                mSharedPreferences.getString("jwt", null),
                mPlayerId,
                dateFromCalendar.getTime(),
                calendar.getTime(),
                new RetrofitServices.OnPlayerSessionsReceivedListener() {
                    @Override
                    public void onPlayerSessionReceived(PlayerSessionsResponse response) {
                        if (request != playerDetailsRequest) {
                            return;
                        }
                        mPlayerContentLinearLayout.setVisibility(View.VISIBLE);
                        mSessionsRecyclerView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);

                        try {
                            // getString throws IllegalStateException once the fragment is
                            // detached, which is the case the catch handles. The title is the
                            // prefix string followed directly by the player's name.
                            getActivity().setTitle(getString(R.string.fragment_player_player_text)
                                    + response.getPlayerDetailsResponse().getName());
                        } catch (IllegalStateException e) {
                            // In case the user has manually canceled the activity before the fetching data is done from network.
                            e.printStackTrace();
                        }
                        // Kept so the start-session menu item can pass it on.
                        playerSessionsResponse = response;

                        List<MeasurementDetails> measurementDetailsList =
                                response.getPlayerDetailsResponse().getPlayerStats();

                        // Setting up the consistency score of a player over different ranges of time.
                        try {
                            // For example, 3 successful of 4 total gives 300 / 4 = 75, shown as
                            // "75%". A range without sessions divides by zero and shows "0%".
                            double consistencyScoreDouble =
                                    (response.getPlayerDetailsResponse().getSuccessfilSessions() * 100) /
                                            response.getPlayerDetailsResponse().getTotalSessions();
                            // The value is formatted with no decimals using the default locale.
                            consistencyScoreTextView.setText(String.format("%.0f", consistencyScoreDouble) + "%");
                        } catch (ArithmeticException e) {
                            consistencyScoreTextView.setText("0%");
                        }

                        // Setting up the max and average speeds. A type missing from the list
                        // shows "-", not the previous range's value.
                        for (TextView speed : new TextView[]{avgBatSpeedTextView, maxBatSpeedTextView,
                                avgHipSpeedTextView, maxHipSpeedTextView, avgShoulderSpeedTextView, maxShoulderSpeedTextView}) {
                            // Resets all six fields first, so a type absent from this reply shows
                            // "-" and not the previous value.
                            speed.setText("-");
                        }
                        // If a type appears more than once, the later entry overwrites the earlier
                        // one.
                        for (MeasurementDetails measurementDetails : measurementDetailsList) {
                            // Type 1 fills the bat fields, 2 the hip fields and 3 the shoulder
                            // fields. Other types are ignored.
                            if (measurementDetails.getType() == 1) {
                                avgBatSpeedTextView.setText(String.format("%.0f", measurementDetails.getAvgValue()));
                                maxBatSpeedTextView.setText(String.format("%.0f", measurementDetails.getMaxValue()));

                            } else if (measurementDetails.getType() == 2) {
                                avgHipSpeedTextView.setText(String.format("%.0f", measurementDetails.getAvgValue()));
                                maxHipSpeedTextView.setText(String.format("%.0f", measurementDetails.getMaxValue()));
                            } else if (measurementDetails.getType() == 3) {
                                avgShoulderSpeedTextView.setText(String.format("%.0f", measurementDetails.getAvgValue()));
                                maxShoulderSpeedTextView.setText(String.format("%.0f", measurementDetails.getMaxValue()));
                            }
                        }

                        // Updating the list of sessions.
                        mSessionsAdapter.setItems(response.getSessions());
                    }

                    @Override
                    public void onDataNotAvailable() {
                        // On failure only the spinner is hidden; the content keeps whatever
                        // visibility it had, so on a first load it stays hidden.
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
        );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the start-session item to the host's toolbar.
        inflater.inflate(R.menu.player_manu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The live session screen gets the last reply, which is null if none has arrived yet,
            // together with the player id.
            case R.id.menu_start_session:
                Intent intent = new Intent(getActivity(), ActivityLiveSession.class);
                intent.putExtra("sessionResponse", playerSessionsResponse);
                intent.putExtra("player_id", mPlayerId);
                startActivity(intent);
                return true;
        }
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * One listener is shared by every picker that onCreateDialogDatePicker builds.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view,
                              int year, int month, int day) {
            // The picker's month is zero-based, the same as Calendar.MONTH, so it is stored as it
            // is.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // When the code is 1 the date text is updated; in every case the code is reset and the
            // data reloaded.
            if (dateRequestCode == 1) {
                String date = simpleDateFormat.format(calendar.getTime());
                dateTextView.setText(date);
            }
            dateRequestCode = 0;
            getPlayerDetails();
        }
    };

    /**
     * The dialog opens on the given day, uses DialogTheme, and sends the chosen day to
     * myDateListener.
     */
    protected Dialog onCreateDialogDatePicker(int year, int month, int day) {
        return new DatePickerDialog(getContext(),
                R.style.DialogTheme, myDateListener, year, month, day);
    }

}
