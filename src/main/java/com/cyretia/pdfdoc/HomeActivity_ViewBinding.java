package com.cyretia.pdfdoc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import devlight.io.library.ntb.NavigationTabBar;

/**
 * Binds HomeActivity's pager and tab bar from its content view. unbind() clears both.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_area, "field 'viewPager'", ViewPager.class);
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabBar'", NavigationTabBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabBar = null;
  }
}
