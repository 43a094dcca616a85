/*
 * Butter Knife view binding for HomeFragment. The constructor looks up each required view in
 * source by R.id, assigns it to the fragment's field, and gives home_direction and home_record
 * debounced click listeners that both forward to onViewClicked. unbind nulls the fields and
 * detaches the listeners, and it can run only once: a second call throws IllegalStateException.
 */
package com.fenvorix.lpds.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.fenvorix.lpds.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so that unbind can detach the listener from the same view it was set on.
   */
  private View directionClickView;

  private View recordClickView;

  /**
   * The findRequired helpers fail when a view is missing or has the wrong type, and their
   * description strings name the field involved in the error.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.homeDefinition = Utils.findRequiredViewAsType(source, R.id.home_definition, "field 'homeDefinition'", SegmentTabLayout.class);
    target.homeVoice = Utils.findRequiredViewAsType(source, R.id.home_voice, "field 'homeVoice'", SegmentTabLayout.class);
    target.homeSuspension = Utils.findRequiredViewAsType(source, R.id.home_suspension, "field 'homeSuspension'", SegmentTabLayout.class);
    view = Utils.findRequiredView(source, R.id.home_direction, "field 'homeDirection' and method 'onViewClicked'");
    target.homeDirection = Utils.castView(view, R.id.home_direction, "field 'homeDirection'", LinearLayout.class);
    directionClickView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.homeDirectionIv = Utils.findRequiredViewAsType(source, R.id.home_direction_iv, "field 'homeDirectionIv'", ImageView.class);
    target.homeDirectionTv = Utils.findRequiredViewAsType(source, R.id.home_direction_tv, "field 'homeDirectionTv'", TextView.class);
    target.homeRecordtime = Utils.findRequiredViewAsType(source, R.id.home_recordtime, "field 'homeRecordtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_record, "field 'homeRecord' and method 'onViewClicked'");
    target.homeRecord = Utils.castView(view, R.id.home_record, "field 'homeRecord'", ImageView.class);
    recordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeDefinition = null;
    target.homeVoice = null;
    target.homeSuspension = null;
    target.homeDirection = null;
    target.homeDirectionIv = null;
    target.homeDirectionTv = null;
    target.homeRecordtime = null;
    target.homeRecord = null;

    directionClickView.setOnClickListener(null);
    directionClickView = null;
    recordClickView.setOnClickListener(null);
    recordClickView = null;
  }
}
