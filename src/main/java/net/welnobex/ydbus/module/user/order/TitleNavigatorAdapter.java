/*
 * Supplies the tab strip for a ViewPager: one colour-transition title per string in the category
 * list, plus a single line indicator underneath. Tapping a title moves the pager to that title's
 * index. The indicator's selection callback also moves the pager, then passes the position on to
 * an optional outside listener. The list and pager are stored by reference, so the count and the
 * titles reflect what the list holds when the navigator asks for them.
 */
package net.welnobex.ydbus.module.user.order;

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

public class TitleNavigatorAdapter extends CommonNavigatorAdapter implements LinePagerIndicator.OnPagerSelectedListener{

    private List<String> mCategories;
    private ViewPager mViewPager;
    private LinePagerIndicator.OnPagerSelectedListener mListener;

    /**
     * The list is not copied, so later changes to it show up on the next getCount or getTitleView
     * call.
     */
    public TitleNavigatorAdapter(List<String> categories, ViewPager pager) {
        this.mCategories = categories;
        this.mViewPager = pager;
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineWidth(AndroidUtils.dp2px(context, 60.0F));
        indicator.setColors(context.getResources().getColor(R.color.main_color_normal));
        // Registering this adapter routes indicator selections into onPageSelected below, which
        // drives the pager and the outer listener.
        indicator.setOnPagerSelectedListener(this);
        return indicator;
    }

    /**
     * Builds the title for index i. The index must be inside the list, because mCategories.get(i)
     * throws for anything out of range.
     */
    @Override
    public IPagerTitleView getTitleView(Context context, final int i) {
        ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
        title.setNormalColor(0xff999999);
        title.setSelectedColor(context.getResources().getColor(R.color.main_color_normal));
        title.setText(mCategories.get(i));
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Instance().getResources().getDimension(R.dimen.text_size_14));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is captured separately for each title, so each click jumps to that title's own
                // page.
                mViewPager.setCurrentItem(i);
            }
        });

        return title;
    }

    @Override
    public void onPageSelected(int position) {
        // The pager is moved first, and only then is the listener told, with the same position.
        mViewPager.setCurrentItem(position);

        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns forwarding off.
     */
    public void setOnPagerSelectedListener(LinePagerIndicator.OnPagerSelectedListener listener) {
        this.mListener = listener;
    }
}
