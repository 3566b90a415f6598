/*
 * Connects the views of one channel_item row to the name, desc, live and channelItemLayout fields
 * of a ChannelAdapter.ChannelHolder; unbind later sets those fields to null, so the holder keeps
 * no view references.
 */
package com.quaralia.periscodroid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.periscodroid.R;

public class ChannelAdapter$ChannelHolder_ViewBinding implements Unbinder {
  private ChannelAdapter.ChannelHolder target;

  @UiThread
  public ChannelAdapter$ChannelHolder_ViewBinding(ChannelAdapter.ChannelHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from the row layout or the view
    // is of another type.
    target.name = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.channelDesc, "field 'desc'", TextView.class);
    target.live = Utils.findRequiredViewAsType(source, R.id.channelLive, "field 'live'", Button.class);
    target.channelItemLayout = Utils.findRequiredViewAsType(source, R.id.channelItemLayout, "field 'channelItemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelAdapter.ChannelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat unbind hits the check above and throws.
    this.target = null;

    target.name = null;
    target.desc = null;
    target.live = null;
    target.channelItemLayout = null;
  }
}
