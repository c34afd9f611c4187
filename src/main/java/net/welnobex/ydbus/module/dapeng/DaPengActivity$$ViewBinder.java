/*
 * Binds DaPengActivity's view pager and tab layout fields to the views with their layout ids when
 * ButterKnife.bind runs, failing with the quoted field name if either view is absent, and nulls
 * both fields again on unbind.
 */
package net.welnobex.ydbus.module.dapeng;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class DaPengActivity$$ViewBinder<T extends DaPengActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mDapengViewpager = (ViewPager) finder.castView(finder.findRequiredView(source,
            R.id.dapeng_viewpager, "field 'mDapengViewpager'"), R.id.dapeng_viewpager, "field 'mDapengViewpager'");
    target.mDapengTab = (TabLayout) finder.castView(finder.findRequiredView(source, R.id.dapeng_tab,
            "field 'mDapengTab'"), R.id.dapeng_tab, "field 'mDapengTab'");
  }

  @Override public void unbind(T target) {
    target.mDapengViewpager = null;
    target.mDapengTab = null;
  }
}
