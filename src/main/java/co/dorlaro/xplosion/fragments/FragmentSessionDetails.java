/*
 * Shows the details of one session: a success or failure label, a list of measurements and the
 * recording date. onCreateView binds the views, attaches an empty measurements adapter and hides
 * everything but the progress bar. onResume then requests the session whose id is the host
 * activity's "session_id" intent extra. When the answer arrives, it fills the label, the list and
 * the date, and swaps the progress bar for the content. Because the request sits in onResume, it
 * is sent again each time the fragment resumes.
 */
package co.dorlaro.xplosion.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.adapters.AdapterMeasurements;
import co.dorlaro.xplosion.models.SessionDetailsResponse;
import co.dorlaro.xplosion.network.RetrofitServices;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FragmentSessionDetails extends Fragment {

    @BindView(R.id.loading_progress_session_details_activity)
    ContentLoadingProgressBar mContentLoadingProgress;

    @BindView(R.id.measurements_recycler_view)
    RecyclerView mMeasurementsRecyclerView;

    @BindView(R.id.session_success)
    TextView mSessionSuccess;
    @BindView(R.id.top_table_layout)
    LinearLayout mTopTableLinearLayout;
    @BindView(R.id.session_date)
    TextView mSessionDate;

    //Date format for putting text in the text view
    SimpleDateFormat mFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

    private SharedPreferences sharedPreferences;

    private AdapterMeasurements mAdapter;

    public static FragmentSessionDetails newInstances() {
        return new FragmentSessionDetails();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_session_details, container, false);
        ButterKnife.bind(this, view);

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Session details screen")
                .putContentType("Viewing session details"));

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // The adapter starts empty. Items arrive only through setItems in the onResume callback.
        mAdapter = new AdapterMeasurements();
        mMeasurementsRecyclerView.setAdapter(mAdapter);
        mMeasurementsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Content stays hidden and the progress bar shows until the first answer arrives. A failed
        // request leaves it that way.
        mMeasurementsRecyclerView.setVisibility(View.GONE);
        mTopTableLinearLayout.setVisibility(View.GONE);
        mSessionDate.setVisibility(View.GONE);
        mContentLoadingProgress.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        RetrofitServices retrofitServices = new RetrofitServices();
        // The session id comes from the activity's intent, not from fragment arguments, so this
        // fragment depends on the activity that hosts it.
        retrofitServices.getSessionDetails(sharedPreferences.getString("jwt", null), getActivity().getIntent().getStringExtra("session_id"), new RetrofitServices.OnSessionDetailsReceivedListener() {
            @Override
            public void onSessionDetailsReceived(SessionDetailsResponse sessionDetailsResponse) {
                // Skips all view work if the answer arrives after the fragment has left its
                // activity.
                if (isAdded()) {
                    if (sessionDetailsResponse.isSuccessful()) {
                        try {
                            mSessionSuccess.setText(R.string.fragment_session_details_successful_text);
                            // Green text marks a successful session; the unsuccessful branch uses
                            // colorOne.
                            mSessionSuccess.setTextColor(getActivity().getResources().getColor(R.color.positiveLightGreen));
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            mSessionSuccess.setText(R.string.fragment_session_details_unsuccessful_text);
                            mSessionSuccess.setTextColor(getActivity().getResources().getColor(R.color.colorOne));
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }

                    // The content views become visible only after a successful answer, and the
                    // progress bar is hidden at the same time.
                    mMeasurementsRecyclerView.setVisibility(View.VISIBLE);
                    mTopTableLinearLayout.setVisibility(View.VISIBLE);
                    mSessionDate.setVisibility(View.VISIBLE);
                    mContentLoadingProgress.setVisibility(View.GONE);
                    mAdapter.setItems(sessionDetailsResponse.getMeasurements());
                    // The date is appended directly after the recorded_on string, in a short form
                    // such as an abbreviated month name, day and year.
                    mSessionDate.setText(getString(R.string.recorded_on) + mFormat.format(sessionDetailsResponse.getDate()));
                }
            }

            @Override
            public void onDataNotAvailable() {
                // A failed request only shows a toast, so the progress bar keeps showing.
                if (isAdded()) {
                    //Technical difficulties toast
                    Toast.makeText(getContext(), R.string.fragment_session_details_load_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
