/*
 * Connects BroadcastListActivity's toolbar and textView fields to views in its layout, and clears
 * them again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType throws, naming the field, if an id is missing or its view has the wrong
 * type.
 */
package com.quaralia.periscodroid.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.periscodroid.R;

public class BroadcastListActivity_ViewBinding implements Unbinder {
  private BroadcastListActivity target;

  @UiThread
  public BroadcastListActivity_ViewBinding(BroadcastListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BroadcastListActivity_ViewBinding(BroadcastListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarBroadcastList, "field 'toolbar'", Toolbar.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.titleBroadcastList, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastListActivity target = this.target;
    // Because target is set to null on the first unbind, a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textView = null;
  }
}
