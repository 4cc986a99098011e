/*
 * Calls RetrofitServices directly and turns each listener callback into a value held in an
 * AtomicReference, then blocks with waitUntil until a callback has set it, so each helper returns
 * like a plain method. The branch that fired tells which status-code path ran: for createTeam a
 * readable "created" or "failed" string with the message, for deleteTeam "deleted" or "failed",
 * and for login the body or null. The null value in an AtomicReference means "not answered yet",
 * which is why login wraps its result in a one-element array.
 */
package co.dorlaro.xplosion;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import co.dorlaro.xplosion.models.CreateTeamResponse;
import co.dorlaro.xplosion.models.LoginRequest;
import co.dorlaro.xplosion.models.RegisterOrLoginResponse;
import co.dorlaro.xplosion.network.RetrofitServices;
import retrofit2.Response;

import static co.dorlaro.xplosion.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The status-code branches of the sign-in and team calls, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void createTeamMapsTheStatusCode() {
        TestData.signUpCoach(context);
        String jwt = TestData.jwt(context);
        // The coach id is read from the preference key "coachId", filled in by the sign-up before
        // it.
        String coachId = PreferenceManager.getDefaultSharedPreferences(context).getString("coachId", null);
        // A created team is reported by the name the response gives back, so the name must
        // round-trip.
        assertEquals("created Falcons", createTeam(jwt, "Falcons", coachId));
        // 400
        assertEquals("failed Invalid name", createTeam(jwt, " ", coachId));
        // 404 and 401
        assertEquals("failed Request failed", createTeam(jwt, "Hawks", "no-such-coach"));
        // The same coach with a token the backend does not know.
        assertEquals("failed Request failed", createTeam("Bearer unknown", "Hawks", coachId));
    }

    @Test
    public void loginAndRegisterErrorsGiveNoData() {
        // A fresh random address keeps the first registration from colliding with an account made
        // by another test or run.
        String email = "coach-" + UUID.randomUUID() + "@example.com";
        RegisterOrLoginResponse coach = TestData.register(email, "secret");
        assertNotNull(coach.getToken());
        // 409, 401
        assertNull(TestData.register(email, "other"));
        assertNull(login(email, "wrong"));
        // Logging in with the right password finds the same user the registration created.
        assertEquals(coach.getUserId(), login(email, "secret").getUserId());
    }

    @Test
    public void deleteTeamSucceedsOnceThenFails() {
        TestData.signUpCoach(context);
        String teamId = TestData.createTeam(context, "Falcons");
        // Only the first delete succeeds; the second finds no team.
        assertEquals("deleted", deleteTeam(teamId));
        // 404
        assertEquals("failed", deleteTeam(teamId));
    }

    private static RegisterOrLoginResponse login(String email, String password) {
        // Wrapped in an array so that a null body, set as a one-element array, still tells
        // waitUntil the call has answered.
        AtomicReference<RegisterOrLoginResponse[]> result = new AtomicReference<>();
        new RetrofitServices().login(new LoginRequest(email, password), new RetrofitServices.OnLoginListener() {
            @Override
            public void onLogin(Response<RegisterOrLoginResponse> response) {
                result.set(new RegisterOrLoginResponse[]{response.body()});
            }

            @Override
            public void onDataNotAvailable() {
                result.set(new RegisterOrLoginResponse[]{null});
            }
        });
        waitUntil(() -> result.get() != null);
        return result.get()[0];
    }

    private static String createTeam(String jwt, String name, String coachId) {
        AtomicReference<String> result = new AtomicReference<>();
        new RetrofitServices().createTeam(jwt, name, coachId, new RetrofitServices.OnTeamCreatedListener() {
            @Override
            public void createdTeam(CreateTeamResponse team) {
                // A response without a team id yields "no id" so it cannot pass as a real
                // creation.
                result.set(team.getTeamId() == null ? "no id" : "created " + team.getTeamName());
            }

            @Override
            public void failedToCreateTeam(String message) {
                result.set("failed " + message);
            }
        });
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    private String deleteTeam(String teamId) {
        AtomicReference<String> result = new AtomicReference<>();
        // The token is read afresh from TestData on each call.
        new RetrofitServices().deleteTeam(TestData.jwt(context), teamId, new RetrofitServices.DeleteTeamCallback() {
            @Override
            public void successfullyDeleted() {
                result.set("deleted");
            }

            @Override
            public void failedToDelete() {
                result.set("failed");
            }
        });
        waitUntil(() -> result.get() != null);
        return result.get();
    }
}
