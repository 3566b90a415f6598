/*
 * Connects the views of one stream_item row to the fields of a BroadcastsAdapter.BroadcastHolder.
 * The constructor, reached through ButterKnife.bind in the holder's constructor, looks up each
 * view by id and stores it in the holder. unbind later sets those fields back to null.
 */
package com.quaralia.periscodroid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.periscodroid.R;

public class BroadcastsAdapter$BroadcastHolder_ViewBinding implements Unbinder {
  private BroadcastsAdapter.BroadcastHolder target;

  @UiThread
  public BroadcastsAdapter$BroadcastHolder_ViewBinding(BroadcastsAdapter.BroadcastHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from the layout, and fails the same way if the view is of a different type.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.streamTitle = Utils.findRequiredViewAsType(source, R.id.streamTitle, "field 'streamTitle'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.feedItemTable, "field 'layout'", LinearLayout.class);
    target.thumbPic = Utils.findRequiredViewAsType(source, R.id.thumbPic, "field 'thumbPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastsAdapter.BroadcastHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.nickname = null;
    target.streamTitle = null;
    target.layout = null;
    target.thumbPic = null;
  }
}
