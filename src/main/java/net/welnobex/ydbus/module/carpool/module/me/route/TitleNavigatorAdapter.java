/*
 * Builds the tab titles and the underline indicator for a CommonNavigator and keeps them in step
 * with a ViewPager. getTitleView creates one colored title per category and caches it by index.
 * The indicator from getIndicator reports page changes back to onPageSelected, which bolds only
 * the selected cached title, moves the pager and passes the position on to an optional listener.
 */
package net.welnobex.ydbus.module.carpool.module.me.route;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.indicator.ColorTransitionPagerTitleView;
import com.indicator.CommonNavigatorAdapter;
import com.indicator.IPagerIndicator;
import com.indicator.IPagerTitleView;
import com.indicator.LinePagerIndicator;
import com.indicator.SimplePagerTitleView;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.HashMap;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

public class TitleNavigatorAdapter extends CommonNavigatorAdapter implements LinePagerIndicator.OnPagerSelectedListener {
	private List<String> mCategories;
	/**
	 * Title views keyed by tab index, filled as getTitleView is called and read by onPageSelected.
	 */
	private  HashMap<Integer, SimplePagerTitleView> viewMap = new HashMap<>();
	private ViewPager mViewPager;
	private  LinePagerIndicator.OnPagerSelectedListener mListener;

	public TitleNavigatorAdapter(List<String> mCategories, ViewPager mViewPager) {
		this.mCategories = mCategories;
		this.mViewPager = mViewPager;
	}

	@Override
	public int getCount() {
		return mCategories.size();
	}

	@Override
	public IPagerIndicator getIndicator(Context context) {
		LinePagerIndicator indicator = new LinePagerIndicator(context);
		indicator.setMode(2);
		// The line width is fixed at 65 dp, converted to pixels for the current screen density.
		indicator.setLineWidth(AndroidUtils.dp2px(context, 65.0F));
		indicator.setColors(context.getResources().getColor(R.color.blue_1B6FFF));

		indicator.setOnPagerSelectedListener(this);
		return indicator;
	}

	@Override
	public IPagerTitleView getTitleView(Context context, final int i) {
		final SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
		simplePagerTitleView.setNormalColor(0xff666666);
		simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.blue_1B6FFF));
		simplePagerTitleView.setText(mCategories.get(i));
		// getDimension already returns pixels, so the size is applied in PX units to avoid scaling
		// it a second time.
		simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Instance().getResources().getDimension(R.dimen.text_size_14));
		simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Bolds the tapped title at once; onPageSelected later resets all titles and bolds
				// the selected one again.
				simplePagerTitleView.setSelectedFakeBoldText(true);
				mViewPager.setCurrentItem(i);
			}
		});
		viewMap.put(i, simplePagerTitleView);
		return simplePagerTitleView;
	}

	@Override
	public void onPageSelected(int position) {
		for (SimplePagerTitleView tabTitle : viewMap.values()) {
			tabTitle.setSelectedFakeBoldText(false);
		}
		viewMap.get(position).setSelectedFakeBoldText(true);
		mViewPager.setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	public void setOnPagerSelectedListener(LinePagerIndicator.OnPagerSelectedListener listener) {
		this.mListener = listener;
	}
}
