/*
 * Attaches the home screen's views to HomNewActivity's fields and sends clicks on eight of them to
 * the activity's single onClick, which therefore has to tell them apart by view id. Every lookup
 * is required, so a layout missing any of these ids makes construction throw, naming the field.
 * unbind clears the twelve fields, removes the eight listeners, and may run only once.
 */
package net.welnobex.ydbus.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.home.view.LottieTabView;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

public class HomNewActivity_ViewBinding implements Unbinder {
  private HomNewActivity target;

  /**
   * These eight fields hold every view that received a listener, so unbind can detach it even
   * where the activity keeps no field of its own, as with the message layout.
   */
  private View toolbarView;

  private View selectCityView;

  private View udianTabView;

  private View tripTabView;

  private View payLyView;

  private View myTabView;

  private View settingView;

  private View messageLyView;

  @UiThread
  public HomNewActivity_ViewBinding(HomNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomNewActivity_ViewBinding(final HomNewActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar is stored as a plain View with no cast.
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar' and method 'onClick'");
    target.mToolbar = view;
    toolbarView = view;
    // The debouncing listener ignores further clicks until the main thread has processed its
    // posted re-enable, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRightButtomLy = Utils.findRequiredView(source, R.id.right_bottom_ly, "field 'mRightButtomLy'");
    target.mHomeViewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'mHomeViewpager'", NonSwipableViewPager.class);
    // The view is fetched once untyped and then cast, so the same instance backs both the typed
    // field and the listener; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.home_select_city, "field 'mSelectCityTv' and method 'onClick'");
    target.mSelectCityTv = Utils.castView(view, R.id.home_select_city, "field 'mSelectCityTv'", TextView.class);
    selectCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWeatherTv = Utils.findRequiredViewAsType(source, R.id.home_weather, "field 'mWeatherTv'", TextView.class);
    target.mMsgImg = Utils.findRequiredViewAsType(source, R.id.home_menu_message, "field 'mMsgImg'", ImageView.class);
    // The three LottieTabView tabs follow the same fetch, cast and listen pattern.
    view = Utils.findRequiredView(source, R.id.tab_home_udian, "field 'mTabUdian' and method 'onClick'");
    target.mTabUdian = Utils.castView(view, R.id.tab_home_udian, "field 'mTabUdian'", LottieTabView.class);
    udianTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_home_trip, "field 'mTabTrip' and method 'onClick'");
    target.mTabTrip = Utils.castView(view, R.id.tab_home_trip, "field 'mTabTrip'", LottieTabView.class);
    tripTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_will_pay_ly, "field 'mPayLy' and method 'onClick'");
    target.mPayLy = view;
    payLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_home_my, "field 'mTabMy' and method 'onClick'");
    target.mTabMy = Utils.castView(view, R.id.tab_home_my, "field 'mTabMy'", LottieTabView.class);
    myTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The message dot is looked up for display only and gets no listener.
    target.homeMessageDot = Utils.findRequiredViewAsType(source, R.id.home_message_dot, "field 'homeMessageDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.home_menu_setting, "field 'mSettingImg' and method 'onClick'");
    target.mSettingImg = Utils.castView(view, R.id.home_menu_setting, "field 'mSettingImg'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This layout only receives a listener; messageLyView is its sole reference in this binding.
    view = Utils.findRequiredView(source, R.id.home_message_ly, "method 'onClick'");
    messageLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRightButtomLy = null;
    target.mHomeViewpager = null;
    target.mSelectCityTv = null;
    target.mWeatherTv = null;
    target.mMsgImg = null;
    target.mTabUdian = null;
    target.mTabTrip = null;
    target.mPayLy = null;
    target.mTabMy = null;
    target.homeMessageDot = null;
    target.mSettingImg = null;

    // Removing the listeners drops their references to the activity, and nulling the fields lets
    // the views be released along with it.
    toolbarView.setOnClickListener(null);
    toolbarView = null;
    selectCityView.setOnClickListener(null);
    selectCityView = null;
    udianTabView.setOnClickListener(null);
    udianTabView = null;
    tripTabView.setOnClickListener(null);
    tripTabView = null;
    payLyView.setOnClickListener(null);
    payLyView = null;
    myTabView.setOnClickListener(null);
    myTabView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    messageLyView.setOnClickListener(null);
    messageLyView = null;
  }
}
