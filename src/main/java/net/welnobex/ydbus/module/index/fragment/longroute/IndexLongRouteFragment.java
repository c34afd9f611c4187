/*
 * Shows shuttle route search results between a start and an end address, either as one long-route
 * list or as a list of lines plus a section of custom lines. initView reads the addresses and the
 * mode from the arguments written by newInstance, builds both lists and calls refresh, which asks
 * the presenter for the matching search. The success callbacks mark each line's first schedule
 * selected before handing the lines to the adapters. Row clicks and row button clicks then lead
 * through itemClick and itemChildClick to the detail, ticket, group, share or join actions.
 * mCondition is the single search state that events, clicks and presenter requests all read and
 * change.
 */
package net.welnobex.ydbus.module.index.fragment.longroute;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.index.search.IndexLineSearchCondition;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.enums.LineTypeEnum;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.search.result.RouteSearchAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.user.custom.ShuttleCustomLineActivity;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * Acts as the presenter's view and as the click and load-more listener for the main list; the
 * custom list gets its own anonymous listeners in initView.
 */
public class IndexLongRouteFragment extends AppBaseFragment<IndexLongRouteContract.IIndexLongRouteView, IndexLongRouteContract.IIndexLongRoutePresenter> implements
        IndexLongRouteContract.IIndexLongRouteView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.customRecyclerView)
    RecyclerView mCustomRecyclerView;

    @BindView(R.id.btn_sponsor_line)
    TextView btnSponsorLine;//我来发起路线
    @BindView(R.id.empty_top)
    LinearLayout emptyTop;

    @BindView(R.id.scroll_view)
    View scrollView;
    @BindView(R.id.custom_layout)
    View customLayout;
    @BindView(R.id.similar_title)
    TextView similarTitle;
    @BindView(R.id.recommed_title)
    TextView recommedTitle;
    @BindView(R.id.tv_empty_content)
    TextView tvLongLineEmptyContent;
    @BindView(R.id.long_line_empty_top)
    View LayoutLongLineEmptyTop;
    //搜索线路结果
    private RouteSearchAdapter mSearchAdapter;
    /**
     * Adapter for the custom-line section inside customLayout, filled only by
     * onRouteSearchSuccess.
     */
    private RouteSearchAdapter mCustomSearchAdapter;
    /**
     * Shared search state: start and end come from the arguments and from search-update events,
     * index is the page, and lineId and customLineId are set by clicks before presenter calls.
     */
    private IndexLongRouteCondition mCondition = new IndexLongRouteCondition();

    /**
     * Lists handed to the adapters when they are built; the row click handlers look up the clicked
     * line in these by adapter position.
     */
    private List<ShuttleSearchLine> mLines = new ArrayList<>();
    private List<ShuttleSearchLine> mCustomLines = new ArrayList<>();

    /**
     * Handles two events: a search update replaces only the non-null ends of the route and
     * reloads, and a login event reloads with the current condition.
     */
    @Override
    protected void doNotify(EventBusEvent event) {
        super.doNotify(event);
        if (event.getType() == EventType.TYPE_INDEX_LINE_SEARCH_UPDATE) {

            IndexLineSearchCondition condition = (IndexLineSearchCondition) event.getExtra();
            // A null extra is ignored, so no reload happens.
            if (condition != null) {
                if (condition.startLocation != null) {
                    mCondition.start = condition.startLocation;
                }
                if (condition.endLocation != null) {
                    mCondition.end = condition.endLocation;
                }
                refresh();
            }
        }
        if (event.getType() == EventType.TYPE_LOGIN) {
            refresh();
        }
    }

    //itemchildclick
    private void itemChildClick(View v, ShuttleSearchLine bean) {
        // Records the line on the shared condition first; the view id then picks the action, and
        // each action that needs an account returns early when the login check fails.
        mCondition.lineId = bean.lineId;
        final List<ShuttleSchedule> scheduleList = bean.scheduleList;
        ShuttleSchedule schedule = null;

        // The last schedule flagged selected wins, since the loop does not break. Without a flag,
        // the first schedule is used. schedule stays null only when the line has no schedules.
        if (scheduleList != null) {
            for (ShuttleSchedule scheduleBean : scheduleList) {
                if (scheduleBean.isSelected) {
                    schedule = scheduleBean;
                }
            }
            if (schedule == null && !scheduleList.isEmpty()) {
                schedule = bean.scheduleList.get(0);
            }
        }
        // Buying needs a schedule, so for a line without schedules the click does nothing after
        // the login check.
        if (v.getId() == R.id.buy_ticket || v.getId() == R.id.buy_ticket_bnt) {//购买车票
            if (!isShuttleLogin()) {
                return;
            }
            if (schedule != null) {
                ShuttleBuyTicketActivity.launch(mActivity, bean.lineId, schedule.onStop, schedule.offStop, schedule.time, schedule.opIdx);
            }
        }

        if (v.getId() == R.id.btn_share_group) {
            if (!isShuttleLogin()) {
                return;
            }
            // Group members send a share request for the group id; others open the group page with
            // the first schedule, not the selected one.
            if (bean.lineGroupInfo.joinedGroup) {//已加入拼团
                showProcessDialog();

                ShuttleShareCondition condition = new ShuttleShareCondition();
                condition.type = "group";
                condition.lineGroupId = String.valueOf(bean.lineGroupInfo.lineGroupId);
                mPresenter.share(condition);

            } else {
                ShuttleSchedule schedule1 = bean.scheduleList.get(0);
                GroupActivity.launch(mActivity, bean.lineGroupInfo.lineGroupId + "", schedule1.onStop, schedule1.offStop, schedule1.time);
            }
        }

        // Joining asks for confirmation in showJoinDialog before any request is sent.
        if (v.getId() == R.id.btn_join) {//加入开通
            if (!isShuttleLogin(2000)) return;
            showJoinDialog(bean);
        }
        // Shares a custom line by its customLineId, with type customLine instead of group.
        if (v.getId() == R.id.btn_custom_share) {//热门定制分享
            if (!isShuttleLogin(2000)) return;
            showProcessDialog();

            ShuttleShareCondition condition = new ShuttleShareCondition();
            condition.customLineId = String.valueOf(bean.customLineId);
            condition.type = "customLine";
            mPresenter.share(condition);

        }
    }

    /**
     * Opens line detail with the opIdx of the first selected schedule. If none is selected, the
     * first schedule's opIdx is used, or 0 when the line has no schedules.
     */
    private void itemClick(View v, ShuttleSearchLine searchLine) {
        List<ShuttleSchedule> scheduleList = searchLine.scheduleList;
        int selectOpIdx = ValidateUtils.isEmptyList(scheduleList) ? 0 : scheduleList.get(0).opIdx;

        // The loop breaks on the first selected schedule, whereas itemChildClick keeps the last
        // selected one.
        if (searchLine.scheduleList != null && searchLine.scheduleList.size() > 0) {
            for (int i = 0; i < searchLine.scheduleList.size(); i++) {
                ShuttleSchedule scheduleBean = searchLine.scheduleList.get(i);
                if (scheduleBean.isSelected) {
                    selectOpIdx = scheduleBean.opIdx;
                    break;
                }
            }
        }

        ShuttleLineDetailActivity2.launch(mActivity, searchLine.lineId, null, null, selectOpIdx);
    }


    @Override
    protected int getContentView() {
        return R.layout.module_index_long_route_fragment_ui;
    }


    /**
     * Arguments must come from newInstance, because getArguments() returns null otherwise and the
     * first read below would throw.
     */
    @Override
    protected void initView(View view) {
        mCondition.start = (ShuttleAddress) getArguments().getSerializable("start_station");
        mCondition.end = (ShuttleAddress) getArguments().getSerializable("end_station");
        mCondition.isLongRoute = getArguments().getBoolean("key_biz_type");

        mSearchAdapter = new RouteSearchAdapter(mLines);
        mSearchAdapter.setLocation(mCondition.start, mCondition.end);
        mSearchAdapter.setOnRecyclerViewItemChildClickListener(this);
        mSearchAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DrawableDivider(mSearchAdapter));
        mRecyclerView.setAdapter(mSearchAdapter);
        // A zero change duration lets the per-row notifyItemChanged calls from showCountDown
        // redraw without a fade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setHasFixedSize(true);


        mCustomSearchAdapter = new RouteSearchAdapter(mCustomLines);
        mCustomSearchAdapter.setLocation(mCondition.start, mCondition.end);
        mCustomRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mCustomRecyclerView.addItemDecoration(new DrawableDivider(mCustomSearchAdapter));
        mCustomRecyclerView.setAdapter(mCustomSearchAdapter);
        mCustomRecyclerView.getItemAnimator().setChangeDuration(0);

        //热门定制
        mCustomSearchAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int i) {
                // Positions from this adapter index mCustomLines, not mLines.
                ShuttleSearchLine bean = mCustomLines.get(i);
                itemChildClick(view, bean);
            }
        });

        mCustomSearchAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                ShuttleSearchLine bean = mCustomLines.get(i);
                itemClick(view, bean);
            }
        });


        //我来发起路线
        btnSponsorLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShuttleLogin()) {
                    ShuttleCustomLineActivity.launch(mActivity, mCondition.start, mCondition.end);
                }
            }
        });

        // emptyTop stays hidden until a route search comes back with no lines at all.
        emptyTop.setVisibility(View.GONE);
        refresh();
    }

    @Override
    protected String getPageTitle() {
        return "长途车";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * initView reads exactly these three keys, so the key names here and there must stay in step.
     */
    public static Fragment newInstance(ShuttleAddress start, ShuttleAddress end, boolean isLongRoute) {
        Fragment fragment = new IndexLongRouteFragment();
        Bundle args = new Bundle();
        args.putSerializable("start_station", start);
        args.putSerializable("end_station", end);
        args.putBoolean("key_biz_type", isLongRoute);
        fragment.setArguments(args);
        return fragment;
    }


    //刷新数据
    private void refresh() {
        // Every search starts again from page 1; isLongRoute picks between the long-route search
        // and the riding search.
        mCondition.index = 1;
        if (mCondition.isLongRoute) {
            mPresenter.searchRidingLongRoute(mCondition);
        } else {
            mPresenter.searchRidingRoute(mCondition);
        }

    }

    /**
     * Sets isSelected only on schedule 0, because the loop always fetches index 0 and acts when i
     * is 0. Other flags stay as received, and a null or empty list is left alone. With schedules
     * [a, b], a becomes selected and b keeps its flag.
     */
    private void selectFirstSchedule(ShuttleSearchLine bean) {
        if (ValidateUtils.isNotEmptyList(bean.scheduleList)) {
            for (int i = 0; i < bean.scheduleList.size(); i++) {
                ShuttleSchedule schedule = bean.scheduleList.get(0);
                if (i == 0) {
                    schedule.isSelected = true;
                }
            }
        }
    }

    @Override
    protected IndexLongRouteContract.IIndexLongRoutePresenter initPresenter() {
        return new IndexLongRoutePresenter(this.mLifecycleProvider, this.getHandler());
    }

    /**
     * Main-list row buttons; the position indexes mLines.
     */
    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int i) {
        final ShuttleSearchLine bean = mLines.get(i);
        itemChildClick(view, bean);
    }

    @Override
    public void onItemClick(View view, int i) {
        itemClick(view, mLines.get(i));
    }

    @Override
    public void requestMoreData() {
        mCondition.index++;
        refresh();
    }

    /**
     * Besides the toast, tapping the error view retries the current search behind a progress
     * dialog; each error replaces that listener.
     */
    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog();
                refresh();
            }
        });
    }


    /**
     * A successful action reloads the list from page 1.
     */
    @Override
    public void showActionSuccess(String msg) {
        dismissProcessDialog();
        refresh();
    }

    @Override
    public void showActionFailed(int code, String msg) {
        dismissProcessDialog();
        // Code 50001 shows a dialog whose confirm button opens the custom line page with no start
        // or end; any other code only shows the message.
        if (code == 50001) {//已提交5条定制需求
            CenterDialog.create(mActivity, "提示", "您已提交过5条线路定制需求，如需继续提交，请先前往“我的定制”管理已提交需求。", "取消", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                }
            }, "立即前往", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    ShuttleCustomLineActivity.launch(mActivity, null, null);
                }
            }).show();
        } else {
            toastMsg(msg);
        }
    }

    /**
     * If both lists are empty, emptyTop is shown and the results are hidden. Otherwise each
     * section and its title show only when that list has items, and first schedules are selected
     * before the adapters get the data. For example, two lines and no custom lines show the
     * recommend title and hide customLayout and the similar title.
     */
    @Override
    public void onRouteSearchSuccess(List<ShuttleSearchLine> lines, List<ShuttleSearchLine> routeCustomLines) {
        dismissProcessDialog();
        // Clears any empty view left behind by an earlier long-route search.
        LayoutLongLineEmptyTop.setVisibility(View.GONE);
        if (ValidateUtils.isEmptyList(lines) && ValidateUtils.isEmptyList(routeCustomLines)) {
            emptyTop.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            emptyTop.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            if (!ValidateUtils.isEmptyList(routeCustomLines)) {
                customLayout.setVisibility(View.VISIBLE);
            } else {
                customLayout.setVisibility(View.GONE);
            }

            for (ShuttleSearchLine bean : lines) {
                selectFirstSchedule(bean);
            }
            for (ShuttleSearchLine customLine : routeCustomLines) {
                selectFirstSchedule(customLine);
            }

            mSearchAdapter.resetData(lines);
            if (lines.size() == 0) {
                recommedTitle.setVisibility(View.GONE);
            } else {
                recommedTitle.setVisibility(View.VISIBLE);
            }
            mCustomSearchAdapter.resetData(routeCustomLines);
            if (routeCustomLines.size() == 0) {
                similarTitle.setVisibility(View.GONE);
            } else {
                similarTitle.setVisibility(View.VISIBLE);
            }
            // The countdown is requested only when at least one list has items.
            mPresenter.countDown(mCondition);
        }
    }

    /**
     * Confirming stores the line's customLineId on the shared condition and sends the join
     * request; the dialog's content view is hidden, so only the title and buttons show.
     */
    private void showJoinDialog(ShuttleSearchLine bean) {
        CenterDialog.create(mActivity, "确认定制该线路？", null, "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                showProcessDialog();
                mCondition.customLineId = bean.customLineId;
                mPresenter.joinCustomLine(mCondition);
            }
        }).show().getContent().setVisibility(View.GONE);
    }

    /**
     * Long-route results fill only the main list: emptyTop and the custom section are always
     * hidden, an empty result shows the empty view with the city names, and no countdown is
     * started here.
     */
    @Override
    public void onLongRouteSearchSuccess(List<ShuttleSearchLine> shuttleSearchLines) {
        emptyTop.setVisibility(View.GONE);
        customLayout.setVisibility(View.GONE);
        dismissProcessDialog();

        if (ValidateUtils.isEmptyList(shuttleSearchLines)) {//显示空布局
            showLongRouteEmptyView();
        } else {
            LayoutLongLineEmptyTop.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            for (ShuttleSearchLine shuttleSearchLine : shuttleSearchLines) {
                selectFirstSchedule(shuttleSearchLine);
            }
            mSearchAdapter.resetData(shuttleSearchLines);
        }

    }

    /**
     * Reads cityName from both mCondition.start and mCondition.end; with cities A and B the text
     * names the route as A-B, then a new line.
     */
    private void showLongRouteEmptyView() {//显示空布局
        LayoutLongLineEmptyTop.setVisibility(View.VISIBLE);
        String title = "很抱歉," + mCondition.start.cityName + "-" + mCondition.end.cityName + "\n暂未开通线路";
        tvLongLineEmptyContent.setText(title);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Closes the progress dialog, then hands the returned share data to ShuttleUtil.share.
     */
    @Override
    public void showShareSuccess(ShuttleShare data) {
        dismissProcessDialog();
        ShuttleUtil.share(mActivity, data);
    }

    /**
     * Bound through IndexLongRouteFragment_ViewBinding, which wraps the click in a debouncing
     * listener.
     */
    @OnClick({
            R.id.btn_custom,

    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_custom://加入定制，加入开通
                if (isShuttleLogin()) {
                    ShuttleCustomLineActivity.launch(mActivity, mCondition.start, mCondition.end);
                }
                break;

        }
    }


    /**
     * Each call lowers remainTime by 1 on every group-type line in mLines that has group info, and
     * redraws only those rows; a line at 60 shows 59 after one call. Positions are gathered first,
     * so notifications go out only after all values have changed.
     */
    @Override
    public void showCountDown(Long aLong) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < mLines.size(); i++) {
            ShuttleSearchLine line = mLines.get(i);
            if (line.lineType == LineTypeEnum.GROUP.getType()) {
                if (line.lineGroupInfo != null) {
                    line.lineGroupInfo.remainTime = line.lineGroupInfo.remainTime - 1L;
                    positions.add(i);
                }
            }
        }

        for (int i : positions) {
            mSearchAdapter.notifyItemChanged(i);
        }
    }
}
