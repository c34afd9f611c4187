/*
 * Shows the user's trips as swipeable pages with a tab strip on top, one tab per entry in the
 * carpool_order string array. initData builds the pager adapter and the tab navigator from the
 * same title list, binds them together and opens the page chosen by the "type" extra. onNewIntent
 * reuses the running screen when launch targets it again.
 */
package net.welnobex.ydbus.module.carpool.module.me.route;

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
import com.mdroid.lib.core.eventbus.EventBusEvent;

import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * @desction: 我的行程 主页
 **/
public class SmallBusUserRouteActivity extends AppBaseActivity {
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.view_pager)
	ViewPager mViewPager;
	@BindView(R.id.indicator)
	MagicIndicator mIndicator;
	private RouteHomeAdapter mAdapter;
	private CommonNavigator mNavigator;

	private int mType;

	/**
	 * CLEAR_TOP with SINGLE_TOP brings an existing instance to the front and delivers the new
	 * intent to onNewIntent instead of creating another screen. The type value picks the starting
	 * page.
	 */
	public static void launch(Context context, int type) {
		Intent intent = new Intent(context, SmallBusUserRouteActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected int getContentView() {
		return R.layout.module_carpool_activity_route_main_ui;
	}

	@Override
	protected Status getCurrentStatus() {
		return Status.STATUS_NORMAL;
	}

	@Override
	protected String getPageTitle() {
		return "我的行程";
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		requestBaseInitWithBack(mToolbar, getPageTitle());
		// A missing extra reads as 0, the first page. Values other than 0, 1 or 2 leave the pager
		// on its default first page.
		mType = getIntent().getIntExtra("type", 0);
		List<String> mTitles = Arrays.asList(getResources().getStringArray(R.array.carpool_order));
		mAdapter = new RouteHomeAdapter(getSupportFragmentManager(), mTitles);
		mViewPager.setAdapter(mAdapter);
		mNavigator = new CommonNavigator(this);
		mNavigator.setAdjustMode(true);
		mNavigator.setSkimOver(true);
		TitleNavigatorAdapter adapter = new TitleNavigatorAdapter(mTitles, mViewPager);
		mNavigator.setAdapter(adapter);
		mIndicator.setNavigator(mNavigator);
		ViewPagerHelper.bind(mIndicator, mViewPager);
		if (mType == 0) {
			mViewPager.setCurrentItem(0);
		}

		if (mType == 1) {
			mViewPager.setCurrentItem(1);
			// Only type 1 also posts event 6003 on the default EventBus, after switching the page.
			EventBus.getDefault().post(new EventBusEvent(6003));
		}

		if (mType == 2) {
			mViewPager.setCurrentItem(2);
		}
	}

	@Override
	protected BasePresenter initPresenter() {
		return null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// Only type 1 is acted on here; any other type keeps the page the user was already on.
			mType = intent.getIntExtra("type", 0);
			if (mType == 1) {
				mViewPager.setCurrentItem(1);
				EventBus.getDefault().post(new EventBusEvent(6003));
			}
		}
	}
}
