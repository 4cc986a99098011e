/*
 * Shows one of three layouts, the chooser, the login form or the register form, picked by
 * mCurrentState through showState, and keeps that state across re-creation in the saved bundle.
 * The chooser buttons only switch layouts; the form buttons call login or register, which build a
 * request from the fields and send it through RetrofitServices. Both reply listeners hide the
 * progress bar and hand the body to signIn. signIn checks the body, stores the header value and
 * coach id, opens the teams screen and finishes the current activity. Network failures show the
 * matching failure toast instead.
 */
package co.dorlaro.xplosion.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.activities.ActivityTeams;
import co.dorlaro.xplosion.models.LoginRequest;
import co.dorlaro.xplosion.models.RegisterOrLoginResponse;
import co.dorlaro.xplosion.models.RegisterRequest;
import co.dorlaro.xplosion.network.RetrofitServices;

import retrofit2.Response;

/**
 * Chooser between logging in and registering a coach, and the two forms. Either way the token
 * is stored under "jwt" and the coach id under "coachId", then the teams screen opens.
 */
public class FragmentLoginScreen extends Fragment {

    /**
     * Values of getCurrentState(). ActivityLoginScreen leaves the screen on back only in
     * STATE_CHOOSER.
     */
    private static final int STATE_CHOOSER = 0;
    private static final int STATE_LOGIN = 1;
    private static final int STATE_REGISTER = 2;
    /**
     * Bundle key under which mCurrentState is saved in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String KEY_STATE = "state";

    //---------------------------    Butterknife bindings    ---------------------------

    @BindView(R.id.root_layout)
    RelativeLayout mRoot;
    @BindView(R.id.fragment_login_logo_image)
    ImageView mLogo;
    @BindView(R.id.register_layout)
    LinearLayout mRegisterLayout;
    @BindView(R.id.roles_spinner)
    Spinner mRolesSpinner;
    @BindView(R.id.fragment_login_skill_level_spinner)
    Spinner mSkillLevelSpinner;
    @BindView(R.id.signup_fragment_email_edittext)
    EditText mRegisterEmailEditText;
    @BindView(R.id.register_name_edit_text)
    EditText mRegisterNameEditText;
    @BindView(R.id.register_password_edit_text)
    EditText mRegisterPasswordEditText;
    @BindView(R.id.register_confirm_password_edit_text)
    EditText mRegisterConfirmPasswordEditText;
    @BindView(R.id.register_user_button)
    RelativeLayout mRegisterButton;
    @BindView(R.id.login_layout)
    LinearLayout mLoginLayout;
    @BindView(R.id.fragment_login_email_edit_text)
    EditText mLoginUsername;
    @BindView(R.id.fragment_login_passoword_edit_text)
    EditText mLoginPassword;
    @BindView(R.id.fragment_login_sign_in)
    RelativeLayout mLoginButton;
    @BindView(R.id.fragment_login_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.chooser_layout)
    RelativeLayout mChooserLayout;
    @BindView(R.id.login_choose_button)
    RelativeLayout mChooseLoginButton;
    @BindView(R.id.register_choose_button)
    RelativeLayout mChooseRegisterButton;

    //---------------------------    Local fields    ---------------------------

    private SharedPreferences mSharedPreferences;
    /**
     * Starts at the chooser; onCreateView replaces it with a saved value when there is one.
     */
    private int mCurrentState = STATE_CHOOSER;

    /**
     * Fragments are re-created through a public no-argument constructor, so it must remain.
     */
    public FragmentLoginScreen() {
    }

    public static FragmentLoginScreen newInstance() {
        return new FragmentLoginScreen();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_screen, container, false);
        // Fills every field under the bindings from the inflated view; none of them may be used
        // before this line.
        ButterKnife.bind(this, view);

        // Default shared preferences, where signIn writes jwt and coachId.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // Entries come from R.array.roles_array; register sends the selected entry's text, not its
        // position.
        ArrayAdapter<CharSequence> rolesAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.roles_array, R.layout.simple_spinner_item);
        rolesAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mRolesSpinner.setAdapter(rolesAdapter);

        ArrayAdapter<CharSequence> skillLevelsAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.skill_levels_array, R.layout.simple_spinner_item);
        skillLevelsAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mSkillLevelSpinner.setAdapter(skillLevelsAdapter);

        // The chooser buttons only switch the visible layout; the form buttons start the requests.
        mChooseLoginButton.setOnClickListener(v -> showState(STATE_LOGIN));
        mChooseRegisterButton.setOnClickListener(v -> showState(STATE_REGISTER));
        mLoginButton.setOnClickListener(v -> login());
        mRegisterButton.setOnClickListener(v -> register());

        if (savedInstanceState != null) {
            // A bundle without the key falls back to the chooser.
            mCurrentState = savedInstanceState.getInt(KEY_STATE, STATE_CHOOSER);
        }
        // Runs on every creation, so a restored state also gets its visibilities and not just the
        // field value.
        showState(mCurrentState);

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_STATE, mCurrentState);
    }

    /**
     * 0 while the chooser shows, 1 for the login form, 2 for the register form.
     */
    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Called by the activity only while a form shows: back returns to the chooser.
     */
    public void onBackPressed() {
        showState(STATE_CHOOSER);
    }

    /**
     * Exactly one layout shows for 0, 1 or 2, and any other value hides all three. Example: state
     * 2 sets the chooser and login layouts to GONE and the register layout to VISIBLE.
     */
    private void showState(int state) {
        mCurrentState = state;
        mChooserLayout.setVisibility(state == STATE_CHOOSER ? View.VISIBLE : View.GONE);
        mLoginLayout.setVisibility(state == STATE_LOGIN ? View.VISIBLE : View.GONE);
        mRegisterLayout.setVisibility(state == STATE_REGISTER ? View.VISIBLE : View.GONE);
    }

    private void login() {
        progressBar.setVisibility(View.VISIBLE);
        // mLoginUsername holds the email field; both values are sent exactly as typed, without
        // trimming.
        LoginRequest loginRequest = new LoginRequest(mLoginUsername.getText().toString(),
                mLoginPassword.getText().toString());
        new RetrofitServices().login(loginRequest, new RetrofitServices.OnLoginListener() {
            @Override
            public void onLogin(Response<RegisterOrLoginResponse> response) {
                // The reply can arrive after the fragment has left its activity; views and context
                // are not touched then.
                if (isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    // With Retrofit, body() is null for a non-success HTTP reply, so signIn then
                    // shows the login failure toast.
                    signIn(response.body(), R.string.fragment_login_failed_toast);
                }
            }

            @Override
            public void onDataNotAvailable() {
                if (isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), R.string.fragment_login_failed_toast, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A confirmation that differs from the password is marked on its field and nothing is sent.
     * Role and skill level go as the selected spinner texts.
     */
    private void register() {
        String password = mRegisterPasswordEditText.getText().toString();
        // Exact string comparison, so case and surrounding spaces count; two empty fields match
        // and the request is sent.
        if (!password.equals(mRegisterConfirmPasswordEditText.getText().toString())) {
            mRegisterConfirmPasswordEditText.setError(getString(R.string.fragment_login_password_mismatch));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        RegisterRequest registerRequest = new RegisterRequest(
                mRegisterEmailEditText.getText().toString(),
                mRegisterNameEditText.getText().toString(),
                password,
                mRolesSpinner.getSelectedItem().toString(),
                mSkillLevelSpinner.getSelectedItem().toString());
        new RetrofitServices().register(registerRequest, new RetrofitServices.OnRegisterListener() {
            @Override
            public void onRegister(Response<RegisterOrLoginResponse> response) {
                if (isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    // Same path as login, but a failure shows the register failure text.
                    signIn(response.body(), R.string.fragment_login_register_failed_toast);
                }
            }

            @Override
            public void onDataNotAvailable() {
                if (isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), R.string.fragment_login_register_failed_toast, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Every reader passes "jwt" unchanged as the Authorization header, so the value stored is the
     * whole header value. commit writes synchronously, so both keys are there before
     * ActivityTeams reads them.
     */
    private void signIn(RegisterOrLoginResponse body, int failureMessage) {
        // A missing token or user id counts as a failure too; nothing is stored then.
        if (body == null || body.getToken() == null || body.getUserId() == null) {
            Toast.makeText(getContext(), failureMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        String token = body.getToken();
        // Example: token abc becomes Bearer abc, and a token already starting with Bearer and a
        // space is kept as is, so the prefix is never doubled.
        String authorization = token.startsWith("Bearer ") ? token : "Bearer " + token;
        mSharedPreferences.edit()
                .putString("jwt", authorization)
                .putString("coachId", body.getUserId())
                .commit();
        Intent intent = new Intent(getActivity(), ActivityTeams.class);
        startActivity(intent);
        // Finishing removes the login screen, so back from the teams screen does not come back
        // here.
        getActivity().finish();
    }
}
