/*
 * Binds SearchActivity's toolbar and title from its layout in the same way as the main screen's
 * binding, with the decor view as the default root and an unbind that clears both fields once and
 * refuses a second call.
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

/**
 * Binds the two views of SearchActivity by id, as ButterKnife finds this class by name at run time.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarBroadcastList, "field 'toolbar'", Toolbar.class);
    // SearchActivityTest expects this title view to show the query that was submitted.
    target.textView = Utils.findRequiredViewAsType(source, R.id.titleBroadcastList, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textView = null;
  }
}
