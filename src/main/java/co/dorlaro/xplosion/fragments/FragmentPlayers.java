/*
 * Shows a team's players as a paged list together with team figures for a chosen date range.
 * onCreateView wires up the list, the date arrows, the date picker and the Day/Week/Month/Year
 * tabs. Each of these controls changes the shared calendar or currentDateRange and then calls
 * getTeamStats, which sends two backend requests whose answers go into the adapter. onResume
 * reloads the first page of players through getPlayers, and the scroll listener fetches later
 * pages through getPlayersNextPage, guarded by the loading flag, indexFrom and the server's count.
 * The JWT and team id are read from the default shared preferences at each call.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.activities.ActivityAddExistingPlayer;
import co.dorlaro.xplosion.activities.ActivityAddPlayer;
import co.dorlaro.xplosion.activities.ActivityCoachDashboard;
import co.dorlaro.xplosion.activities.ActivityPlayerDetails;
import co.dorlaro.xplosion.adapters.AdapterPlayersDashboard;
import co.dorlaro.xplosion.models.ConsistencyScoreResponse;
import co.dorlaro.xplosion.models.Player;
import co.dorlaro.xplosion.models.PlayersForTeamResponse;
import co.dorlaro.xplosion.models.TeamBatSpeedResponse;
import co.dorlaro.xplosion.network.RetrofitServices;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class FragmentPlayers extends Fragment {

    @BindView(R.id.players_recycler_view)
    RecyclerView playersRecyclerView;

    @BindView(R.id.loading_progress_main_activity)
    ContentLoadingProgressBar loadingProgressBar;
    @BindView(R.id.activity_main_tab_layout)
    TabLayout rangeTabLayout;
    @BindView(R.id.activity_main_date_layout)
    View dateLayout;
    @BindView(R.id.activity_main_calendar_left_image)
    ImageView calendarLeftImageView;
    @BindView(R.id.activity_main_calendar_right_image)
    ImageView calendarRightImageView;
    @BindView(R.id.activity_main_date_text_view)
    TextView dateTextView;

    private LinearLayoutManager mLinearLayoutManager;
    private AdapterPlayersDashboard mPlayerAdapter;

    private SharedPreferences mSharedPreferences;

    /**
     * The day shown in dateTextView and the end of every stats range. The arrows and the date
     * picker change it in place, and getTeamStats replaces it with a copy carrying the current
     * time of day.
     */
    private Calendar calendar;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Tag of the selected range tab: 0 day, 1 week, 2 month, 3 year, as read by the switch in
     * getTeamStats. It starts at 0.
     */
    private int currentDateRange;
    /**
     * Counts getTeamStats calls. Answers to an older call are dropped, so quick taps on the arrows
     * or tabs cannot leave another range's figures on screen.
     */
    private int teamStatsRequest;

    public static FragmentPlayers newInstance() {
        return new FragmentPlayers();
    }

    //Variables for pagination
    private boolean loading = true;
    /**
     * indexFrom is the offset sent with each page request and moves in steps of LIST_SIZE.
     * countFromResponse is the team total from the latest player response. The other three are
     * refreshed from the layout manager on each downward scroll.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount, indexFrom, countFromResponse;
    //How many items we want in each repsponse
    private int LIST_SIZE = 20;

    private boolean activityHasStarted = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main, container, false);
        // Fills the @BindView fields from the inflated layout, so it must run before any of those
        // views are touched below.
        ButterKnife.bind(this, view);

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("All players screen")
                .putContentType("Viewing all players"));

        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are not called for
        // this fragment.
        setHasOptionsMenu(true);

        getActivity().setTitle(getString(R.string.fragment_players_title));

        // These preferences hold the "jwt" and "teamId" values that every backend call in this
        // class reads.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        //Initialize list and its adapter
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        playersRecyclerView.setLayoutManager(mLinearLayoutManager);
        // A tap opens the details screen with the player's id as "player_id". A long press asks to
        // remove the player and passes the adapter position along, so that row can be dropped once
        // removal succeeds.
        mPlayerAdapter = new AdapterPlayersDashboard(new AdapterPlayersDashboard.OnPlayerSelectedListener() {
            @Override
            public void onPlayerSelected(Player selectedPlayer) {
                Intent playerDetailsIntent = new Intent(getContext(), ActivityPlayerDetails.class);
                playerDetailsIntent.putExtra("player_id", selectedPlayer.getId());
                startActivity(playerDetailsIntent);
            }

            @Override
            public void onLongClick(Player selectedPlayer, int position) {
                showRemovePlayerDialog(mSharedPreferences.getString("jwt", null), selectedPlayer.getId(), mSharedPreferences.getString("teamId", null), position);
            }
        });
        playersRecyclerView.setAdapter(mPlayerAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(playersRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        playersRecyclerView.addItemDecoration(dividerItemDecoration);


        //Initialize date view and tab content
        calendar = Calendar.getInstance();
        // Gives a full English month name, a two-digit day and a four-digit year, whatever the
        // device locale.
        simpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
        dateTextView.setText(simpleDateFormat.format(calendar.getTime()));

        //Initialize tabs
        rangeTabLayout.addTab(rangeTabLayout.newTab().setText(R.string.fragment_player_day_tab_text).setTag(0));
        rangeTabLayout.addTab(rangeTabLayout.newTab().setText(R.string.fragment_player_week_tab_text).setTag(1));
        rangeTabLayout.addTab(rangeTabLayout.newTab().setText(R.string.fragment_player_month_tab_text).setTag(2));
        rangeTabLayout.addTab(rangeTabLayout.newTab().setText(R.string.fragment_player_year_tab_text).setTag(3));
        rangeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentDateRange = (int) tab.getTag();
                getTeamStats();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //Set click listener to show date picker
        dateLayout.setOnClickListener((v) -> {
            // Value 1 tells onDateSet to rewrite the date label; onDateSet resets it to 0.
            dateRequestCode = 1;
            // The picker opens on the shown day. Calendar.MONTH is zero-based, which is what
            // DatePickerDialog takes.
            onCreateDialogDatePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });

        //Click listener for left calendar image
        calendarLeftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls over month and year bounds, so stepping back from the first
                // of a month lands on the last day of the previous month.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                dateTextView.setText(simpleDateFormat.format(calendar.getTime()));
                getTeamStats();
            }
        });

        //Click listener for right calendar image
        calendarRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                dateTextView.setText(simpleDateFormat.format(calendar.getTime()));
                getTeamStats();
            }
        });


        playersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll can bring the end of the list closer, so the other scroll
                // events are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLinearLayoutManager.getChildCount();
                    totalItemCount = mLinearLayoutManager.getItemCount();
                    pastVisibleItems = mLinearLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Pages are requested when the last visible row is within 10 of the end.
                        // For example, 21 items (header plus 20 players) with 8 visible starting
                        // at position 4 gives 12 >= 11. With countFromResponse 45, 20 < 45 holds,
                        // so indexFrom moves from 0 to 20.
                        if ((visibleItemCount + pastVisibleItems) >= (totalItemCount - 10)) {
                            // countFromResponse is the team total reported by the server. Once
                            // that many players are loaded (the item count includes the header
                            // row), paging stops.
                            if (totalItemCount - 1 < countFromResponse) {
                                // Cleared before the request so further scroll events cannot start
                                // a duplicate page load. The page callbacks set it back to true.
                                loading = false;
                                // The offset is advanced before the request. The failure callback
                                // in getPlayersNextPage steps it back.
                                indexFrom += LIST_SIZE;
                                getPlayersNextPage(mSharedPreferences.getString("teamId", null));
                            }
                        }
                    }
                }
            }
        });

        // First stats load. currentDateRange is still 0 here, matching the Day tab's tag.
        getTeamStats();

        return view;
    }

    /**
     * Shows dialog with a cusotm theme
     */
    protected Dialog onCreateDialogDatePicker(int year, int month, int day) {
        // Answers go to myDateListener; year, month and day set the preselected date.
        return new DatePickerDialog(getContext(), R.style.DialogTheme, myDateListener, year, month, day);
    }

    //Variable for datepicker
    private int dateRequestCode;
    /**
     * Writes the picked date into calendar and reloads the stats. The label is only rewritten when
     * dateRequestCode is 1, which the date layout click sets.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            // Calendar.DATE is the same field as DAY_OF_MONTH.
            calendar.set(Calendar.DATE, day);
            if (dateRequestCode == 1) {
                String dateFromString = simpleDateFormat.format(calendar.getTime());
                dateTextView.setText(dateFromString);
            }
            dateRequestCode = 0;
            getTeamStats();
        }
    };

    /**
     * Shows confirmation dialog for removing player from team
     */
    private void showRemovePlayerDialog(String authorization, String playerId, String teamId, int position) {
        // The null negative listener just dismisses the dialog. The positive button forwards the
        // captured arguments unchanged.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.fragment_players_remove_dialog_title)
                .setMessage(R.string.fragment_players_remove_dialog_message)
                .setNegativeButton(R.string.fragment_players_remove_dialog_no, null)
                .setPositiveButton(R.string.fragment_players_remove_dialog_yes, (dialog, which) -> {
                    removePlayerFromTeam(authorization, playerId, teamId, position);
                }).show();
    }

    /**
     * Removes player from team
     */
    private void removePlayerFromTeam(String authorization, String playerId, String teamId, int position) {
        // A fresh RetrofitServices is made per call and not kept; results come back only through
        // the listener.
        RetrofitServices services = new RetrofitServices();
        services.removePlayerFromTeam(authorization, playerId, teamId, new RetrofitServices.OnPlayerRemovedFromTeamListener() {
            @Override
            public void successfullyRemoved() {
                Toast.makeText(getContext(), R.string.fragment_players_removed_from_team, Toast.LENGTH_SHORT).show();
                try {
                    // Uses the position captured at long press time to drop that row from the
                    // adapter without reloading the list.
                    mPlayerAdapter.removePlayer(position);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void failedToRemovePlayer() {
                Toast.makeText(getContext(), R.string.fragment_players_failed_to_remove_toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Gets all players for this team
     */
    private void getPlayers(String teamId) {
        //Get players for this team
        RetrofitServices services = new RetrofitServices();
        // Requests LIST_SIZE players from indexFrom, which onResume has set to 0, and replaces the
        // whole adapter contents with the answer.
        services.getPlayersForTeam(mSharedPreferences.getString("jwt", null), teamId, LIST_SIZE, indexFrom, new RetrofitServices.OnPlayersForTeamReceivedListener() {
            @Override
            public void onPlayersReceived(PlayersForTeamResponse players) {
                // The answer can arrive after the fragment has left its activity. The views and
                // context are not used then.
                if (isAdded()) {
                    // Re-enabled even when players is null, so later scrolling can still request
                    // pages.
                    loading = true;
                    if (players != null) {
                        // Caches the team total, which the scroll listener compares with the
                        // loaded item count to decide whether to page further.
                        countFromResponse = players.getCount();
                        mPlayerAdapter.setPlayers(players.getPlayers());
                        // The progress bar is swapped for the list only when data arrived.
                        // onDataNotAvailable leaves the screen as it is.
                        loadingProgressBar.setVisibility(View.GONE);
                        playersRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    /**
     * Gets next page of players for this team, used for pagination
     */
    private void getPlayersNextPage(String teamId) {
        //Get players for this team
        RetrofitServices services = new RetrofitServices();
        // Same request as getPlayers but at the advanced indexFrom. The answer is appended to the
        // list rather than replacing it.
        services.getPlayersForTeam(mSharedPreferences.getString("jwt", null), teamId, LIST_SIZE, indexFrom, new RetrofitServices.OnPlayersForTeamReceivedListener() {
            @Override
            public void onPlayersReceived(PlayersForTeamResponse players) {
                if (isAdded()) {
                    if (players != null) {
                        countFromResponse = players.getCount();
                        mPlayerAdapter.addPlayers(players.getPlayers());
                    }
                    // Paging is re-enabled whether or not a page came back.
                    loading = true;
                }
            }

            @Override
            public void onDataNotAvailable() {
                if (isAdded()) {
                    // The next scroll requests the failed page again.
                    indexFrom -= LIST_SIZE;
                    loading = true;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches reset the offset and refetch the first page, so the list is rebuilt each
        // time the fragment resumes, for instance after returning from the add-player screens.
        if (!activityHasStarted) {
            activityHasStarted = true;
            indexFrom = 0;
            getPlayers(mSharedPreferences.getString("teamId", null));
        } else {
            indexFrom = 0;
            getPlayers(mSharedPreferences.getString("teamId", null));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main_activity, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for the two ids handled here. Other items are passed to the superclass, whose
        // result is returned.
        boolean result = true;
        switch (item.getItemId()) {
            //Launch coach dashboard screen
            case R.id.connect:
                Intent bLEConnectionIntent = new Intent(getActivity(), ActivityCoachDashboard.class);
                startActivity(bLEConnectionIntent);
                break;
            case R.id.add_player:
                //Show pop up for adding new player
                showAddPlayerDialog();
                break;
            default:
                result = super.onOptionsItemSelected(item);

        }
        return result;
    }

    /**
     * Shows dialog for adding new player
     */
    private void showAddPlayerDialog() {
        // The positive button opens the new-player screen and the negative button opens the
        // existing-player screen. The list picks up any change through onResume when the user
        // comes back.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.fragment_players_add_player_dialog_title)
                .setMessage(R.string.fragment_players_add_player_dialog_message)
                .setPositiveButton(R.string.fragment_players_add_player_dialog_positive, (dialog, which) -> {
                    Intent addPlayerIntent = new Intent(getActivity(), ActivityAddPlayer.class);
                    startActivity(addPlayerIntent);
                }).setNegativeButton(getString(R.string.fragment_players_add_player_dialog_negative), (dialog, which) -> {
            Intent addExistingPlayerIntent = new Intent(getActivity(), ActivityAddExistingPlayer.class);
            startActivity(addExistingPlayerIntent);
        }).show();
    }

    /**
     * Gets team stats
     */
    private void getTeamStats() {
        //Show the hiding loading item
        loadingProgressBar.setVisibility(View.VISIBLE);
        // The range ends now on the shown date, so sessions recorded since the screen opened count.
        Calendar now = Calendar.getInstance();
        // set(year, month, day) keeps the hour, minute and second of the current time. For
        // example, at 14:30 the range ends at 14:30 on the shown day.
        now.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Later arrow steps and picker changes start from this replaced calendar.
        calendar = now;
        //First calculate from date - send 1 day, week, month or year before this date
        Calendar dateFromCalendar = new GregorianCalendar();
        // Starts as a copy of the end time and is moved back by the selected range. For example,
        // the Week tab on day D at 14:30 gives a range from D minus 7 days at 14:30 to D at 14:30.
        dateFromCalendar.setTime(calendar.getTime());

        //Check what user selected
        switch (currentDateRange) {
            case 0:
                dateFromCalendar.add(Calendar.DATE, -1);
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
            default:
                break;
        }

        // Both requests capture the same number. A later call raises the counter, so either
        // callback of an older call returns early.
        final int request = ++teamStatsRequest;
        //Call backend for consistency score
        new RetrofitServices().getDashboardConsistencyScore(mSharedPreferences.getString("jwt", null), mSharedPreferences.getString("teamId", null), dateFromCalendar.getTime(), calendar.getTime(), new RetrofitServices.OnConsistencyScoreReceivedListener() {
            @Override
            public void onConsistencyScoreReceived(ConsistencyScoreResponse response) {
                if (request != teamStatsRequest) {
                    return;
                }
                loadingProgressBar.setVisibility(View.GONE);
                double value = 0.0;
                try {
                    // Success rate as a percentage. For example, 7 successful sessions of 10 gives
                    // 7*100/10 = 70.
                    value = (response.getSuccessfulSessions() * 100) / response.getTotalSessions();
                } catch (ArithmeticException | NullPointerException ex) {
                    //If one of the values is null - we set consistency score to zero
                    mPlayerAdapter.setConsistencyScore(0.0);
                }
                mPlayerAdapter.setConsistencyScore(value);
            }

            @Override
            public void onDataNotAvailable() {
                // On failure the progress bar is hidden and the figures from the previous range
                // stay in the adapter.
                loadingProgressBar.setVisibility(View.GONE);
            }
        });

        //Get team stats
        new RetrofitServices().getDashboardMaxBatSpeed(mSharedPreferences.getString("jwt", null), mSharedPreferences.getString("teamId", null), dateFromCalendar.getTime(), calendar.getTime(), new RetrofitServices.OnMaxBatSpeedReceivedLisener() {
            @Override
            public void onMaxBatSpeedReceived(List<TeamBatSpeedResponse> maxSpeedResponse) {
                if (request != teamStatsRequest) {
                    return;
                }
                // The bar is hidden by whichever of the two requests answers, even if the other is
                // still pending.
                loadingProgressBar.setVisibility(View.GONE);
                mPlayerAdapter.setTeamStats(maxSpeedResponse);
            }

            @Override
            public void onDataNotAvailable() {
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
