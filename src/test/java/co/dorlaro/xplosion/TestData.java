/*
 * These helpers create coaches, teams, players and sessions on the backend through the app's
 * RetrofitServices. Each call hands over a listener that stores its result in an AtomicReference,
 * then pumps the main looper with waitUntil until that reference is set; if nothing arrives within
 * ten seconds, waitUntil fails the test. Only register starts the server, so signUpCoach (or
 * register) must run first. The other helpers also need the "jwt" and "coachId" that signUpCoach
 * writes to the default preferences. Failure callbacks throw AssertionError to turn a backend
 * refusal into a test failure.
 */
package co.dorlaro.xplosion;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import co.dorlaro.xplosion.models.CreatePlayerRequest;
import co.dorlaro.xplosion.models.CreateTeamResponse;
import co.dorlaro.xplosion.models.Player;
import co.dorlaro.xplosion.models.RegisterOrLoginResponse;
import co.dorlaro.xplosion.models.RegisterRequest;
import co.dorlaro.xplosion.models.Session;
import co.dorlaro.xplosion.models.SessionRequest;
import co.dorlaro.xplosion.network.RetrofitServices;
import retrofit2.Response;

import static co.dorlaro.xplosion.TestBackend.waitUntil;

/**
 * Puts data on the backend stand-in through the app's own RetrofitServices, as the app's screens
 * do, and signs a coach in the way the login screen does.
 */
public final class TestData {

    private TestData() {
    }

    /** Registers a new coach and stores "jwt" and "coachId" as the login screen does. */
    public static String signUpCoach(Context context) {
        // The server runs once per test run and refuses a second registration of an email with
        // 409, so each coach gets a random address.
        RegisterOrLoginResponse coach = register("coach-" + UUID.randomUUID() + "@example.com", "secret");
        // The prefix is stored with the token, so jwt() can be sent as the Authorization header as
        // it is.
        String jwt = "Bearer " + coach.getToken();
        // commit() writes synchronously, so the keys are in place before any screen reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("jwt", jwt).putString("coachId", coach.getUserId()).commit();
        return jwt;
    }

    /** The body handed to onRegister, or null after onDataNotAvailable. */
    public static RegisterOrLoginResponse register(String email, String password) {
        // The server starts and api.url is set only on the first call; later calls reuse both.
        TestBackend.start();
        // The array wraps the body so that even a null body (after onDataNotAvailable) sets the
        // reference and ends the wait. In that case get()[0] returns null.
        AtomicReference<RegisterOrLoginResponse[]> result = new AtomicReference<>();
        new RetrofitServices().register(new RegisterRequest(email, "Coach", password, "Coach", "Beginner"),
                new RetrofitServices.OnRegisterListener() {
                    @Override
                    public void onRegister(Response<RegisterOrLoginResponse> response) {
                        result.set(new RegisterOrLoginResponse[]{response.body()});
                    }

                    @Override
                    public void onDataNotAvailable() {
                        result.set(new RegisterOrLoginResponse[]{null});
                    }
                });
        // Retrofit's callbacks run on the main looper, so the result only appears while waitUntil
        // is idling it.
        waitUntil(() -> result.get() != null);
        return result.get()[0];
    }

    /** Creates a team for the signed-in coach and stores it as "teamId", as the teams screen does. */
    public static String createTeam(Context context, String name) {
        AtomicReference<CreateTeamResponse> result = new AtomicReference<>();
        // The coach id comes from the preferences, so a coach must already be signed up.
        new RetrofitServices().createTeam(jwt(context), name, prefs(context, "coachId"),
                new RetrofitServices.OnTeamCreatedListener() {
                    @Override
                    public void createdTeam(CreateTeamResponse teamResponse) {
                        result.set(teamResponse);
                    }

                    @Override
                    public void failedToCreateTeam(String message) {
                        throw new AssertionError(message);
                    }
                });
        waitUntil(() -> result.get() != null);
        // Each call overwrites "teamId", so after creating Falcons and then Hawks it holds Hawks's
        // id.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("teamId", result.get().getTeamId()).commit();
        return result.get().getTeamId();
    }

    /** Creates a player; with a team id, also puts them on that team. */
    public static Player createPlayer(Context context, String name, String teamId) {
        AtomicReference<Player> player = new AtomicReference<>();
        // Every player gets age 20 and gender "Male".
        new RetrofitServices().addPlayer(jwt(context), new CreatePlayerRequest(20, name, "Male"),
                new RetrofitServices.OnPlayerAddedListener() {
                    @Override
                    public void onPlayerAdded(Player added) {
                        player.set(added);
                    }

                    @Override
                    public void onDataNotAvailable() {
                        throw new AssertionError("player not created");
                    }
                });
        waitUntil(() -> player.get() != null);
        // The membership call needs the new player's id, so it can only start after the first wait
        // has ended.
        if (teamId != null) {
            // This is set to true only on success; a failure throws instead, so the wait never
            // ends with false.
            AtomicReference<Boolean> added = new AtomicReference<>();
            new RetrofitServices().addPlayerToTeam(jwt(context), player.get().getId(), teamId,
                    new RetrofitServices.OnPlayerAddedToTeamListener() {
                        @Override
                        public void successfullyAdded() {
                            added.set(true);
                        }

                        @Override
                        public void failedToAddPlayer() {
                            throw new AssertionError("player not added to the team");
                        }
                    });
            waitUntil(() -> added.get() != null);
        }
        return player.get();
    }

    /**
     * Uploads a session as the live session screen does: values[type - 1] are the magnitudes of
     * the sensor of that type (1 bat, 2 hip, 3 shoulder); null leaves a sensor out.
     */
    public static Session addSession(Context context, String playerId, boolean successful, double[]... values) {
        SessionRequest request = new SessionRequest();
        request.setPlayerId(playerId);
        request.setSuccessful(successful);
        // Array index type - 1 holds type's values. For example, values {1, 2}, null, {3} gives
        // two bat values and one shoulder value and no hip; types past values.length are left out.
        for (int type = 1; type <= values.length; type++) {
            if (values[type - 1] != null) {
                for (double value : values[type - 1]) {
                    // Each type gets its own device address, ending in its type digit, for example
                    // "...:01" for the bat.
                    request.addValue(value, "00:00:00:00:00:0" + type, type);
                }
            }
        }
        AtomicReference<Session> session = new AtomicReference<>();
        new RetrofitServices().addSession(jwt(context), request, new RetrofitServices.OnSessionAddedListener() {
            @Override
            public void onSessionAdded(Session added) {
                session.set(added);
            }

            @Override
            public void onDataNotAvailable() {
                throw new AssertionError("session not added");
            }
        });
        waitUntil(() -> session.get() != null);
        return session.get();
    }

    public static String jwt(Context context) {
        // This returns the stored "Bearer " + token, or null if no coach is signed up.
        return prefs(context, "jwt");
    }

    private static String prefs(Context context, String key) {
        // A missing key reads as null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
