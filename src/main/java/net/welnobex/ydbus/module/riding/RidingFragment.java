/*
 * Shows the signed-in user's riding routes in a pull-to-refresh list and opens detail, ticket,
 * charter and evaluation screens from item clicks. onCreateView binds the views and registers with
 * the event bus, and onViewCreated then builds the list and its adapter. Routes are requested from
 * the presenter on the first logged-in resume, on a swipe, through loadData, or after a
 * token-error login returns OK. The presenter's results come back through showRoutes and
 * onRefreshComplete. Bus events report token errors and remove lines that have just been
 * evaluated.
 */
package net.welnobex.ydbus.module.riding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.CharterLinePlan;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.LinePlanEvaluation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.eventbus.EventBusHelper;
import net.welnobex.ydbus.eventbus.event.AlterCancelEvent;
import net.welnobex.ydbus.bus.event.EvaluateSuccessEvent;
import net.welnobex.ydbus.eventbus.event.TokenErrorEvent;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BaseFragment;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.ListItem;
import net.welnobex.ydbus.module.riding.presenter.RidingPresenter;
import net.welnobex.ydbus.module.riding.adapter.RidingRoutesAdapter;
import net.welnobex.ydbus.module.riding.view.RidingView;

import org.greenrobot.eventbus.Subscribe;

public class RidingFragment extends BaseFragment implements RidingRoutesAdapter.EvaluationClickListener
        , RidingRoutesAdapter.ItemClickListener, RidingView {

    @Bind(R.id.ridingRecyclerView)
    RecyclerView ridingRecyclerView;
    @Bind(R.id.riding_refresh)
    SwipeRefreshLayout mRefreshLayout;

    private RidingRoutesAdapter adapter;
    /**
     * Cleared only after the first load in onResume, so later resumes of the same instance do not
     * reload.
     */
    private boolean shouldLoad = true;


    @Override
    public BasePresenter createPresenter() {
        return createRidingPresenter();
    }

    /**
     * createPresenter delegates here and returns it untyped.
     */
    public RidingPresenter<RidingView> createRidingPresenter() {
        return new RidingPresenter<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_riding, container, false);
        // Must run before onViewCreated, because initViews there uses the bound fields.
        ButterKnife.bind(this, view);
        //Eventbus注册
        EventBusHelper.getInstance().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to false when the "config" preferences have no such key.
        boolean shouldCheckLogin = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getBoolean("should_check_login", false);
        if (!UserManager.getInstance().isLoggedIn() && shouldCheckLogin) {
            LoginActivity.startForResult(getActivity(), 1006);
        }
        // This is checked separately from the login prompt. If the user is logged out, nothing
        // loads and shouldLoad stays true, so the first resume after a login performs the load.
        if (UserManager.getInstance().isLoggedIn() && shouldLoad) {
            showProgress();
            ((RidingPresenter) getPresenter()).loadRoutes(0.0, 0.0);
            // Later resumes do not reload; refreshes come from a swipe, loadData or a RESULT_OK on
            // request LOGIN_FOR_TOKEN_ERROR.
            shouldLoad = false;
        }
    }

    @Override
    public void onRefreshComplete() {
        // Only stops the spinner and leaves the list as it is.
        mRefreshLayout.setRefreshing(false);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        //Eventbus解除注册
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void showRoutes(List<ListItem> items) {
        // Stops the spinner in both branches.
        mRefreshLayout.setRefreshing(false);
        if (StringUtils.isEmpty(items)) {
            // The adapter's previous items are left in place, hidden behind the empty view.
            showEmptyView();
        } else {
            showContent();
            adapter.setItems(items);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls both view fields, so no view callback may arrive after this point.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The same load as the first resume, but without the shouldLoad check.
     */
    protected void loadData() {
        showProgress();
        ((RidingPresenter) getPresenter()).loadRoutes(0.0, 0.0);
    }

    @Override
    public void showProgress() {
        mRefreshLayout.setRefreshing(true);
    }


    @Subscribe
    public void onRidingTokenErrorEvent(TokenErrorEvent event) {
        onTokenError();
    }

    @Subscribe
    public void onEvluateSuccess(EvaluateSuccessEvent event) {
        // Relies on the adapter that initViews created.
        adapter.removeEvaluatedLine(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The constant comes from the user.login LoginActivity, not from the imported auth
        // LoginActivity used in onResume.
        if (requestCode == net.welnobex.ydbus.module.user.login.LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                showProgress();
                ((RidingPresenter) getPresenter()).loadRoutes(0.0, 0.0);
            }else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel, nothing reloads here, and other subscribers are told through the bus.
                EventBusHelper.getInstance().post(new AlterCancelEvent());
            }
        }
    }


    private void initViews() {
        RecyclerViewHelper.setUp(ridingRecyclerView);
        /*---------------设置刷新控件------------------*/
        mRefreshLayout.setColorSchemeResources(R.color.new_primary_blue);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((RidingPresenter) getPresenter()).loadRoutes(0.0, 0.0);
            }
        });
        ridingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh works only at the top of the list. At offset 0 it is enabled;
                // after scrolling 120 px down the offset is 120 and it is disabled, so a downward
                // drag scrolls the list instead.
                mRefreshLayout.setEnabled(ridingRecyclerView.computeVerticalScrollOffset()<=0);
            }
        });
        /*--------------设置recyclerview的layoutManager-------------------*/
        ridingRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ridingRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The 6.72dp bottom gap is skipped when getChildAdapterPosition(view) equals itemCount - 1.
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount()-1) {
                    //设置间距
                    outRect.bottom =  DensityUtils.dp2px(getContext(), 6.72f);
                }

            }
        });

        adapter = new RidingRoutesAdapter();
        // The fragment handles both the item clicks and the evaluation clicks.
        adapter.setItemListener(this);
        adapter.setEvaluationListener(this);
        ridingRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onRouteClick(DayRouteTicketInfo info) {
        UserRouteDetailActivity.start(getContext(), info);
    }

    @Override
    public void onRouteDateClick(DayRouteTicketInfo info) {
        // Opens the ticket screen by linePlanId only.
        UserRouteTicketActivity.launchByLinePlanId(getContext(),info.linePlanId);
    }

    @Override
    public void onPendingRouteDateClick(DayRouteTicketInfo info) {
        // Opens the same screen as onRouteDateClick.
        UserRouteTicketActivity.launchByLinePlanId(getContext(),info.linePlanId);
    }

    @Override
    public void onCharterPlanClick(CharterLinePlan linePlan) {
        // A null plan is ignored.
        if (linePlan != null) {
            CharterLineDetailActivity.start(getActivity(), linePlan);
        }
    }

    @Override
    public void onEvaluationClick(LinePlanEvaluation linePlan) {
        // The evaluation is passed to the next screen as a JSON string.
        RidingEvaluateActivity.start(getContext(), GsonUtils.toJson(linePlan));
    }

}
