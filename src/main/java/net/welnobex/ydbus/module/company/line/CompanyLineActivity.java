/*
 * Shows an enterprise's shuttle lines and the signed-in user's certification state for that
 * enterprise, as the view half of a presenter contract. The enterprise arrives in the launch
 * Intent, and initData copies its id and the app's cached coordinates into one CompanyCondition,
 * which the line, cancel and alert requests all send to the presenter. A line query is started by
 * onResume once, guarded by mHasLoadedLine, and again by each successful location fix with fresh
 * coordinates. Presenter callbacks fill the list, switch the bottom bar between apply, pending and
 * hidden states, and allow buying only after a whitelist check on the tapped line.
 */
package net.welnobex.ydbus.module.company.line;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppLocationActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.EnterpriseUserInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.module.company.join.UserJoinCompanyActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.network.shuttle.body.ShuttleEnterpriseBody;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * The location base class drives requestLocation and onLocationChanged, and the presenter answers
 * through the show and on callbacks further down.
 */
public class CompanyLineActivity extends AppLocationActivity<CompanyLineContract.ICompanyLineContractView, CompanyLineContract.ICompanyLinePresenter> implements CompanyLineContract.ICompanyLineContractView {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    private CompanyLineAdapter mAdapter;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * List given to the adapter at construction; both click listeners look up the tapped line here
     * by adapter position.
     */
    private List<ShuttleLine> lines = new ArrayList<>();
    @BindView(R.id.ll_bottom)
    View bottomLayout;
    @BindView(R.id.bottom_text)
    TextView bottomText;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.search_layout)
    View searchLayout;
    /**
     * Line whose buy button was tapped last, kept so onWhiteSuccess, which arrives later, knows
     * which line to open for purchase.
     */
    private ShuttleLine mClickline;


    private ShuttleEnterprise enterprise;

    /**
     * Shared request parameters: enterprise id and coordinates are set up front, and
     * enterpriseUserId is filled in just before the cancel and alert calls.
     */
    private CompanyCondition mCondition = new CompanyCondition();
    /**
     * Set only after a successful location fix; until then the search page receives null.
     */
    private LocationInfo mLocationInfo = null;
    /**
     * Certification record from the latest line result, null when the user has none; the cancel
     * button and the review dialog read its enterpriseUserId.
     */
    private EnterpriseUserInfo mEnterpriseUserInfo;
    /**
     * Set by whichever comes first, onResume or a location fix, so onResume queries at most once;
     * later fixes still query on their own.
     */
    private boolean mHasLoadedLine;

    /**
     * Passes the enterprise as a Serializable extra under "data", the key initData reads back.
     */
    public static void launch(Context mContext, ShuttleEnterprise enterprise) {
        Intent intent = new Intent(mContext, CompanyLineActivity.class);
        intent.putExtra("data", enterprise);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_company_line_activity;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected CompanyLineContract.ICompanyLinePresenter initPresenter() {
        return new CompanyLinePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "企业线路列表";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The enterprise is dereferenced right away, so this activity must be started through
        // launch with a non-null enterprise.
        enterprise = (ShuttleEnterprise) getIntent().getSerializableExtra("data");
        mCondition.enterpriseId = enterprise.enterpriseId;
        // Seeds coordinates from the app-wide cached position so the query from onResume has a
        // location before any fix arrives.
        LatLng latlng = App.getInstance().getLatLng();
        mCondition.lat = latlng.latitude;
        mCondition.lng = latlng.longitude;
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request code 30000 retries location; any other result is
        // left to the base class.
        if (Activity.RESULT_OK == resultCode && 30000 == requestCode) {
            Log.d("CompanyLineActivity", "onActivityResult: 定位设置页面返回");
            requestLocationWithCheck();
        }
    }

    private void initView() {
        //设置标题
        requestBaseInit(mToolBar, enterprise.abbreviation + "班线");

        // Pull-to-refresh would rerun the line query, but refreshing is disabled two lines below,
        // so it stays inactive unless enabled elsewhere.
        swipeRefreshLayout.setOnRefreshListener(() -> mPresenter.queryEnterpriseLine(mCondition));
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        swipeRefreshLayout.setEnabled(false);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);
        mAdapter = new CompanyLineAdapter(lines);
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.addItemDecoration(new DrawableDivider(mAdapter));


        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens line detail with the recommended boarding stop when there is one,
                // otherwise the line's own onStop.
                ShuttleLine line = lines.get(position);
                ShuttleLineDetailActivity2.launch(CompanyLineActivity.this, line.lineId,
                        line.recommendOnStop == null ? line.onStop : line.recommendOnStop,
                        line.offStop,mEnterpriseUserInfo);

            }
        });
        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                // Stored before the login check so the whitelist reply in onWhiteSuccess opens
                // purchase for this same line.
                mClickline = lines.get(position);
                if (!isShuttleLogin()) return;
                if (mClickline == null) return;
                // Buying is gated on the whitelist check; the reply comes back through
                // onWhiteSuccess, which dismisses this dialog.
                showProcessDialog(true);
                //校验当前用户是否为白名单用户
                mPresenter.queryIsWhiteUser(mClickline.lineId);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location is requested on creation and again in onRestart, so returning to the page
        // refreshes the position and, through onLocationChanged, the list.
        requestLocationWithCheck();

    }

    @Override
    protected void requestLocation() {
        // With system location off a dialog asks the user to enable it; the result comes back
        // through onActivityResult, which retries.
        if (SystemUtil.isLocationEnable(this)) {
            activateGaode();
        } else {
            showOpenGpsDialog();
        }
    }



    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        super.onLocationChanged(aMapLocation);
        // Only error code 0 counts as a fix; failed fixes are ignored and leave the earlier query
        // result in place.
        if (aMapLocation.getErrorCode() == 0) {
            mHasLoadedLine = true;
            // Updates stop after the first good fix, and the position is cached app-wide for the
            // next initData.
            deactivateGaode();
            App.getInstance().setLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            mLocationInfo = new LocationInfo();
            mLocationInfo.latitude = aMapLocation.getLatitude();
            mLocationInfo.longitude = aMapLocation.getLongitude();
            mLocationInfo.locationName = aMapLocation.getPoiName();
            mLocationInfo.locationDesc = aMapLocation.getDescription();
            mCondition.lat = aMapLocation.getLatitude();
            mCondition.lng = aMapLocation.getLongitude();
            LogUtils.d("当前位置", aMapLocation.toStr());
            // Each good fix reruns the line query with the new coordinates, even if onResume
            // already loaded the list.
            showProcessDialog();
            mPresenter.queryEnterpriseLine(mCondition);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        requestLocationWithCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Query with the coordinates from initData unless a fix has already triggered one.
        if (!mHasLoadedLine) {
            mHasLoadedLine = true;
            showProcessDialog();
            mPresenter.queryEnterpriseLine( mCondition);

        }
    }

    @Override
    public void showEnterpriseLineSuccess(ShuttleEnterpriseLineDetail enterpriseLine) {
        dismissProcessDialog();
        // Installs a placeholder with a dial action that the adapter can show when the enterprise
        // has no lines.
        mAdapter.setEmptyView(ToolBarUtils.getCallPhoneEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4001234567"));
                startActivity(intent);
            }
        }, LayoutInflater.from(this), mRecycleView, "如需开通企业班线 请联系:400-123-4567", R.drawable.ic_empty_hongkong, Color.parseColor("#FF222222")));
        // Bottom bar and search entry appear only when there are lines; switchBottomLayout also
        // records the certification info that cancel and the review dialog use.
        if (!ValidateUtils.isEmptyList(enterpriseLine.lineList)) {
            mAdapter.resetData(enterpriseLine.lineList);
            switchBottomLayout(enterpriseLine.enterpriseUserInfo);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void showError(String s) {
        // Failure path for every presenter request started here, so it also closes the progress
        // dialog those requests opened.
        ToastUtils.showToastCenter(this, s);
        dismissProcessDialog();
    }

    @Override
    public void showApplyCheckSuccess(ShuttleEnterprise shuttleEnterprise) {
        dismissProcessDialog();
        // A passing check opens the join page for this page's enterprise, not the returned one,
        // and only when logged in.
        if (isLogin())UserJoinCompanyActivity.launch(this, enterprise);
    }

    @Override
    public void showCancelApplySuccess() {
        ToastUtils.showToastCenter(this, "取消成功");
        dismissProcessDialog();
        // Passing null puts the bottom bar back into the apply state.
        switchBottomLayout(null);
    }



    @OnClick({R.id.btn_confirm, R.id.btn_cancel, R.id.search_layout})
    public void onClick(View v) {
        // Separate ifs, each matching one view id, so exactly one branch runs per click.
        if (v.getId() == R.id.btn_cancel) {
            //取消申请
            showProcessDialog();
            // mEnterpriseUserInfo is non-null here because switchBottomLayout shows the cancel
            // button only for a record with status 0.
            mCondition.enterpriseUserId = mEnterpriseUserInfo.enterpriseUserId;
            mPresenter.cancelApply(mCondition);
        }

        // Applying needs login; the presenter replies through showApplyCheckSuccess or showError.
        if (v.getId() == R.id.btn_confirm && isLogin()) {
            ShuttleEnterpriseBody body = new ShuttleEnterpriseBody();
            body.enterpriseId = enterprise.enterpriseId;
            showProcessDialog();
            mPresenter.applyCheck(body);
        }
        if (v.getId() == R.id.search_layout) {
            // mLocationInfo is null if no fix has arrived yet; 10006 is the request code passed to
            // the search page.
            SearchActivity.launchForEnterprise(this, mLocationInfo, 10006, enterprise);
        }
    }


    /**
     * Status 2 yields the rejected text and 1 the approved text; any other value leaves message
     * empty, so only the enterprise part is shown.
     */
    private void showReviewDialog(int status) {
        String message = "";
        String enterPriseLineInfo = "“" + enterprise.abbreviation + "” 班线";
        if (status == 2) {
            message = "被拒绝了，请找企业相关同事核实情况。";
        } else if (status == 1) {
            message = "已经通过审核，快去购票乘车吧。";
        }

        SpannableString spannableString = new SpannableString("您申请的" + enterPriseLineInfo + message);
        // Example with abbreviation "AB": enterPriseLineInfo has 7 chars and the prefix 4, so the
        // span covers indexes 5 to 10, coloring "AB” 班线" and leaving the opening quote uncolored.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 5, "您申请的".length() + enterPriseLineInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CenterDialog.create(this, false, "温馨提示", spannableString, "", null,
                "关闭", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        // Closing the dialog sends clickAlert with the current enterpriseUserId
                        // before dismissing it.
                        mCondition.enterpriseUserId = mEnterpriseUserInfo.enterpriseUserId;
                        mPresenter.clickAlert(mCondition);
                        dialog.dismiss();
                    }
                }).hideNegative().show();

    }


    @Override
    public void onWhiteSuccess(boolean isWhite) {
        dismissProcessDialog();
        LogUtils.d("onWhiteSuccess", "isWhite = " + isWhite);
        // Purchase opens only for a whitelisted user with a stored line; a missing line also falls
        // through to the not-certified toast.
        if (isWhite && mClickline != null) {
            ShuttleBuyTicketActivity.launch(this, mClickline.lineId, mClickline.onStop, mClickline.offStop,null, -1);
        } else {
            ToastUtils.showToastCenter(this, "您还没有认证成为该企业员工，不能购票");
        }
    }



    private void switchBottomLayout(EnterpriseUserInfo enterpriseUserInfo) {
        //保存当前重要信息临时存储
        mEnterpriseUserInfo = enterpriseUserInfo;
        // The record is saved first, so cancel and the dialog still see it even when the bar is
        // hidden for a logged-out user.
        if (!Actions.isLogin()) {
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        if (enterpriseUserInfo == null) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomText.setText("企业员工赶紧申请认证吧！");
            btnConfirm.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);

        } else {
            // Status 0 means pending and offers cancel; any other status hides the bar and shows
            // the review dialog only when neetAlert is 1.
            if (enterpriseUserInfo.status == 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomText.setText("您的认证申请正在审核中，请耐心等待！");
                btnCancel.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.GONE);
                if (enterpriseUserInfo.neetAlert == 1) {//判断是否需要弹窗
                    showReviewDialog(enterpriseUserInfo.status);
                }

            }
        }
    }

}
