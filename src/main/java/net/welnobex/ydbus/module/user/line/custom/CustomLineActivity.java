/*
 * Shows two tabs, presale lines and my custom lines, in a NonSwipableViewPager linked to a
 * TabLayout, with pages supplied by CustomLineAdapter. initData sets up the toolbar with the page
 * title and then builds the pager. The presenter is created from the activity's lifecycle provider
 * and handler.
 */
package net.welnobex.ydbus.module.user.line.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.mdroid.lib.core.base.Status;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

public class CustomLineActivity extends AppBaseActivity<CustomLineContract.ICouponView, CustomLineContract.ICouponPresenter> implements CustomLineContract.ICouponView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.custom_line_viewpager)
    NonSwipableViewPager customLineViewpager;
    @BindView(R.id.custom_line_tab)
    TabLayout customLineTab;

    private CustomLineAdapter mPagerAdapter;
    private List<String> mTitles = new ArrayList<>();

    /**
     * Starts the screen with no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, CustomLineActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_custom_line;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "定制线路";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        initViews();
    }

    protected void initViews() {
        // A logged-out user is sent to login, but the tabs below are still built.
        if (!UserKeeper.getInstance().isLogin()) {
            LoginActivity.launch4Login(CustomLineActivity.this, LoginActivity.REQUEST_LOGIN);
        }
        // The tab layout is linked before the adapter is set, so it builds its tabs when the
        // adapter arrives.
        customLineTab.setupWithViewPager(customLineViewpager);
        // A limit of 2 covers every page here, since there are only two, so neither fragment is
        // torn down when switching tabs.
        customLineViewpager.setOffscreenPageLimit(2);
        // Clearing first stops a repeated initViews call from doubling the titles.
        mTitles.clear();
        //预售线路
        mTitles.add("预售线路");
        //我的定制
        mTitles.add("我的定制");
        // The adapter picks each page's fragment by matching these exact strings, so the titles
        // must stay identical to its switch cases.
        mPagerAdapter = new CustomLineAdapter(getSupportFragmentManager(), mTitles);
        customLineViewpager.setAdapter(mPagerAdapter);

        // Posting defers the indicator change until after the tab layout's pending layout pass.
        customLineTab.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.setIndicator(customLineTab, 35, 35);
            }
        });
    }

    @Override
    protected CustomLineContract.ICouponPresenter initPresenter() {
        return new CustomLinePresenter(mLifecycleProvider, getHandler());
    }

}
