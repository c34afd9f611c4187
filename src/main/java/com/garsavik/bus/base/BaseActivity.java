/*
 * Wraps a subclass's layout in a shared root with a title and back button, after setting up
 * edge-to-edge white system bars. Both the back button and the system back key end in
 * checkNetwork, which here finishes the activity, so overriding it changes both back paths.
 */
package com.garsavik.bus.base;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welnobex.ydbus.R;
import com.garsavik.bus.util.StatusBarUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class BaseActivity extends CommonBaseActivity{

    public ImageView backView;
    public TextView titleView;
    public LinearLayout contentLayout;

    /**
     * ARGB opaque white, applied to the status bar, the navigation bar and the tint.
     */
    private int statusBarColor = 0XFFFFFFFF;
    private int navigationBarColor = 0xFFFFFFFF;

    @Override
    public void setContentView(int layoutResID) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(statusBarColor);
        // fall back to the system light status bar when no vendor-specific mode applied
        if (!StatusBarUtils.setStatusBarDarkMode(this) && !StatusBarUtils.setMeizuStatusBarDarkIcon(getWindow())) {
            // setSystemUiVisibility replaces the whole flag set, so the layout-stable flag set
            // above is dropped; the light status bar flag gives dark icons on the white bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        View titleContainer = getLayoutInflater().inflate(R.layout.layout_root, null);
        titleContainer.setFitsSystemWindows(true);
        // This calls the View overload, so CommonBaseActivity.setContentView(int) is not used. The
        // root must be attached before the lookups below, or findViewById returns null.
        super.setContentView(titleContainer);
        titleView = (TextView) findViewById(R.id.tv_title);
        backView=(ImageView)findViewById(R.id.iv_back);
        contentLayout = (LinearLayout) findViewById(R.id.ll_context);
        // Passing contentLayout as root attaches the subclass layout inside it.
        getLayoutInflater().inflate(layoutResID, contentLayout);
        backView.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        checkNetwork();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        checkNetwork();
    }

    public void checkNetwork(){
        finish();
    }

}
