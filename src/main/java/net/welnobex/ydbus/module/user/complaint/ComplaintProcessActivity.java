/*
 * Shows the user's complaints under two tabs, 处理中 and 已完成, with one page each from
 * ComplaintProcessPagerAdapter in a view pager tied to the tab layout. The base activity calls
 * initData, which runs initView: it sets the toolbar title, links the tabs to the pager, adds a
 * selection listener and then sets the adapter. A selected tab gets an inflated custom view with
 * its title, a visible indicator and blue text, and an unselected tab loses that view again.
 * launch starts the screen from a given Context.
 */
package net.welnobex.ydbus.module.user.complaint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.mdroid.lib.core.base.Status;

import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

/**
 * 投诉处理进度列表页
 */
public class ComplaintProcessActivity extends AppBaseActivity<ComplaintProcessContract.IComplaintProcessView, ComplaintProcessContract.IComplaintProcessPresenter> {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    NonSwipableViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ComplaintProcessPagerAdapter pagerAdapter;

    /**
     * Tab titles indexed by tab position; switchTable reads the label from here and the pager
     * adapter gets the same list, so both must keep the same order and count.
     */
    private List<String> tablesList = Arrays.asList("处理中", "已完成");

    private void initView() {
        // The title passed here comes from getPageTitle, which is "处理进度查询".
        requestBaseInit(toolbar, getPageTitle());

        //跟viewpager一起使用
        tabLayout.setupWithViewPager(viewPager);
        // Selection builds the highlighted custom view; unselection removes it so that tab falls
        // back to the default tab look.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.e("onTabSelected="+tab.getPosition());
                switchTable(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clearing the view also makes switchTable inflate a fresh layout the next time
                // this tab is selected.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The adapter is set after setupWithViewPager, and the tabs are filled from it once it is
        // attached.
        pagerAdapter = new ComplaintProcessPagerAdapter(getSupportFragmentManager(), tablesList);
        viewPager.setAdapter(pagerAdapter);

    }

    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, ComplaintProcessActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * <p>tabLayout切换回调，统一处理tab显示</p>
     */
    private void switchTable(TabLayout.Tab tab) {
        // Inflates layout_tab_item only when the tab has no custom view yet, so reselecting reuses
        // the existing one.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.layout_tab_item);
        }
        TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
        // The position indexes tablesList: position 0 shows "处理中" and position 1 shows "已完成".
        textView.setText(tablesList.get(tab.getPosition()));
        tab.getCustomView().findViewById(R.id.indicator).setVisibility(View.VISIBLE);

        // Selected style is 12dp text in FF1B6FFF without fake bold; invalidate redraws the paint
        // change.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(getResources().getColor(R.color.FF1B6FFF));
        textView.getPaint().setFakeBoldText(false);
        textView.invalidate();

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_complaint_process;
    }

    @Override
    protected Status getCurrentStatus() {
        // Returns no status, so the base class gets null here.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "处理进度查询";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected ComplaintProcessContract.IComplaintProcessPresenter initPresenter() {
        // No presenter is created for this screen, so the base class receives null.
        return null;
    }
}
