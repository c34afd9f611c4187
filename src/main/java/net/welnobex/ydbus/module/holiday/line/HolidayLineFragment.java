/*
 * Shows the routes for one destination in a pull-to-refresh list and lets the user open a route's
 * details or buy a ticket. initData reads the destination id and line name from the arguments.
 * initView sets up the list and asks the presenter to load, and the presenter answers through
 * showTouristListByDestIdSuccess or showError. Pull-to-refresh, a click on the error view and
 * lazyInitView all issue the same request. The route list handed to the adapter is also the list
 * the click handlers index by position.
 */
package net.welnobex.ydbus.module.holiday.line;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.LazyLoadFragment;
import net.welnobex.ydbus.keeper.AppKeeper;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.utils.IssueEventUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class HolidayLineFragment extends
    LazyLoadFragment<HolidayLineContract.IHolidayView, HolidayLineContract.IHolidayPresenter>
    implements HolidayLineContract.IHolidayView{
  /**
   * Argument keys; they differ from the activity's intent keys, so only newInstance and initData
   * need to agree on them.
   */
  private static final String HOLIDAY_DESTINATION_ID = "destinationId";
  private static final String HOLIDAY_LINE_NAME = "lineName";
  @BindView(R.id.refresh_layout)
  SmartRefreshLayout mRefreshLayout;

  @BindView(R.id.list_hioliday_line)
  RecyclerView mHolidayRecyclerView;

  private String destinationId;
  private String lineName;
  private HistoryLineAdapter mHistoryLineAdapter;
  private List<Route> mHolidayRoutes = new ArrayList<>();

  /**
   * Limits lazyInitView to requesting the list on its first call only.
   */
  private boolean mIsFirstQuery = false;

  public static HolidayLineFragment newInstance(String destId, String lineName) {
    HolidayLineFragment fragment = new HolidayLineFragment();
    Bundle bundle = new Bundle();
    bundle.putString(HOLIDAY_DESTINATION_ID, destId);
    bundle.putString(HOLIDAY_LINE_NAME, lineName);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected int getContentView() {
    return R.layout.fragment_holiday;
  }

  @Override protected Status getCurrentStatus() {
    // initView switches straight to the normal status and shows a progress dialog instead.
    return Status.STATUS_LOADING;
  }

  @Override protected String getPageTitle() {
    return "假日专线";
  }

  @Override
  protected HolidayLineContract.IHolidayPresenter initPresenter() {
    return new HolidayLinePresenter(mLifecycleProvider, getHandler());
  }

  @Override protected void initData(Bundle savedInstanceState) {
    if(getArguments() != null) {
      destinationId = getArguments().getString(HOLIDAY_DESTINATION_ID);
      lineName = getArguments().getString(HOLIDAY_LINE_NAME);
    }
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    // The list is shown at once, with a progress dialog covering the first load; either callback
    // dismisses the dialog.
    switchStatus(Status.STATUS_NORMAL);
    showProcessDialog();
    ToolBarUtils.addTopRefresh(mRefreshLayout,mActivity);
    mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getTouristListByDestId(destinationId);
      }
    });
    // The adapter must exist before the request, because the success callback calls resetData on
    // it.
    initHolidayLines();
    mPresenter.getTouristListByDestId(destinationId);
  }

  @Override
  protected void lazyInitView(@NonNull View rootView) {
    // The flag is set before requesting, so a repeat call does nothing even while the first
    // request is still running.
    if(!mIsFirstQuery) {
      mIsFirstQuery = true;
      mPresenter.getTouristListByDestId(destinationId);
    }
  }

  private void initError(){
    // Nothing is wired when the base class has no error view.
    if (mErrorView == null) {
      return;
    }
    mErrorView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showProcessDialog();
        mPresenter.getTouristListByDestId(destinationId);
      }
    });
  }

  private View initHeader(){
    // Inflated with the list as parent for layout params but not attached; initHolidayLines adds
    // it as the adapter header.
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_da_peng_line,mHolidayRecyclerView,false);
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        IssuedEvent event = new IssuedEvent();
        event.title = AppKeeper.getInstance().getDaPengLineTitle();
        event.content = "";
        event.url = AppKeeper.getInstance().getDaPengLineUrl();
        // The URL from AppKeeper is marked for encryption before the event goes to
        // IssueEventUtils; if that URL is empty, the header click does nothing.
        event.needEncrypt = true;
        if(!TextUtils.isEmpty(event.url)){
          IssueEventUtils.processEventClick(event,getActivity());
        }
      }
    });

    return view;
  }

  private void initHolidayLines(){
    // A default LinearLayoutManager, so rows stack vertically whatever the variable name says.
    LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
    mHolidayRecyclerView.setLayoutManager(horizontalLayoutManager);
    mHistoryLineAdapter = new HistoryLineAdapter(mHolidayRoutes);
    // An empty view with fixed text and icon is given to the adapter for when it has no routes.
    mHistoryLineAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(getActivity()), mHolidayRecyclerView,
        "暂无假日专线", R.drawable.ic_empty_search_address));
    mHolidayRecyclerView.setAdapter(mHistoryLineAdapter);
    mHolidayRecyclerView.addItemDecoration( new DrawableDivider(mHistoryLineAdapter));
    mHolidayRecyclerView.setItemAnimator(new DefaultItemAnimator());

    mHistoryLineAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // The position indexes mHolidayRoutes, the same list given to the adapter's constructor.
        Route route = mHolidayRoutes.get(position);
        LineDetailActivity.launch(getActivity(),route,route.channelId);
      }
    });

    mHistoryLineAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        Route route = mHolidayRoutes.get(position);
        // Only the buy-ticket view is handled; clicks on other child ids are ignored.
        switch (view.getId()) {
          case R.id.all_line_item_buy_ticket:
            goBuyTicket(route);
            break;
        }
      }
    });

    initError();
    // The header is added only when the line name equals this exact literal.
    if(lineName.equals("大鹏专线")){
      mHistoryLineAdapter.addHeaderView(initHeader());
    }
  }


  private void goBuyTicket(Route route) {
    // Buying a ticket needs a logged-in user; otherwise the login screen opens.
    if (UserKeeper.getInstance().isLogin()) {
      BuyTicketActivity.launch(getActivity(), route.routeId,
          route.onStation, route.offStation, route.channelId);
    } else {
        LoginActivity.launch(getActivity());
    }
  }

  @Override
  public void showError(String error) {
    dismissProcessDialog();
    ToolBarUtils.stopRefresh(mRefreshLayout);
    ToastUtils.showToastCenter(mActivity, error);
    // Retry on the error view is wired only when nothing is loaded yet, so a failed refresh keeps
    // the current rows.
    if(mHolidayRoutes.size()<=0){
      initError();
    }
  }

  @Override
  public void showTouristListByDestIdSuccess(List<Route> lines) {
    dismissProcessDialog();
    ToolBarUtils.stopRefresh(mRefreshLayout);
    // Replaces the rows with lines; the presenter passes an empty list when the destination has no
    // routes.
    mHistoryLineAdapter.resetData(lines);
  }

}
