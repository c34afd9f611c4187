/*
 * Shows a five-column grid of menu entries fetched from the index-init API and routes taps on
 * them. initData sets up the toolbar and grid first, then requests the menu. initFunctionalZone
 * drops entries whose url is listed in the function_zone string array and hands the rest to the
 * adapter. A tapped entry does one of three things: it starts an enterprise-user check that opens
 * one of two company screens, it posts a tab-switch event and closes this screen, or it is passed
 * as ShareContent to SystemUtil.processLaunchOuterEvent. Both network calls are bound to
 * ON_DESTROY, so they stop with the activity.
 */
package net.welnobex.ydbus.module.index.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.MassIndexInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMenuInfo;
import net.welnobex.ydbus.bean.localbean.BaseCondition;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.company.line.CompanyLineActivity;
import net.welnobex.ydbus.module.company.main.CompanyActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.ShuttleBusFunctionalZoneAdapter;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;

public class MoreFunctionActivity extends AppBaseActivity {
    /**
     * The list given to the adapter when it is built; the click handler looks entries up here by
     * adapter position.
     */
    private List<ShuttleMenuInfo> menuInfos = new ArrayList<>();
    /**
     * Created in initFunctionView. initFunctionalZone dereferences it, so it must exist before the
     * menu response arrives.
     */
    private ShuttleBusFunctionalZoneAdapter busFunctionalZoneAdapter = null;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.funcitonal_zone_recyclerView)
    RecyclerView mFuncitonalZoneRecyclerView;

    private void initFunctionView() {
        // Five items per row. It is declared as LinearLayoutManager because GridLayoutManager
        // extends it.
        LinearLayoutManager manager = new GridLayoutManager(this, 5);
        manager.setSmoothScrollbarEnabled(true);
        ((GridLayoutManager) manager).setSmoothScrollbarEnabled(true);
        busFunctionalZoneAdapter = new ShuttleBusFunctionalZoneAdapter(menuInfos);
        // Nested scrolling is turned off so the grid does not join a parent's nested-scroll
        // handling.
        mFuncitonalZoneRecyclerView.setNestedScrollingEnabled(false);
        mFuncitonalZoneRecyclerView.setLayoutManager(manager);
        mFuncitonalZoneRecyclerView.setAdapter(busFunctionalZoneAdapter);
        busFunctionalZoneAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                ShuttleMenuInfo menuInfo = menuInfos.get(position);
                // Entries with a null or empty url do nothing on tap.
                if (TextUtils.isEmpty(menuInfo.url)) {
                    return;
                }
                // Any url containing /myCompany anywhere in the string goes through the enterprise
                // check instead of being launched.
                if (menuInfo.url.contains("/myCompany")) {
                    queryCheckEnterpriseUser();
                } else {
                    ShareContent content = new ShareContent();
                    content.title = menuInfo.title;
                    content.url = menuInfo.url;
                    content.content = menuInfo.content;
                    content.imageUrl = menuInfo.imgUrl;
                    if (TextUtils.isEmpty(content.url)) {
                        return;
                    } else {
                        Uri parse = Uri.parse(content.url);
                        Log.d("lgq", "processLaunchOuterEvent: " + parse.toString());
                        if (parse.getScheme().equals("ydbus") && "/tab".equals(parse.getPath())) {
                            String bizType = parse.getQueryParameter("bizType");
                            // The trimmed bizType travels on the event for whichever receiver
                            // switches tabs. This screen then finishes, which returns the user to
                            // the screen below it.
                            EventBus.getDefault().post(new EventType(EventType.TYPE_SWITCH_TAB_BY_BIZ_TYPE, bizType.trim()));
                            finish();
                        } else {
                            SystemUtil.processLaunchOuterEvent(MoreFunctionActivity.this, content);
                        }
                    }

                }
            }
        });
    }

    /**
     * Keeps the server's order and removes each entry whose url equals a string in
     * R.array.function_zone. Matching is exact through List.contains, so a url that differs only
     * by a query string is kept. The filtered list then replaces the adapter's data.
     */
    private void initFunctionalZone(List<ShuttleMenuInfo> shuttleMenuInfos) {
        List<ShuttleMenuInfo> tempList = new ArrayList<>();
        List<String> rows = Arrays.asList(getResources().getStringArray(R.array.function_zone));
        for (ShuttleMenuInfo info : shuttleMenuInfos) {
            if (rows.contains(info.url))
                continue;
            tempList.add(info);
        }
        busFunctionalZoneAdapter.resetData(tempList);
    }

    /**
     * Starts this screen with no extras, because initData reads none.
     */
    public static void launch(Context mContext) {
        mContext.startActivity(new Intent(mContext, MoreFunctionActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.module_more_function_activity_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "更多";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The toolbar and grid are set up before the request so the adapter exists by the time the
        // response is handled.
        requestBaseInit(toolbar, getPageTitle());
        initFunctionView();
        // A fresh condition supplies the city id for the request.
        final BaseCondition mCondition = new BaseCondition();
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) lets the
        // callback touch views. bindUntilEvent(ON_DESTROY) ends the subscription when the activity
        // is destroyed.
        ShuttleApi.getIndexApi().indexInit(mCondition.getCityId(), true)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<MassIndexInit>>() {
                    @Override
                    public void accept(ApiResult<MassIndexInit> massIndexInitApiResult) throws Exception {
                        // Only a successful result with non-null data updates the grid; otherwise
                        // the grid keeps whatever it already showed.
                        if (massIndexInitApiResult.isSuccess()) {
                            MassIndexInit data = massIndexInitApiResult.data;
                            if (data != null) {
                                initFunctionalZone(data.menuInfoList);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Supplying an error consumer keeps RxJava from raising
                    // OnErrorNotImplementedException. Nothing else happens on failure.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept;
     * bindUntilEvent ends the stream instead. The grid calls this for /myCompany entries.
     */
    @SuppressLint("CheckResult")
    public void queryCheckEnterpriseUser() {

        ShuttleApi.getEnterpriseApi().queryCheckEnterpriseUser(new BaseCondition().getCityId())
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterprise>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterprise> apiResult) throws Exception {
                        // On success, an enterprise in data opens CompanyLineActivity with it, and
                        // null data opens CompanyActivity instead.
                        if (apiResult.isSuccess()) {
                            if (apiResult.data != null) {
                                CompanyLineActivity.launch(MoreFunctionActivity.this, apiResult.data);
                            } else {
                                CompanyActivity.launch(MoreFunctionActivity.this);
                            }

                        } else {
                            // A failed result or a thrown error dismisses the progress dialog and
                            // shows a toast. The success path leaves the dialog as it is.
                            dismissProcessDialog();
                            toastMsg(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toastMsg(ExceptionUtil.getMessage(throwable));
                    }
                });

    }
}
