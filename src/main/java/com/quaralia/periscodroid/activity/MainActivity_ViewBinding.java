/*
 * Fills MainActivity's four view fields from its layout and empties them again on unbind. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * root it is given. Each lookup uses Utils.findRequiredViewAsType, which fails with the quoted
 * field name in its message when an id is missing or has another view type. unbind works once per
 * binding.
 */
package com.quaralia.periscodroid.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.periscodroid.R;

/**
 * Binds the four views of MainActivity by id, as ButterKnife finds this class by name at run time.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is searched, so the activity's content view must already be set when this
    // constructor runs, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewChannels, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshChannels, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is set to null before the fields are, so a null here marks a binding already
    // released, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity no longer refers to the views, and any later use of these fields
    // gets a NullPointerException.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.drawerLayout = null;
    target.toolbar = null;
  }
}
