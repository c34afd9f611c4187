/*
 * Attaches HomeActivity's toolbar, tabs, drawer, menu pager and activity-entry views to its
 * fields. It also connects five of them to click handlers: the title and stretch layout to onClick
 * with the tapped view, the collect view to onCollect, the message icon to onMessageClick, and the
 * menu icon to onMenuToogle. Every lookup is required, so a missing id or a view of the wrong
 * class makes the constructor throw with the field name in the message. unbind nulls all 29 fields
 * and detaches the five listeners.
 */
package net.welnobex.ydbus.module.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.widget.MenuViewPager;
import net.welnobex.ydbus.widget.NonSwipableViewPager;
import net.welnobex.ydbus.widget.VDHLayout;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * One field per view that is given a listener, kept so unbind can remove those listeners.
   */
  private View titleView;

  private View collectView;

  private View messageView;

  private View stretchView;

  private View menuView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Each view is stored as a plain View or as the requested type; a type mismatch fails here at
    // bind time rather than later in the activity.
    target.tabShadow = Utils.findRequiredView(source, R.id.tab_shadow, "field 'tabShadow'");
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
    target.mHomeTab = Utils.findRequiredViewAsType(source, R.id.home_tab, "field 'mHomeTab'", TabLayout.class);
    View view;
    // The title is fetched untyped and cast to TextView for the field, and the same instance gets
    // the listener.
    view = Utils.findRequiredView(source, R.id.toolBarTitle, "field 'mTitleView' and method 'onClick'");
    target.mTitleView = Utils.castView(view, R.id.toolBarTitle, "field 'mTitleView'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick receives the view, so it can tell the title apart from the stretch layout, which
        // also calls it.
        target.onClick(p0);
      }
    });
    target.mLayoutTab = Utils.findRequiredView(source, R.id.layout_tab, "field 'mLayoutTab'");
    target.mHomeViewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'mHomeViewpager'", NonSwipableViewPager.class);
    target.mHomeDrawerTvLogin = Utils.findRequiredViewAsType(source, R.id.home_drawer_tv_login, "field 'mHomeDrawerTvLogin'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.user_header_icon, "field 'mAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.collect, "field 'mCollectView' and method 'onCollect'");
    target.mCollectView = Utils.castView(view, R.id.collect, "field 'mCollectView'", TextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this view calls onCollect, so no view is passed.
        target.onCollect();
      }
    });
    target.mHomeDrawerMenu = Utils.findRequiredViewAsType(source, R.id.home_drawer_menu, "field 'mHomeDrawerMenu'", RecyclerView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.home_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // The message icon serves both as the new-flag field and as the trigger for onMessageClick;
    // the red dot looked up next is for display only.
    view = Utils.findRequiredView(source, R.id.home_menu_message, "field 'mIvNewFlag' and method 'onMessageClick'");
    target.mIvNewFlag = Utils.castView(view, R.id.home_menu_message, "field 'mIvNewFlag'", ImageView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick();
      }
    });
    target.homeMessageDot = Utils.findRequiredViewAsType(source, R.id.home_message_dot, "field 'homeMessageDot'", ImageView.class);
    target.mStretchImage = Utils.findRequiredViewAsType(source, R.id.stretch_image, "field 'mStretchImage'", ImageView.class);
    // The stretch layout shares onClick with the title.
    view = Utils.findRequiredView(source, R.id.layout_stretch, "field 'mLayoutStretch' and method 'onClick'");
    target.mLayoutStretch = Utils.castView(view, R.id.layout_stretch, "field 'mLayoutStretch'", LinearLayout.class);
    stretchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMenuModuleRecyclerView = Utils.findRequiredViewAsType(source, R.id.menu_module_list, "field 'mMenuModuleRecyclerView'", RecyclerView.class);
    target.mLayoutMenuAd = Utils.findRequiredViewAsType(source, R.id.layout_menu_ad, "field 'mLayoutMenuAd'", FrameLayout.class);
    target.mMenuViewPager = Utils.findRequiredViewAsType(source, R.id.menu_viewpager, "field 'mMenuViewPager'", MenuViewPager.class);
    // mSZTorderLayout stays an untyped View, and the close icon next to it gets no listener from
    // this binding.
    target.mSZTorderLayout = Utils.findRequiredView(source, R.id.szt_order_layout, "field 'mSZTorderLayout'");
    target.mSZTOrderClose = Utils.findRequiredViewAsType(source, R.id.icon_szt_close, "field 'mSZTOrderClose'", ImageView.class);
    // The view with id enter must be a VDHLayout or binding fails.
    target.mActivityLayout = Utils.findRequiredViewAsType(source, R.id.enter, "field 'mActivityLayout'", VDHLayout.class);
    target.mActivityIcon = Utils.findRequiredViewAsType(source, R.id.icon_activity, "field 'mActivityIcon'", ImageView.class);
    target.mActivityCount = Utils.findRequiredViewAsType(source, R.id.activity_count, "field 'mActivityCount'", TextView.class);
    target.ivDotRed = Utils.findRequiredViewAsType(source, R.id.icon_dot_red, "field 'ivDotRed'", ImageView.class);
    target.viewTabsMore = Utils.findRequiredView(source, R.id.layout_tab_more, "field 'viewTabsMore'");
    target.ivTopPic = Utils.findRequiredViewAsType(source, R.id.iv_pic_top, "field 'ivTopPic'", ImageView.class);
    // The menu icon is typed as ImageView for mHeadImg and calls onMenuToogle with no view.
    view = Utils.findRequiredView(source, R.id.home_toolbar_menu, "field 'mHeadImg' and method 'onMenuToogle'");
    target.mHeadImg = Utils.castView(view, R.id.home_toolbar_menu, "field 'mHeadImg'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuToogle();
      }
    });
    // mTabMore is looked up for the field only; tapping it does nothing through this binding.
    target.mTabMore = Utils.findRequiredViewAsType(source, R.id.home_tab_more, "field 'mTabMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because the first call cleared target; the local copy lets the method
    // null the activity's fields afterwards.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabShadow = null;
    target.mToolBar = null;
    target.mStateViewLayout = null;
    target.mHomeTab = null;
    target.mTitleView = null;
    target.mLayoutTab = null;
    target.mHomeViewpager = null;
    target.mHomeDrawerTvLogin = null;
    target.mAvatar = null;
    target.mCollectView = null;
    target.mHomeDrawerMenu = null;
    target.mDrawerLayout = null;
    target.mIvNewFlag = null;
    target.homeMessageDot = null;
    target.mStretchImage = null;
    target.mLayoutStretch = null;
    target.mMenuModuleRecyclerView = null;
    target.mLayoutMenuAd = null;
    target.mMenuViewPager = null;
    target.mSZTorderLayout = null;
    target.mSZTOrderClose = null;
    target.mActivityLayout = null;
    target.mActivityIcon = null;
    target.mActivityCount = null;
    target.ivDotRed = null;
    target.viewTabsMore = null;
    target.ivTopPic = null;
    target.mHeadImg = null;
    target.mTabMore = null;

    // Detaching the five listeners releases the anonymous listener objects' hold on the activity.
    titleView.setOnClickListener(null);
    titleView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    stretchView.setOnClickListener(null);
    stretchView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
