package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.splash.SplashActivity;
import net.welnobex.ydbus.server.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
            PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    // job SH-1; SH-7: the home's pickup is where the rider is, at 欢乐谷, once the device has located
    @Test
    public void firstStartAsksConsentAndPermissionsThenShowsTheHomeTabs() throws InterruptedException {
        Location rider = new Location(LocationManager.GPS_PROVIDER);
        rider.setLatitude(22.5424);
        rider.setLongitude(113.9800);
        shadowOf(Ui.gps()).setLastKnownLocation(LocationManager.GPS_PROVIDER, rider);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) privacy.findViewById(R.id.tv_privacy_tips)).getText().toString().contains("《隐私政策》"));
        Touch.tap(privacy.findViewById(R.id.btn_enter));
        assertFalse(DBUtils.read("is_first_use", true));
        assertEquals(28, shadowOf(splash).getLastRequestedPermission().requestCode);

        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(PERMISSIONS);
        splash.onRequestPermissionsResult(28, PERMISSIONS, GRANTED);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<HomNewActivity> opened = Robolectric.buildActivity(HomNewActivity.class, next).setup();
        HomNewActivity home = opened.get();
        assertEquals(3, ((ViewPager) home.findViewById(R.id.home_viewpager)).getAdapter().getCount());
        assertEquals("首页", ((TextView) home.findViewById(R.id.tab_home_udian)).getText().toString());
        assertEquals("我的", ((TextView) home.findViewById(R.id.tab_home_my)).getText().toString());

        // SB-1: the located city's weather and ad list come together (the clock stands while both arrive); within the
        // second before its ad pops up the rider opens 定制班车 and leaves the home, which keeps the ad for the return
        Touch.waitFor(() -> ((TextView) home.findViewById(R.id.home_weather)).length() > 0);
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Touch.tapText(home.getWindow().getDecorView(), "定制班车");
        opened.pause();
        DispatchTabActivity shuttle = Touch.next(home, DispatchTabActivity.class);
        opened.stop().saveInstanceState(new Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Touch.closeDialogBy(shuttle, R.id.ad_close);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("0"));
        Touch.tap(shuttle.findViewById(R.id.toolbar_finish_btn));
        assertTrue(shuttle.isFinishing());
        opened.restart().resume();
        Touch.tap(Ui.ad(home).findViewById(R.id.ad_close));
        TextView pickup = home.findViewById(R.id.tv_search_on_station);
        try {
            Touch.waitFor(() -> "从欢乐谷".contentEquals(pickup.getText()));
        } catch (AssertionError e) {
            assertEquals("从欢乐谷", pickup.getText().toString());
        }
    }

    // job SH-1: a later start
    @Test
    public void laterStartGoesStraightHome() {
        DBUtils.write("is_first_use", false);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(HomNewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declinedPermissionsOfferTheSettingsThenGoHome() {
        DBUtils.write("is_first_use", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(28, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(28, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(splash).getNextStartedActivity());
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Touch.waitFor(() -> Touch.withText(settings, "去设置") != null);
        Touch.tapText(settings, "取消");
        assertEquals(HomNewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
