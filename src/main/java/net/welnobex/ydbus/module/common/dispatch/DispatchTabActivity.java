/*
 * Hosts a single pager page whose fragment is chosen by the business type passed in the launch
 * intent. launch() packs the type, name and label into extras, and initData reads them back.
 * initData closes the screen when the type is not listed in the shuttle_home_tab int array;
 * otherwise it sets up the toolbar and hands the values to DispatchTabAdapter. For every type
 * except 3 it later announces the pager's first fragment on EventBus. For type 3, both the toolbar
 * back button and the hardware back key post EventBusEvent(1501) before leaving.
 */
package net.welnobex.ydbus.module.common.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

import org.greenrobot.eventbus.EventBus;

public class DispatchTabActivity extends AppBaseActivity {
    @BindView(R.id.title_bg)
    View mTitleBg;
    @BindView(R.id.toolbar)
    View mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolBartitle;
    @BindView(R.id.toolbar_finish_btn)
    ImageView mBackImg;
    @BindView(R.id.home_viewpager)
    NonSwipableViewPager mHomeViewpager;
    /**
     * Read from the "key_biz_type" extra, defaulting to 0 when the extra is absent; other classes
     * in the package read it through getBizType.
     */
    private int bizType;
    private String bizName;
    private String label;

    @Override
    protected int getContentView() {
        return R.layout.activity_dispatch_tab_ui;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The translucent status bar is requested before any view is touched.
        TranslucentStatusCompat.requestTranslucentStatus(this);
        bizType = getIntent().getIntExtra("key_biz_type", 0);
        bizName = getIntent().getStringExtra("key_biz_type_name");
        label = getIntent().getStringExtra("key_biz_type_label");
        // If the array is empty, isPermit stays false and every launch is closed.
        boolean isPermit = false;
        // Only business types listed in the home tab array are allowed
        for (int index : getResources().getIntArray(R.array.shuttle_home_tab)) {
            if (bizType == index) {
                isPermit = true;
                break;
            }
        }
        if (!isPermit) {
            // Returning here skips setting the adapter, so no fragment is ever created for a
            // rejected type.
            finish();
            return;
        }
        LogUtils.d("DispatchTabActivityini", "bizType = " + bizType);
        // For types 19, 402 and 3, the title background and toolbar are both hidden; any other
        // permitted type shows them with bizName as the title.
        if (bizType == 19 || bizType == 402 || bizType == 3) {

            mTitleBg.setVisibility(View.GONE);
            mToolbar.setVisibility(View.GONE);

        } else {

            mTitleBg.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
        }

        mToolBartitle.setText(bizName);

        mBackImg.setOnClickListener(v -> {
            // For type 3 the event is posted before doFinish, so listeners receive it while the
            // screen is still open.
            if (getBizType(this) == 3) {
                EventBus.getDefault().post(new EventBusEvent(1501));
            }
            doFinish();

        });
        DispatchTabAdapter dispatchTabAdapter = new DispatchTabAdapter(getSupportFragmentManager(), bizType, bizName, label);
        mHomeViewpager.setAdapter(dispatchTabAdapter);
        // Type 3 skips both the deferred load event and the status bar change.
        if (bizType != 3) {
            getHandler().sendAction(() -> {
                // Deferred by 500 through the activity handler so that the pager has added its
                // only page before getFragments().get(0) reads it.
                Fragment fragment = getSupportFragmentManager().getFragments().get(0);
                EventBus.getDefault().post(new EventType(EventType.TYPE_FRAGMENT_LOAD_ON_ACTIVITY, fragment));
                ToolBarUtils.requestStatusBarLight(DispatchTabActivity.this, false);
            }, 500);
        }
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * These extra keys must match the ones initData reads back.
     */
    public static void launch(Context context, int bus_type, String bus_name, String label) {
        Intent intent = new Intent(context, DispatchTabActivity.class);
        intent.putExtra("key_biz_type", bus_type);
        intent.putExtra("key_biz_type_name", bus_name);
        intent.putExtra("key_biz_type_label", label);
        context.startActivity(intent);
    }

    static int getBizType(DispatchTabActivity activity) {
        return activity.bizType;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For type 3 the back key only adds the event post; the key is then passed to the
        // superclass exactly as it is for other keys.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && bizType == 3) {
            EventBus.getDefault().post(new EventBusEvent(1501));
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
