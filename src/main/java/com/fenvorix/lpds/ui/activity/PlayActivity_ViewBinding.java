/*
 * Looks up PlayActivity's seven views by id when constructed, and each lookup fails if its view is
 * absent or has the wrong type. Clicks on the back view are routed to onViewClicked through a
 * debouncing listener. unbind clears every field, detaches that listener and rejects a second
 * call.
 */
package com.fenvorix.lpds.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.lpds.R;
import com.fenvorix.lpds.widget.ResizeAbleSurfaceView;

public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View backView;

  public PlayActivity_ViewBinding(final PlayActivity target, View source) {
    this.target = target;

    target.palySv = Utils.findRequiredViewAsType(source, R.id.play_sv, "field 'palySv'", ResizeAbleSurfaceView.class);
    target.palyLogo = Utils.findRequiredViewAsType(source, R.id.play_logo, "field 'palyLogo'", ImageView.class);
    target.palyStart = Utils.findRequiredViewAsType(source, R.id.play_start, "field 'palyStart'", ImageView.class);
    // The view is fetched untyped first, so the same instance can get the click listener and also
    // be stored as an ImageView.
    View view = Utils.findRequiredView(source, R.id.play_back, "field 'palyBack' and method 'onViewClicked'");
    target.palyBack = Utils.castView(view, R.id.play_back, "field 'palyBack'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a quick double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.palySeekbar = Utils.findRequiredViewAsType(source, R.id.play_seekbar, "field 'palySeekbar'", SeekBar.class);
    target.palyCurrentTime = Utils.findRequiredViewAsType(source, R.id.play_current_time, "field 'palyCurrentTime'", TextView.class);
    target.palyAllTime = Utils.findRequiredViewAsType(source, R.id.play_all_time, "field 'palyAllTime'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.palySv = null;
    target.palyLogo = null;
    target.palyStart = null;
    target.palyBack = null;
    target.palySeekbar = null;
    target.palyCurrentTime = null;
    target.palyAllTime = null;

    // Removing the listener stops the back view from holding a reference to the unbound activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
