/*
 * Shows the coach's teams in a list and lets the user open, add and delete a team, or log out.
 * Each resume reloads the whole list from the server using the jwt and coachId kept in default
 * shared preferences. Creating and deleting a team call the server and then patch the adapter in
 * place rather than reloading. While started, the fragment binds to the Bluetooth LE service so
 * that logout can disconnect all devices before it clears the stored keys and goes back to the
 * login screen.
 */
package co.dorlaro.xplosion.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.activities.ActivityLoginScreen;
import co.dorlaro.xplosion.activities.ActivityPlayers;
import co.dorlaro.xplosion.adapters.AdapterTeams;
import co.dorlaro.xplosion.models.CreateTeamResponse;
import co.dorlaro.xplosion.models.Team;
import co.dorlaro.xplosion.models.TeamsResponse;
import co.dorlaro.xplosion.network.BluetoothLEMultipleDevicesService;
import co.dorlaro.xplosion.network.RetrofitServices;

import java.util.ArrayList;

public class FragmentTeams extends Fragment {

    @BindView(R.id.fragment_teams_recycler_view)
    RecyclerView teamsRecyclerView;
    @BindView(R.id.fragment_teams_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.fragment_teams_add_team_layout)
    View addTeamView;

    /**
     * Created empty in onCreateView, replaced wholesale by updateTeams and patched by the create
     * and delete callbacks.
     */
    private AdapterTeams adapterTeams;
    /**
     * Default preferences holding the jwt, coachId and teamId keys; assigned in onCreateView,
     * which runs before onResume and every click handler that reads it.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Non-null only while the service connection is live, so it is null before the asynchronous
     * bind completes and after a disconnect.
     */
    private BluetoothLEMultipleDevicesService mBluetoothService;
    /**
     * Mirrors whether mBluetoothService currently holds a connected service.
     */
    private boolean mServiceConnected;

    public FragmentTeams() {
    }

    public static FragmentTeams newInstance() {
        return new FragmentTeams();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the logout item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        Intent gattServiceIntent = new Intent(getActivity(), BluetoothLEMultipleDevicesService.class);
        // Starting the service as well as binding it keeps it running after onStop unbinds,
        // because a started service is not destroyed when its last client leaves.
        getActivity().startService(gattServiceIntent);
        // Binding is asynchronous; mBluetoothService stays null until onServiceConnected runs.
        getActivity().bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // unbindService throws IllegalArgumentException when this connection is not
            // registered; that case is only logged.
            getActivity().unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast requires the binder to be the service's LocalBinder, so the service must
            // run in this process.
            mBluetoothService = ((BluetoothLEMultipleDevicesService.LocalBinder) service).getService();
            mServiceConnected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothService = null;
            mServiceConnected = false;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teams, container, false);
        // Fills the @BindView fields through FragmentTeams_ViewBinding; a missing view id throws
        // here.
        ButterKnife.bind(this, view);

        getActivity().setTitle(getString(R.string.fragment_teams_title));

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        teamsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterTeams = new AdapterTeams(new ArrayList<Team>(), new AdapterTeams.OnTeamClickedListener() {
            @Override
            public void onItemClicked(String teamId) {
                // commit writes synchronously, so the team id is stored before ActivityPlayers
                // starts.
                mSharedPreferences.edit().putString("teamId", teamId).commit();
                Intent teamIntent = new Intent(getActivity(), ActivityPlayers.class);
                startActivity(teamIntent);
            }

            @Override
            public void onLongClick(Team team, int position) {
                // The position is captured here and used again only after the server confirms the
                // deletion.
                showDeleteTeamDialog(team, position);
            }
        });

        teamsRecyclerView.setAdapter(adapterTeams);

        addTeamView = view.findViewById(R.id.fragment_teams_add_team_layout);
        addTeamView.setOnClickListener(v -> showAddTeamDialog());

        return view;
    }

    private void showDeleteTeamDialog(Team team, int position) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.fragment_teams_delete_team_dialog_title)
                .setPositiveButton(R.string.fragment_teams_delete_team_dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTeam(team, position);
                    }
                })
                .setNegativeButton(R.string.fragment_teams_delete_team_dialog_no, null)
                .show();
    }

    /**
     * The row is removed by its long-click position rather than by team id, and only after the
     * server reports success.
     */
    private void deleteTeam(Team team, int position) {
        progressBar.setVisibility(View.VISIBLE);
        new RetrofitServices().deleteTeam(mSharedPreferences.getString("jwt", null),
                team.getTeamId(), new RetrofitServices.DeleteTeamCallback() {
                    @Override
                    public void successfullyDeleted() {
                        // A response can arrive after the fragment has left its activity; any
                        // NullPointerException from the views is logged instead of crashing.
                        try {
                            progressBar.setVisibility(View.GONE);
                            adapterTeams.removeTeam(position);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failedToDelete() {
                        // Once the fragment is detached, getContext returns null and
                        // Toast.makeText throws NullPointerException, which is logged.
                        try {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), R.string.fragment_teams_delete_fail_toast, Toast.LENGTH_SHORT).show();
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen refreshes the list.
        updateTeams();
    }

    /**
     * Unlike the create and delete callbacks, both callbacks here check isAdded before touching
     * views, so a response that reaches a detached fragment is dropped.
     */
    private void updateTeams() {
        progressBar.setVisibility(View.VISIBLE);
        new RetrofitServices().getTeamsForCoach(mSharedPreferences.getString("jwt", null),
                mSharedPreferences.getString("coachId", null),
                new RetrofitServices.OnTeamsReseivedListener() {
                    @Override
                    public void onTeamsReceived(TeamsResponse response) {
                        if (isAdded()) {
                            progressBar.setVisibility(View.GONE);
                            // Replaces the entire list, which discards any rows that were added or
                            // removed locally.
                            adapterTeams.setTeamList(response.getTeams());
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        if (isAdded()) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.teams_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout) {
            // Each key is removed through its own editor and commit, and all three are cleared
            // before the login screen starts.
            mSharedPreferences.edit().remove("jwt").commit();
            mSharedPreferences.edit().remove("coachId").commit();
            mSharedPreferences.edit().remove("teamId").commit();
            // The service is null when the bind has not yet connected or the service has
            // disconnected; logout then goes on without disconnecting devices.
            if (mBluetoothService != null) {
                mBluetoothService.disconnectAllDevices();
            }
            Intent intent = new Intent(getActivity(), ActivityLoginScreen.class);
            startActivity(intent);
            // Finishing the host activity means back navigation from the login screen does not
            // return here.
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showAddTeamDialog() {
        // A fresh EditText is made for each dialog and read only when the positive button is
        // pressed; its text, even if empty, is sent as the name.
        EditText teamNameEditText = new EditText(getContext());
        teamNameEditText.setHint(R.string.add_team_dialog_et_hint);
        new AlertDialog.Builder(getContext())
                .setView(teamNameEditText)
                .setTitle(R.string.add_team_dialog_title)
                .setPositiveButton(R.string.add_team_dialog_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        createTeam(teamNameEditText.getText().toString());
                    }
                })
                .setNegativeButton(R.string.add_team_dialog_negative_button, null)
                .show();
    }

    /**
     * On success a Team is built from the response's name and id with a players count of 0 and
     * appended without a reload.
     */
    private void createTeam(String teamName) {
        progressBar.setVisibility(View.VISIBLE);
        new RetrofitServices().createTeam(mSharedPreferences.getString("jwt", null), teamName,
                mSharedPreferences.getString("coachId", null),
                new RetrofitServices.OnTeamCreatedListener() {
                    @Override
                    public void createdTeam(CreateTeamResponse createTeamResponse) {
                        try {
                            // The progress bar is touched before isAdded is checked; a
                            // NullPointerException from a late response is caught and ignored.
                            progressBar.setVisibility(View.GONE);
                            if (isAdded()) {
                                Team addedTeam = new Team();
                                addedTeam.setPlayersCount(0);
                                addedTeam.setTeamName(createTeamResponse.getTeamName());
                                addedTeam.setTeamId(createTeamResponse.getTeamId());
                                adapterTeams.addTeam(addedTeam);
                            }
                        } catch (NullPointerException e) {
                        }
                    }

                    @Override
                    public void failedToCreateTeam(String error) {
                        if (isAdded()) {
                            progressBar.setVisibility(View.GONE);
                            // The error text from the callback is shown to the user as it is.
                            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
