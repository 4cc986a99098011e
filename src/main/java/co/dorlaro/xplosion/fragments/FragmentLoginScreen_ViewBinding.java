/*
 * Looks up each view field of FragmentLoginScreen in the inflated layout and clears the fields on
 * unbind. Each lookup throws IllegalStateException naming the field if its id is missing or the
 * view is of another class, so every listed id must exist in the layout with the stated type.
 */
package co.dorlaro.xplosion.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlaro.xplosion.R;

public class FragmentLoginScreen_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value means the bindings were already
   * cleared.
   */
  private FragmentLoginScreen target;

  @UiThread
  public FragmentLoginScreen_ViewBinding(FragmentLoginScreen target, View source) {
    this.target = target;

    // The root is looked up as RelativeLayout, so the layout's root_layout element must be a
    // RelativeLayout or binding fails.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRoot'", RelativeLayout.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.fragment_login_logo_image, "field 'mLogo'", ImageView.class);
    target.mRegisterLayout = Utils.findRequiredViewAsType(source, R.id.register_layout, "field 'mRegisterLayout'", LinearLayout.class);
    target.mRolesSpinner = Utils.findRequiredViewAsType(source, R.id.roles_spinner, "field 'mRolesSpinner'", Spinner.class);
    target.mSkillLevelSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_login_skill_level_spinner, "field 'mSkillLevelSpinner'", Spinner.class);
    target.mRegisterEmailEditText = Utils.findRequiredViewAsType(source, R.id.signup_fragment_email_edittext, "field 'mRegisterEmailEditText'", EditText.class);
    target.mRegisterNameEditText = Utils.findRequiredViewAsType(source, R.id.register_name_edit_text, "field 'mRegisterNameEditText'", EditText.class);
    target.mRegisterPasswordEditText = Utils.findRequiredViewAsType(source, R.id.register_password_edit_text, "field 'mRegisterPasswordEditText'", EditText.class);
    target.mRegisterConfirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.register_confirm_password_edit_text, "field 'mRegisterConfirmPasswordEditText'", EditText.class);
    // The clickable buttons on this screen are RelativeLayout containers rather than Button
    // widgets, matching the class passed to each lookup.
    target.mRegisterButton = Utils.findRequiredViewAsType(source, R.id.register_user_button, "field 'mRegisterButton'", RelativeLayout.class);
    target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'mLoginLayout'", LinearLayout.class);
    target.mLoginUsername = Utils.findRequiredViewAsType(source, R.id.fragment_login_email_edit_text, "field 'mLoginUsername'", EditText.class);
    target.mLoginPassword = Utils.findRequiredViewAsType(source, R.id.fragment_login_passoword_edit_text, "field 'mLoginPassword'", EditText.class);
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.fragment_login_sign_in, "field 'mLoginButton'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_login_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.mChooserLayout = Utils.findRequiredViewAsType(source, R.id.chooser_layout, "field 'mChooserLayout'", RelativeLayout.class);
    target.mChooseLoginButton = Utils.findRequiredViewAsType(source, R.id.login_choose_button, "field 'mChooseLoginButton'", RelativeLayout.class);
    target.mChooseRegisterButton = Utils.findRequiredViewAsType(source, R.id.register_choose_button, "field 'mChooseRegisterButton'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLoginScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail with the exception above instead of
    // nulling the fields again.
    this.target = null;

    // Each field assigned in the constructor is set back to null here, so the fragment keeps no
    // reference to views of a destroyed layout.
    target.mRoot = null;
    target.mLogo = null;
    target.mRegisterLayout = null;
    target.mRolesSpinner = null;
    target.mSkillLevelSpinner = null;
    target.mRegisterEmailEditText = null;
    target.mRegisterNameEditText = null;
    target.mRegisterPasswordEditText = null;
    target.mRegisterConfirmPasswordEditText = null;
    target.mRegisterButton = null;
    target.mLoginLayout = null;
    target.mLoginUsername = null;
    target.mLoginPassword = null;
    target.mLoginButton = null;
    target.progressBar = null;
    target.mChooserLayout = null;
    target.mChooseLoginButton = null;
    target.mChooseRegisterButton = null;
  }
}
