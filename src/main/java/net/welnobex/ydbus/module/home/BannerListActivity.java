/*
 * Shows a vertical list of activities for one city. launch puts the city id into the intent,
 * initData reads it back and asks the presenter for page 1 with up to 20 items, and the presenter
 * answers through showActivitySuccess. That method builds a fresh adapter over the returned list
 * and attaches it to the RecyclerView. Tapping an item copies its title, url, description and
 * image into a ShareContent and hands that to SystemUtil.
 */
package net.welnobex.ydbus.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.ActivitysBean;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.index.adapter.AdvRecycleAdapter;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class BannerListActivity extends AppBaseActivity<BannerContract.IBannerView, BannerContract.IBannerPresenter> implements BannerContract.IBannerView {
    @BindView(R.id.toolBarTitle)
    TextView TvTitle;
    @BindView(R.id.banner_advs_recycle)
    RecyclerView mRecyclerView;
    /**
     * Starts empty; each non-null result replaces it rather than being appended, and the click
     * handler reads it at click time.
     */
    List<ActivitysBean> activityList = new ArrayList<>();

    /**
     * The extra key must match the one read in initData; a launch without it falls back to the
     * default used there.
     */
    public static void launch(Context context, int cityid) {
        Intent intent = new Intent(context, BannerListActivity.class);
        intent.putExtra("Key_City_id", cityid);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bannerlist_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "活动中心";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TvTitle.setText("活动中心");
        // When the extra is absent the city id falls back to 57; the request always asks for page
        // 1 with size 20.
        int cityid = getIntent().getIntExtra("Key_City_id", 57);
        mPresenter.queryActivitys(cityid, 1, 20);
    }

    @Override
    protected BannerContract.IBannerPresenter initPresenter() {
        return new BannerPresenter(mLifecycleProvider, getHandler());
    }

    @OnClick({R.id.toolbar_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onFial(String msg) {

    }

    @Override
    public void showActivitySuccess(List<ActivitysBean> mList) {
        if (mList != null) {
            activityList = mList;
        }
        BaseRecyclerViewAdapter<ActivitysBean> adapter = new AdvRecycleAdapter(activityList, true);
        if (activityList.size() == 0)
            adapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无活动", R.drawable.ic_empty_custom_line));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Cuts item change animations down to 1 ms.
        mRecyclerView.getItemAnimator().setChangeDuration(1);
        // The no-more footer is added only for 1 to 9 items.
        if (activityList.size() > 0 && activityList.size() < 10) {
            View view1 = LayoutInflater.from(this).inflate(R.layout.no_more_list_foot, null);
            adapter.addFooterView(view1);
        }
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used directly as an index into activityList.
                ActivitysBean bean = activityList.get(position);
                ShareContent content = new ShareContent();
                content.title = bean.title;
                content.url = bean.url;
                content.content = bean.desc;
                content.imageUrl = bean.image;
                SystemUtil.processLaunchOuterEvent(BannerListActivity.this, content);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }
}
