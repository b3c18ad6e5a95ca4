/*
 * Binds the player screen's views into the fragment's fields and sends their clicks and touches to
 * its handler methods, using ButterKnife's runtime helpers. The constructor looks up each view in
 * the inflated source and stores it on the target. For each view with a handler, it also keeps a
 * private reference so the listener can be detached later. unbind() reverses this: it clears the
 * target's fields, removes each listener it set and drops the target. It must follow construction
 * and can succeed only once per binding.
 */
package ir.fenmetec.android.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.TextViewi;

/**
 * The target is held only between construction and unbind(); a null target marks a binding that
 * has already been released.
 */
public class PlayerFragment_ViewBinding<T extends PlayerFragment> implements Unbinder {
  protected T target;

  /**
   * Each private view field keeps a view whose listener this binding set, so unbind() can still
   * remove that listener after the target's own field is cleared. Views bound only as fields get
   * no such entry.
   */
  private View viewImgPlay;

  private View viewImgPrev;

  private View viewImgNext;

  private View viewImgMenu;

  private View viewImgReplay;

  private View viewImgLike;

  private View viewImgLock;

  private View viewMoreFromTeller;

  private View viewMoreRelated;

  private View viewImgDownload;

  public PlayerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method so the error says which binding failed. castView then checks that the
    // view is an ImageView and throws otherwise.
    view = Utils.findRequiredView(source, R.id.fragment_player_img_play, "field 'mImgPlay' and method 'onPlayClick'");
    target.mImgPlay = Utils.castView(view, R.id.fragment_player_img_play, "field 'mImgPlay'", ImageView.class);
    viewImgPlay = view;
    // The debouncing listener drops a click that arrives before its re-enable, posted after the
    // previous click, has run. A very fast double tap therefore reaches onPlayClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_player_img_previous, "field 'mImgPrev' and method 'onPrevClick'");
    target.mImgPrev = Utils.castView(view, R.id.fragment_player_img_previous, "field 'mImgPrev'", ImageView.class);
    viewImgPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrevClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_player_img_next, "field 'mImgNext' and method 'onNextClick'");
    target.mImgNext = Utils.castView(view, R.id.fragment_player_img_next, "field 'mImgNext'", ImageView.class);
    viewImgNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_player_img_sub_menu, "field 'mImgMenu' and method 'onSubMenuClick'");
    target.mImgMenu = Utils.castView(view, R.id.fragment_player_img_sub_menu, "field 'mImgMenu'", ImageView.class);
    viewImgMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_player_img_replay, "field 'mImgReplay' and method 'onReplayClick'");
    target.mImgReplay = Utils.castView(view, R.id.fragment_player_img_replay, "field 'mImgReplay'", ImageView.class);
    viewImgReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReplayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_player_img_like, "field 'mImgLike' and method 'onLikeClick'");
    target.mImgLike = Utils.castView(view, R.id.fragment_player_img_like, "field 'mImgLike'", ImageView.class);
    viewImgLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_player_img_lock, "field 'mImgLock' and method 'onLockTouch'");
    target.mImgLock = Utils.castView(view, R.id.fragment_player_img_lock, "field 'mImgLock'", ImageView.class);
    viewImgLock = view;
    // The lock icon gets a touch listener rather than a click listener, so onLockTouch sees every
    // MotionEvent of a gesture. Its boolean return decides whether the event is consumed, and
    // false lets the view's normal handling continue.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onLockTouch(v, event);
      }
    });
    // These five views have no handler, so each is looked up and type-checked in one call and
    // needs no stored reference for unbind().
    target.mTvPassedTime = Utils.findRequiredViewAsType(source, R.id.fragment_player_tv_passed_time, "field 'mTvPassedTime'", TextViewi.class);
    target.mVpGallery = Utils.findRequiredViewAsType(source, R.id.fragment_player_vp_images, "field 'mVpGallery'", android.support.v4.view.ViewPager.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_player_seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mRcRelatedStories = Utils.findRequiredViewAsType(source, R.id.fragment_player_rc_related_story, "field 'mRcRelatedStories'", RecyclerView.class);
    target.mRcFromThisTeller = Utils.findRequiredViewAsType(source, R.id.fragment_player_rc_story_teller_stories, "field 'mRcFromThisTeller'", RecyclerView.class);
    // The two "more" labels are cast to TextViewi, not ImageView, so a layout using another widget
    // type for these ids fails here at bind time.
    view = Utils.findRequiredView(source, R.id.fragment_player_tv_more_from_teller, "field 'mTvMoreFromThisTeller' and method 'onMoreFromTellerClick'");
    target.mTvMoreFromThisTeller = Utils.castView(view, R.id.fragment_player_tv_more_from_teller, "field 'mTvMoreFromThisTeller'", TextViewi.class);
    viewMoreFromTeller = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreFromTellerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_player_tv_more_related_story, "field 'mTvMoreRelated' and method 'onMoreRelatedClick'");
    target.mTvMoreRelated = Utils.castView(view, R.id.fragment_player_tv_more_related_story, "field 'mTvMoreRelated'", TextViewi.class);
    viewMoreRelated = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreRelatedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_player_img_download, "field 'mImgDownload' and method 'onDownloadClick'");
    target.mImgDownload = Utils.castView(view, R.id.fragment_player_img_download, "field 'mImgDownload'", ImageView.class);
    viewImgDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The last step below nulls target, so a second unbind() stops here instead of calling
    // setOnClickListener on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the target's view fields are null, so fragment code that touches
    // them after unbind() gets a NullPointerException.
    target.mImgPlay = null;
    target.mImgPrev = null;
    target.mImgNext = null;
    target.mImgMenu = null;
    target.mImgReplay = null;
    target.mImgLike = null;
    target.mImgLock = null;
    target.mTvPassedTime = null;
    target.mVpGallery = null;
    target.mSeekBar = null;
    target.mRcRelatedStories = null;
    target.mRcFromThisTeller = null;
    target.mTvMoreFromThisTeller = null;
    target.mTvMoreRelated = null;
    target.mImgDownload = null;

    // Listeners are removed through the stored views because the target's fields were just nulled.
    // The lock view is cleared with setOnTouchListener, matching how it was set.
    viewImgPlay.setOnClickListener(null);
    viewImgPlay = null;
    viewImgPrev.setOnClickListener(null);
    viewImgPrev = null;
    viewImgNext.setOnClickListener(null);
    viewImgNext = null;
    viewImgMenu.setOnClickListener(null);
    viewImgMenu = null;
    viewImgReplay.setOnClickListener(null);
    viewImgReplay = null;
    viewImgLike.setOnClickListener(null);
    viewImgLike = null;
    viewImgLock.setOnTouchListener(null);
    viewImgLock = null;
    viewMoreFromTeller.setOnClickListener(null);
    viewMoreFromTeller = null;
    viewMoreRelated.setOnClickListener(null);
    viewMoreRelated = null;
    viewImgDownload.setOnClickListener(null);
    viewImgDownload = null;

    // Nulling target last is what lets the guard at the top reject a repeated call.
    this.target = null;
  }
}
