/*
 * Shows a paged list of players fetched from the server and adds the one the user taps to the team
 * stored in shared preferences. onCreateView binds the views, builds the adapter, asks for the
 * first page at offset 0 and installs a scroll listener. loadPlayers fills playersList from each
 * response, and the listener asks for the next page when the user reaches the bottom. indexFrom,
 * countFromResponse and isLoadingPlayers are shared by the listener and the request callbacks and
 * set the pace of paging. Picking a player calls assignPlayerToTeam, which closes the activity
 * once the server confirms.
 */
package co.dorlaro.xplosion.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.adapters.AdapterPlayers;
import co.dorlaro.xplosion.models.Player;
import co.dorlaro.xplosion.models.PlayerResponse;
import co.dorlaro.xplosion.network.RetrofitServices;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.ArrayList;
import java.util.List;

public class FragmentAddExistingPlayer extends Fragment {

    //---------------------------    Butterknife bindings    ---------------------------

    @BindView(R.id.fragment_add_existing_player_recycler_view)
    RecyclerView playersRecyclerView;
    @BindView(R.id.fragment_add_existing_player_no_players_found_text_view)
    TextView noPlayersFoundTextView;

    /**
     * Page size for every request and also the threshold for further paging: another page is
     * requested only while the last response reported a count of at least this value.
     */
    public static final int LIST_SIZE = 20;

    private List<Player> playersList = new ArrayList<>();
    private AdapterPlayers adapterPlayers;
    /**
     * Offset of the last page that arrived. It starts at 0, so the first request in onCreateView
     * loads the opening page.
     */
    private int indexFrom;
    private int countFromResponse;
    /**
     * Set before a next-page request and cleared in both callbacks, so the many scroll events that
     * fire while a page is in flight send no duplicate requests.
     */
    private boolean isLoadingPlayers;

    private SharedPreferences mSharedPreferences;

    public static FragmentAddExistingPlayer newInstance() {
        return new FragmentAddExistingPlayer();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_add_existing_player, container, false);
        ButterKnife.bind(this, view);

        //Answers content view event logged
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Add existing player screen")
                .putContentType("Adding an existing player"));

        getActivity().setTitle(getString(R.string.fragment_add_existing_player_title));

        // Holds the jwt and teamId read by both network calls; getString returns null when a key
        // is absent.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        playersRecyclerView.setLayoutManager(linearLayoutManager);

        adapterPlayers = new AdapterPlayers(playersList, new AdapterPlayers.OnPlayerSelectedListener() {
            @Override
            public void onPlayerSelected(Player selectedPlayer) {
                assignPlayerToTeam(selectedPlayer);
            }

            @Override
            public void onLongClick(Player deletedPlayer, int position) {

            }
        });

        playersRecyclerView.setAdapter(adapterPlayers);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(playersRecyclerView.getContext(),
                LinearLayoutManager.VERTICAL);
        playersRecyclerView.addItemDecoration(dividerItemDecoration);

        loadPlayers(LIST_SIZE, indexFrom);

        //scroll listener for pagination
        playersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list, so upward scrolls are
                // ignored.
                if(dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if(!isLoadingPlayers) {
                        // True when the last visible row is the last loaded row. For example, with
                        // 20 rows loaded, the first visible row at 14 and 6 rows on screen, 14 + 6
                        // = 20 >= 20, so if the reported count is 20 or more the page at offset 20
                        // is requested.
                        if((visibleItemCount + pastVisibleItems) >= totalItemCount && LIST_SIZE <= countFromResponse) {
                            // indexFrom moves on only when the page arrives, so a failed page is
                            // requested again.
                            isLoadingPlayers = true;
                            loadPlayers(LIST_SIZE, indexFrom + LIST_SIZE);
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Sends the player's id with the stored team id. On success it shows a toast and finishes the
     * host activity; on failure it only shows a toast. isAdded guards both branches because the
     * reply can arrive after the fragment has left its activity, when getContext and getActivity
     * return null.
     */
    private void assignPlayerToTeam(Player player) {
        RetrofitServices retrofitServices = new RetrofitServices();
        retrofitServices.addPlayerToTeam(mSharedPreferences.getString("jwt", null), player.getId(),
                mSharedPreferences.getString("teamId", null), new RetrofitServices.OnPlayerAddedToTeamListener() {
                    @Override
                    public void successfullyAdded() {
                        if (isAdded()) {
                            Toast.makeText(getContext(), R.string.fragment_add_player_success, Toast.LENGTH_LONG).show();
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void failedToAddPlayer() {
                        if (isAdded()) {
                            Toast.makeText(getContext(), R.string.fragment_add_player_failure, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The indexFrom parameter hides the field. The callback reads the offset of this request, not
     * the current field value, and stores it in the field once the page has arrived.
     */
    private void loadPlayers(int listSize, int indexFrom) {
        RetrofitServices retrofitServices = new RetrofitServices();

        retrofitServices.getPlayers(mSharedPreferences.getString("jwt", null), listSize,
                indexFrom, new RetrofitServices.OnPlayersReceivedListener() {
            @Override
            public void onPlayersReceived(PlayerResponse playerResponse) {
                if (isAdded()) {
                    // Cleared first so the scroll listener can ask again once this page has been
                    // handled.
                    isLoadingPlayers = false;
                    FragmentAddExistingPlayer.this.indexFrom = indexFrom;
                    countFromResponse = playerResponse.getCount();
                    try {
                        // A page at offset 0 starts a new list, so loading the first page again
                        // replaces the earlier rows instead of adding to them.
                        if(indexFrom == 0)
                            playersList = new ArrayList<>();

                        playersList.addAll(playerResponse.getPlayers());
                        // The adapter is given the list every time because the reference may have
                        // been replaced just above.
                        adapterPlayers.setItems(playersList);
                        // The empty-state text appears only when no rows at all have been loaded,
                        // not when a later page comes back empty.
                        if(!(playersList.size() == 0)) {
                            noPlayersFoundTextView.setVisibility(View.GONE);
                        } else {
                            noPlayersFoundTextView.setVisibility(View.VISIBLE);
                        }
                    } catch (NullPointerException ignored) {}
                }
            }

            @Override
            public void onFailedRequest() {
                if (isAdded()) {
                    // Clearing the flag lets the next scroll to the bottom ask for the same offset
                    // again.
                    isLoadingPlayers = false;
                    Toast.makeText(getContext(), R.string.fragment_add_player_failed_to_load_players, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
