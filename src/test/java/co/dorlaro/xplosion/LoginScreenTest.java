/*
 * Works the login screen as a user would, against a running test backend. One activity is built
 * before each test: the chooser shows first, either form can be opened, and back returns to the
 * chooser and then finishes the screen. Signing in or registering must store a jwt and coachId in
 * the default shared preferences, finish the screen and start ActivityTeams. A wrong password or a
 * confirmation that does not match must leave the screen open without storing anything. The
 * helpers read which layouts are visible, click, type and find the progress bar.
 */
package co.dorlaro.xplosion;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import co.dorlaro.xplosion.activities.ActivityLoginScreen;
import co.dorlaro.xplosion.activities.ActivityTeams;
import co.dorlaro.xplosion.models.RegisterOrLoginResponse;

import static co.dorlaro.xplosion.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen as a user works it: the chooser, the two forms, back, and signing in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private ActivityController<ActivityLoginScreen> controller;
    private ActivityLoginScreen activity;

    @Before
    public void open() {
        // The backend runs before the screen is built, because the sign-in and register tests send
        // real requests to it.
        TestBackend.start();
        controller = Robolectric.buildActivity(ActivityLoginScreen.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void chooserOpensTheFormsAndBackReturnsThenLeaves() {
        // The chooser is the only layout visible at launch.
        assertEquals("chooser", shown());
        click(R.id.login_choose_button);
        assertEquals("login", shown());
        // Back from a form returns to the chooser instead of closing the screen.
        activity.onBackPressed();
        assertEquals("chooser", shown());
        click(R.id.register_choose_button);
        // A rotation keeps the form, and back still returns.
        activity = controller.recreate().get();
        assertEquals("register", shown());
        activity.onBackPressed();
        assertEquals("chooser", shown());
        assertFalse(activity.isFinishing());
        // Back from the chooser itself finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logInStoresTheTokenAndOpensTeamsWrongPasswordStays() {
        // A random address keeps each run from colliding with accounts already registered on the
        // same backend.
        String email = "coach-" + UUID.randomUUID() + "@example.com";
        RegisterOrLoginResponse coach = TestData.register(email, "secret");
        click(R.id.login_choose_button);
        type(R.id.fragment_login_email_edit_text, email);
        type(R.id.fragment_login_passoword_edit_text, "wrong");
        click(R.id.fragment_login_sign_in);
        // The bar shows as soon as the click happens, which proves the request was sent.
        assertEquals(View.VISIBLE, progressBar().getVisibility());
        waitUntil(() -> progressBar().getVisibility() == View.GONE);
        System.out.println("Wrong password toast: " + ShadowToast.getTextOfLatestToast());
        // Once the bar hides, the failure toast is shown, the screen stays open and no jwt is
        // stored.
        assertEquals(activity.getString(R.string.fragment_login_failed_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(prefs().getString("jwt", null));

        // The email is still typed in the same form, so only the password changes.
        type(R.id.fragment_login_passoword_edit_text, "secret");
        click(R.id.fragment_login_sign_in);
        assertEquals(View.VISIBLE, progressBar().getVisibility());
        assertSignedIn();
        // The stored coachId must match the user id returned when the account was registered.
        assertEquals(coach.getUserId(), prefs().getString("coachId", null));
    }

    @Test
    public void registerSignsInButAMismatchedConfirmationSendsNothing() {
        String email = "coach-" + UUID.randomUUID() + "@example.com";
        click(R.id.register_choose_button);
        type(R.id.register_name_edit_text, "Ann Coach");
        type(R.id.signup_fragment_email_edittext, email);
        type(R.id.register_password_edit_text, "secret");
        // The confirmation differs only in the case of one letter, so the match is case-sensitive.
        type(R.id.register_confirm_password_edit_text, "secreT");
        ((Spinner) activity.findViewById(R.id.roles_spinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.fragment_login_skill_level_spinner)).setSelection(2);
        click(R.id.register_user_button);
        EditText confirm = activity.findViewById(R.id.register_confirm_password_edit_text);
        // The mismatch is reported on the confirmation field itself, and the hidden bar shows that
        // no request went out.
        assertEquals(activity.getString(R.string.fragment_login_password_mismatch), confirm.getError().toString());
        assertEquals(View.GONE, progressBar().getVisibility());

        // Had the mismatch been sent, this email would now be taken (409).
        type(R.id.register_confirm_password_edit_text, "secret");
        click(R.id.register_user_button);
        assertEquals(View.VISIBLE, progressBar().getVisibility());
        assertSignedIn();
    }

    /** Waits for the screen to close; the stored jwt and coachId must work and ActivityTeams open. */
    private void assertSignedIn() {
        // Finishing the screen is the sign that sign-in succeeded.
        waitUntil(activity::isFinishing);
        System.out.println("Signed in: jwt=" + prefs().getString("jwt", null)
                + ", coachId=" + prefs().getString("coachId", null));
        // Fails unless the backend takes both.
        TestData.createTeam(activity, "Falcons");
        assertEquals(ActivityTeams.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private String shown() {
        // Names of visible layouts are joined together, so two layouts showing at once give, for
        // example, "chooserlogin" and fail the comparison.
        String shown = "";
        if (activity.findViewById(R.id.chooser_layout).getVisibility() == View.VISIBLE) {
            shown += "chooser";
        }
        if (activity.findViewById(R.id.login_layout).getVisibility() == View.VISIBLE) {
            shown += "login";
        }
        if (activity.findViewById(R.id.register_layout).getVisibility() == View.VISIBLE) {
            shown += "register";
        }
        return shown;
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so clicking a view with no
        // listener fails the test.
        assertTrue(activity.findViewById(id).performClick());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private View progressBar() {
        return activity.findViewById(R.id.fragment_login_progress_bar);
    }

    private SharedPreferences prefs() {
        // The jwt and coachId keys are read from the default shared preferences.
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }
}
