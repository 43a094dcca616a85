/*
 * Fills VideoListFragment's view fields from the inflated layout and sends clicks on the
 * choose-all and delete views to target.onViewClicked. unbind clears those fields and detaches
 * both listeners.
 */
package com.fenvorix.lpds.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvorix.lpds.R;

public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment target;

  private View chooseAllClickView;

  private View deleteClickView;

  public VideoListFragment_ViewBinding(final VideoListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field name if the ID is missing or the view
    // has the wrong type, so a layout change fails at bind time.
    target.videolistRv = Utils.findRequiredViewAsType(source, R.id.videolist_rv, "field 'videolistRv'", RecyclerView.class);
    target.videolistEmpty = Utils.findRequiredViewAsType(source, R.id.videolist_empty, "field 'videolistEmpty'", LinearLayout.class);
    target.videolistChoosell = Utils.findRequiredViewAsType(source, R.id.videolist_choosell, "field 'videolistChoosell'", LinearLayout.class);
    target.videolistSrl = Utils.findRequiredViewAsType(source, R.id.videolist_srl, "field 'videolistSrl'", SwipeRefreshLayout.class);
    // The clickable views are also stored in this object so that unbind can remove their listeners
    // later.
    view = Utils.findRequiredView(source, R.id.videolist_chooseall, "field 'videolistChooseall' and method 'onViewClicked'");
    target.videolistChooseall = Utils.castView(view, R.id.videolist_chooseall, "field 'videolistChooseall'", TextView.class);
    chooseAllClickView = view;
    // The debouncing listener lets a burst of taps count as a single call to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.videolist_delete, "field 'videolistDelete' and method 'onViewClicked'");
    target.videolistDelete = Utils.castView(view, R.id.videolist_delete, "field 'videolistDelete'", TextView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoListFragment target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videolistRv = null;
    target.videolistEmpty = null;
    target.videolistChoosell = null;
    target.videolistSrl = null;
    target.videolistChooseall = null;
    target.videolistDelete = null;

    // The listeners are removed because each one holds the fragment. Otherwise the views would
    // keep it alive after its view is destroyed.
    chooseAllClickView.setOnClickListener(null);
    chooseAllClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
