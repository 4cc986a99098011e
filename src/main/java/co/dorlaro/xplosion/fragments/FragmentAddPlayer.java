/*
 * Collects a new player's name, age and gender, creates the player on the server, then adds that
 * player to the team stored in shared preferences. The button handler checks the input and sends
 * the create request. Its success callback passes the returned player to assignPlayerToTeam, so
 * the team request always comes second and uses the id the first request returned. The activity is
 * finished once the player is on the team.
 */
package co.dorlaro.xplosion.fragments;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.models.CreatePlayerRequest;
import co.dorlaro.xplosion.models.Player;
import co.dorlaro.xplosion.network.RetrofitServices;
import co.dorlaro.xplosion.utils.Constants;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

public class FragmentAddPlayer extends Fragment {

    //---------------------------    Butterknife bindings    ---------------------------

    @BindView(R.id.player_name_edit_text)
    TextView playerName;
    @BindView(R.id.player_age_edit_text)
    TextView playerAge;
    @BindView(R.id.player_gender_spinner)
    Spinner genderSpinner;
    @BindView(R.id.add_player_button)
    View addPlayerButton;

    //---------------------------    Local fields    ---------------------------

    private SharedPreferences mSharedPreferences;

    public static FragmentAddPlayer newInstance() {
        return new FragmentAddPlayer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_create_player, container, false);
        ButterKnife.bind(this, view);

        getActivity().setTitle(getString(R.string.fragment_add_player_title));

        //Answers content view event logged
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Add player screen")
                .putContentType("Adding a player"));

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // The spinner choices come from the genders_array resource, and the selected item's text
        // is sent as the gender.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.genders_array,
                android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        genderSpinner.setAdapter(adapter);

        addPlayerButton.setOnClickListener(v -> {
            // Both checks must pass before any request is sent: the name must not be empty and
            // Constants.tryParseInt must accept the age text, which lets the parseInt below run on
            // that same text.
            if(!playerName.getText().toString().equals("") && Constants.tryParseInt(playerAge.getText().toString())) {

                RetrofitServices retrofitServices = new RetrofitServices();
                CreatePlayerRequest createPlayerRequest = new CreatePlayerRequest(Integer.parseInt(playerAge.getText().toString()),
                        playerName.getText().toString(), genderSpinner.getSelectedItem().toString());

                retrofitServices.addPlayer(mSharedPreferences.getString("jwt", null), createPlayerRequest,
                        new RetrofitServices.OnPlayerAddedListener() {
                            @Override
                            public void onPlayerAdded(Player player) {
                                // The team request is sent only while the fragment is attached,
                                // since its callbacks show toasts through the activity.
                                if(isAdded())
                                    assignPlayerToTeam(player);
                            }

                            @Override
                            public void onDataNotAvailable() {
                                if(isAdded())
                                    Toast.makeText(getActivity(), R.string.something_went_wrong_toast, Toast.LENGTH_LONG).show();
                            }
                        });
            } else {
                // Each field that fails gets its own error, so an empty name and a bad age are
                // both flagged in one click.
                if(playerName.getText().toString().equals(""))
                    playerName.setError(getString(R.string.fragment_add_player_name_validation_toast));
                if(!Constants.tryParseInt(playerAge.getText().toString()))
                    playerAge.setError(getString(R.string.fragment_add_player_age_validation_toast));
            }
        });

        return view;
    }

    /**
     * Sends the new player's id with the stored teamId and jwt, passing null for either key that
     * is missing from preferences.
     */
    private void assignPlayerToTeam(Player player) {
        RetrofitServices retrofitServices = new RetrofitServices();
        retrofitServices.addPlayerToTeam(mSharedPreferences.getString("jwt", null), player.getId(),
                mSharedPreferences.getString("teamId", null), new RetrofitServices.OnPlayerAddedToTeamListener() {
                    @Override
                    public void successfullyAdded() {
                        // These callbacks catch the exceptions from a missing resource or a null
                        // activity instead of checking isAdded, so a reply that arrives after the
                        // fragment has left prints a stack trace instead of crashing.
                        try {
                            Toast.makeText(getActivity(), R.string.fragment_add_player_success, Toast.LENGTH_LONG).show();
                            getActivity().finish();
                        } catch (Resources.NotFoundException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failedToAddPlayer() {
                        try {
                            Toast.makeText(getContext(), R.string.fragment_add_player_failure, Toast.LENGTH_SHORT).show();
                        } catch (Resources.NotFoundException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
