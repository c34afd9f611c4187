/*
 * Hosts the user's orders as swipeable tabs. Tab titles come from a string array, and a
 * UserOrdersAdapter supplies one page per title. A CommonNavigator in adjust and skim-over mode
 * draws the titles in the indicator, which is bound to the pager. Callers open the page with
 * launch, or with launchForSelectTab to start on a given page; initData reads that extra once.
 */
package net.welnobex.ydbus.module.user.order;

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

import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;

@Deprecated
public class UserOrdersActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Page positions that callers can pass to launchForSelectTab; the value is used directly as
     * the pager index.
     */
    public static final int TYPE_QUALITY = 0;
    public static final int TYPE_INTER_CITY = 1;
    public static final int TYPE_CHARTER = 2;
    private static final String REQUEST_SELECT_TAB = "request_select_tab";

    private List<String> mTitls;
    private UserOrdersAdapter mAdapter;
    private CommonNavigator mNavigator;
    /**
     * Tab requested by the intent, or -1 when none was given; -1 leaves the pager on its default
     * first page.
     */
    private int mType = -1;


    public static void launch(Context context) {
        Intent intent = new Intent(context, UserOrdersActivity.class);
        context.startActivity(intent);
    }

    public static void launchForSelectTab(Context context, int selectTab) {
        Intent intent = new Intent(context, UserOrdersActivity.class);
        intent.putExtra(REQUEST_SELECT_TAB, selectTab);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_orders;
    }


    @Override
    protected BasePresenter initPresenter() {
        // No presenter, because this page only hosts tab fragments and loads nothing itself.
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "我的订单";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        initView();
    }

    private void initView() {
        // The same title list feeds both the pager adapter and the navigator adapter, so the page
        // count and tab count match.
        mTitls = Arrays.asList(getResources().getStringArray(R.array.order));
        mAdapter = new UserOrdersAdapter(getSupportFragmentManager(), mTitls);
        mViewPager.setAdapter(mAdapter);
        mNavigator = new CommonNavigator(this);
        mNavigator.setAdjustMode(true);
        mNavigator.setSkimOver(true);

        TitleNavigatorAdapter navigatorAdapter = new TitleNavigatorAdapter(mTitls, mViewPager);
        mNavigator.setAdapter(navigatorAdapter);
        mIndicator.setNavigator(mNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);

        // Runs after the adapter is set, so setCurrentItem has pages to select; for example,
        // launchForSelectTab(context, TYPE_CHARTER) opens on index 2.
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra(REQUEST_SELECT_TAB, -1);
            if (mType != -1) {
                mViewPager.setCurrentItem(mType);
            }
        }

    }
}
