/*
 * Shows favorite lines in tabs. initData runs once after the views are bound; it sets the toolbar
 * and then builds the tabs. Tab titles come from a string array resource, and the same list feeds
 * both the page adapter of a ViewPager and a title navigator drawn in a MagicIndicator. The
 * indicator is then bound to that pager. No presenter and no initial status are supplied, and the
 * page title is a fixed string.
 */
package net.welnobex.ydbus.module.transport.elecboard.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.indicator.CommonNavigator;
import com.indicator.MagicIndicator;
import com.indicator.ViewPagerHelper;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.user.order.TitleNavigatorAdapter;

public class TransportFavoriteActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.indicator)
    MagicIndicator mIndicator;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private List<String> mTitles = new ArrayList<>(0);
    private TransportAdapter mAdapter;
    private CommonNavigator mNavigator;

    @Override
    protected int getContentView() {
        return R.layout.module_activity_transport_favorite;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The toolbar field must already be bound here, because it is passed straight in together
        // with getPageTitle's text.
        requestBaseInit(mToolbar, getPageTitle());
        initView();
    }

    private void initView() {
        // Arrays.asList gives a fixed-size list backed by the resource array. Both adapters share
        // it, so the number of tabs always equals the number of pages.
        mTitles = Arrays.asList(getResources().getStringArray(R.array.transport_favorite));
        mAdapter = new TransportAdapter(getSupportFragmentManager(), mTitles);
        mViewPager.setAdapter(mAdapter);

        mNavigator = new CommonNavigator(this);
        mNavigator.setAdjustMode(true);
        mNavigator.setSkimOver(true);
        // The navigator adapter also gets the pager, which lets it switch pages from the tabs.
        TitleNavigatorAdapter adapter = new TitleNavigatorAdapter(mTitles, mViewPager);
        mNavigator.setAdapter(adapter);
        mIndicator.setNavigator(mNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // highlighted tab.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "收藏";
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Starts the screen with a plain explicit intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TransportFavoriteActivity.class);
        context.startActivity(intent);
    }
}
