/*
 * Binds SearchFragment's tab bar and pager fields to views in its inflated root through
 * ButterKnife; unbind sets both to null, which is why getCurrentPosition checks the pager for
 * null.
 */
package net.welnobex.ydbus.module.search;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class SearchFragment$$ViewBinder<T extends net.welnobex.ydbus.module.search.SearchFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A missing id fails the bind with the quoted field name.
        target.mTab = (TabLayout) finder.castView(finder.findRequiredView(source, R.id.main_search_tab, "field 'mTab'"), R.id.main_search_tab, "field 'mTab'");
        target.mViewpager = (ViewPager) finder.castView(finder.findRequiredView(source, R.id.main_seach_viewpager, "field 'mViewpager'"), R.id.main_seach_viewpager, "field 'mViewpager'");
    }

    @Override
    public void unbind(T target) {
        target.mTab = null;
        target.mViewpager = null;
    }
}
