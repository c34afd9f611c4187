/*
 * Supplies a tab strip for a ViewPager: one color-changing title view per category string, plus a
 * fixed-width line indicator in the same blue as the selected title. A tap on a title, or a
 * selection reported by the indicator, moves the pager to that index. Indicator selections are
 * then forwarded to an optional listener set through setOnPagerSelectedListener. The category list
 * is held by reference, so getCount and the titles reflect whatever the list holds when the
 * navigator asks.
 */
package net.welnobex.ydbus.module.shuttle.user.info;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.indicator.ColorTransitionPagerTitleView;
import com.indicator.CommonNavigatorAdapter;
import com.indicator.IPagerIndicator;
import com.indicator.IPagerTitleView;
import com.indicator.LinePagerIndicator;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

public class TitleNavigatorAdapter extends CommonNavigatorAdapter implements
        LinePagerIndicator.OnPagerSelectedListener {

    private List<String> mCategories;
    private ViewPager mViewPager;
    /**
     * Optional; onPageSelected checks it for null, so the adapter works without one.
     */
    private LinePagerIndicator.OnPagerSelectedListener mListener;

    public TitleNavigatorAdapter(List<String> categories, ViewPager viewPager) {
        super();
        mCategories = categories;
        mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Paired with setLineWidth, so the line uses the given 65dp width under every title.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(AndroidUtils.dp2px(context, 65.0F));
        indicator.setColors(context.getResources().getColor(
                R.color.blue_1B6FFF));
        // Registers this adapter, so the indicator's selections come back through onPageSelected
        // below.
        indicator.setOnPagerSelectedListener(this);
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView view =
                new ColorTransitionPagerTitleView(context);
        view.setNormalColor(0xFF999999);
        view.setSelectedColor(context.getResources().getColor(R.color.blue_1B6FFF));
        view.setText(mCategories.get(index));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Instance().getResources().getDimension(R.dimen.text_size_14));
        // index is final, so each title's listener keeps its own position; tapping title 2 calls
        // setCurrentItem(2).
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(index);
            }
        });
        return view;
    }

    @Override
    public void onPageSelected(int selected) {
        // The pager is told to switch before mListener is notified.
        mViewPager.setCurrentItem(selected);
        if (mListener != null) {
            mListener.onPageSelected(selected);
        }
    }

    public void setOnPagerSelectedListener(LinePagerIndicator.OnPagerSelectedListener onPagerSelectedListener) {
        mListener = onPagerSelectedListener;
    }
}
