/*
 * Binds a MenuFragment to its layout. The constructor looks up ten views, assigns them to the
 * fragment's fields, and wires the footer, sign-in and sign-up views to onFooterClick,
 * onSignInClick and onSignUpClick. unbind nulls all ten fields, removes the three listeners and
 * clears target, after which another unbind throws.
 */
package ir.fenmetec.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.TextViewi;

public class MenuFragment_ViewBinding<T extends MenuFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are held here as well as in the fragment, so unbind can still reach
   * them to remove listeners after the fragment's fields are nulled.
   */
  private View footerHolderView;

  private View signInView;

  private View signUpView;

  public MenuFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when source has no view with the
    // id. findRequiredViewAsType also throws when the view found is not of the requested class.
    target.mLstItems = Utils.findRequiredViewAsType(source, R.id.fragmnt_right_menu_lst_items, "field 'mLstItems'", ListView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.fragment_right_menu_img_avatar, "field 'mImgAvatar'", ImageView.class);
    target.mTvPackageLeftDays = Utils.findRequiredViewAsType(source, R.id.fragment_right_menu_tv_package_left_days, "field 'mTvPackageLeftDays'", TextViewi.class);
    target.mTvPackageTitle = Utils.findRequiredViewAsType(source, R.id.fragment_right_menu_tv_package_title, "field 'mTvPackageTitle'", TextViewi.class);
    target.mTvReturn = Utils.findRequiredViewAsType(source, R.id.fragment_right_menu_tv_return, "field 'mTvReturn'", TextViewi.class);
    // For a click target, the view is found once and then cast, so the same instance both fills
    // the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.fragment_right_menu_ll_footer_holder, "field 'mLlFooterHolder' and method 'onFooterClick'");
    target.mLlFooterHolder = Utils.castView(view, R.id.fragment_right_menu_ll_footer_holder, "field 'mLlFooterHolder'", LinearLayout.class);
    footerHolderView = view;
    // Debouncing ignores rapid repeat taps, so onFooterClick, which hides the menu and navigates,
    // runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFooterClick();
      }
    });
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.fragment_right_menu_tv_username, "field 'mTvUsername'", TextViewi.class);
    view = Utils.findRequiredView(source, R.id.fragment_right_menu_tv_sign_in, "field 'mTvSignIn' and method 'onSignInClick'");
    target.mTvSignIn = Utils.castView(view, R.id.fragment_right_menu_tv_sign_in, "field 'mTvSignIn'", TextViewi.class);
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_right_menu_tv_sign_up, "field 'mTvSignUp' and method 'onSignUpClick'");
    target.mTvSignUp = Utils.castView(view, R.id.fragment_right_menu_tv_sign_up, "field 'mTvSignUp'", TextViewi.class);
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignUpClick();
      }
    });
    target.mLlAtuhHolder = Utils.findRequiredViewAsType(source, R.id.fragment_right_menu_ll_auth, "field 'mLlAtuhHolder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This guards against a double unbind; target is set to null only after every field and
    // listener has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mLstItems = null;
    target.mImgAvatar = null;
    target.mTvPackageLeftDays = null;
    target.mTvPackageTitle = null;
    target.mTvReturn = null;
    target.mLlFooterHolder = null;
    target.mTvUsername = null;
    target.mTvSignIn = null;
    target.mTvSignUp = null;
    target.mLlAtuhHolder = null;

    // Removing the listeners drops the reference each anonymous listener holds from its view back
    // to the fragment.
    footerHolderView.setOnClickListener(null);
    footerHolderView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;

    this.target = null;
  }
}
