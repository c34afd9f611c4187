/*
 * Shows the user's common information in a ViewPager whose pages come from a title list, with the
 * mode picked by the KEY_SELECT_TYPE intent extra. Type 1 shows a single passenger page and type 2
 * a single common-address page, both with the tab indicator hidden. Type 0, the default, loads the
 * tab titles from the usual_info string array and attaches a tab navigator. The two-argument
 * launch sets only the "data" flag, which in tab mode opens the second page. The three-argument
 * launch sets the type and the face flag that is passed on to UsualInfoAdapter.
 */
package net.welnobex.ydbus.module.shuttle.user.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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

public class UsualInfoActivity extends AppBaseActivity{

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private UsualInfoAdapter mAdapter;
    /**
     * Read from KEY_IS_FACE, defaulting to true, and handed to UsualInfoAdapter, which puts it
     * into the passenger page's arguments.
     */
    private boolean isFace = true;
    private CommonNavigator mNavigator;
    /**
     * Read from the "data" extra and consulted only in tab mode, where true opens page index 1.
     */
    private boolean selectedGeneralInformation = false;
    private int mSelectType = 0;

    public static void launch(Context context) {
        // Type 0 with the face flag on gives the tabbed page set.
        launch(context, 0, true);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_activity_more_usual_info_ui;
    }

    @Override
    protected 	Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "常用信息";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSelectType = getIntent().getIntExtra("KEY_SELECT_TYPE", 0);
        isFace = getIntent().getBooleanExtra("KEY_IS_FACE", true);
        String title = "";
        // Toolbar title: type 0 uses getPageTitle, 1 the real-name riding title, and any other
        // value the common-address title.
        if(mSelectType == 0){
            title = getPageTitle();
        }else if(mSelectType == 1){
            title = "实名乘车";
        }else{
            title = "常用地址";
        }
        requestBaseInit(mToolbar, title);

        List<String> mTitles = new ArrayList<>();
        // These titles decide which fragments UsualInfoAdapter builds, since it matches them by
        // substring: "乘车人" yields the passenger page and "常用地址" the address page.
        if (mSelectType == 1){
            mIndicator.setVisibility(View.GONE);
            mTitles.add("乘车人");
        }else if (mSelectType == 2) {
            mIndicator.setVisibility(View.GONE);
            mTitles.add("常用地址");
        }else{
            mIndicator.setVisibility(View.VISIBLE);
            mTitles.addAll(Arrays.asList(getResources().getStringArray(R.array.usual_info)));
        }

        mAdapter = new UsualInfoAdapter(getSupportFragmentManager(), mTitles, isFace);
        mViewPager.setAdapter(mAdapter);

        // A single page needs no tab indicator
        if (mSelectType > 0){
            return;
        }

        // Only reached when mSelectType is not positive, which is the tab mode.
        mNavigator = new CommonNavigator(this);
        mNavigator.setAdjustMode(true);
        mNavigator.setSkimOver(true);

        // The navigator adapter used here comes from the carpool route package, not the
        // TitleNavigatorAdapter in this package; it receives the same title list and pager.
        net.welnobex.ydbus.module.carpool.module.me.route.TitleNavigatorAdapter adapter =
                new net.welnobex.ydbus.module.carpool.module.me.route.TitleNavigatorAdapter(mTitles, mViewPager);
        mNavigator.setAdapter(adapter);
        mIndicator.setNavigator(mNavigator);
        // Links the indicator to the pager's scroll and selection events.
        ViewPagerHelper.bind(mIndicator, mViewPager);

        selectedGeneralInformation = getIntent().getBooleanExtra("data", false);
        if (selectedGeneralInformation){
            // Index 1 is the second title of the usual_info array; the flag is read only after the
            // navigator is bound.
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Sets no KEY_SELECT_TYPE, so initData sees type 0, and KEY_IS_FACE falls back to true.
     */
    public static void launch(Context context, boolean selectedGeneralInformation) {
        Intent intent = new Intent(context, UsualInfoActivity.class);
        intent.putExtra("data", selectedGeneralInformation);
        context.startActivity(intent);
    }

    public static void launch(Context context, int selectType, boolean isface) {
        Intent intent = new Intent(context, UsualInfoActivity.class);
        intent.putExtra("KEY_SELECT_TYPE", selectType);
        intent.putExtra("KEY_IS_FACE", isface);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
