/*
 * Builds a tab strip for a ViewPager, with one coloured title per category string and a line
 * indicator under the selected title. Tapping a title moves the pager to that title's index. When
 * the indicator reports a selected page, the adapter moves the pager too and then passes the
 * position to an optional outside listener. The tab count always equals the current size of the
 * category list.
 */
package net.welnobex.ydbus.module.shantou;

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

public class TitleNavigatorAdapter extends CommonNavigatorAdapter implements LinePagerIndicator.OnPagerSelectedListener {
    /**
     * The caller's list is stored by reference, so getCount and getTitleView read whatever it
     * holds when they are called.
     */
    private List<String> mCategories;
    private ViewPager mViewPager;
    private LinePagerIndicator.OnPagerSelectedListener mListener;

    public TitleNavigatorAdapter(List<String> categories, ViewPager viewPager) {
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
        indicator.setMode(2);
        indicator.setLineWidth(AndroidUtils.dp2px(context, 65.0F));
        indicator.setLineHeight(AndroidUtils.dp2px(context, 2.0F));
        indicator.setColors(context.getResources().getColor(R.color.main_color_normal));
        // The indicator reports selections back to this adapter, which routes them through
        // onPageSelected below.
        indicator.setOnPagerSelectedListener(this);
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        // Opaque grey for unselected titles; the selected colour is the main colour, so a title
        // shifts between the two as it gains or loses selection.
        colorTransitionPagerTitleView.setNormalColor(0xFF999999);
        colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.main_color_normal));
        colorTransitionPagerTitleView.setText(mCategories.get(index));
        // getDimension returns pixels, so the unit is set to pixels to keep the size from being
        // scaled a second time.
        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Instance().getResources().getDimension(R.dimen.text_size_14));
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index is captured per title view, so each title always jumps to its own page.
                mViewPager.setCurrentItem(index);
            }
        });
        return colorTransitionPagerTitleView;
    }

    @Override
    public void onPageSelected(int position) {
        // The pager moves first; the outside listener is optional and is skipped while it is null.
        mViewPager.setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    /**
     * Holds a single listener: a new call replaces the previous one, and null removes it.
     */
    public void setOnPagerSelectedListener(LinePagerIndicator.OnPagerSelectedListener listener) {
        this.mListener = listener;
    }
}
