/*
 * Shows the result screen after a shuttle ticket order is paid or booked. It reads the order from
 * the launching Intent and asks the presenter for banners and breakfast support right away, but
 * asks for matching return lines only once a location fix arrives. Presenter callbacks
 * (showBannerSuccess, showLineSuccess, showLineFail, onIsSupportBreakFast) switch panels on and
 * off and fill the return-line list. mCondition carries the order's stops, business type and
 * coordinates into the presenter's banner and return-line requests. Clicks on banners, list rows
 * and buttons lead to web, line-detail, ticket-buying, trip, custom-line or shop screens, and
 * several of these close this one.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay.success;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppLocationActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.BannerInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.PaySuccessLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.schoolline.SchoolBuyTicketActivity;
import net.welnobex.ydbus.module.shlc.BuriedShlcUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.ShopMainActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.BuriedPaySuccess;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.user.custom.ShuttleCustomLineActivity;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ShuttlePaySuccessActivity extends AppLocationActivity<ShuttlePaySuccessContract.IShuttlePaySuccessView, ShuttlePaySuccessContract.IShuttlePaySuccessPresenter> implements ShuttlePaySuccessContract.IShuttlePaySuccessView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {
    private ShuttlePaySuccessAdapter mAdapter;
    /**
     * Backs the adapter; the row click handlers look up lines here by adapter position.
     */
    private List<ShuttleLine> shuttleLines = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.banner1)
    ImageView banner1;

    @BindView(R.id.banner2)
    ImageView banner2;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.layout_back_line)
    View layoutBackLine;

    @BindView(R.id.line_empty)
    View lineEmptyView;

    @BindView(R.id.tv_line_empty_title)
    TextView lineEmptyTitle;

    @BindView(R.id.tv_line_empty_content)
    TextView lineEmptyContent;

    @BindView(R.id.btn_sponsor_line)
    TextView btnSponsorLine;

    @BindView(R.id.layout_banner)
    View mBbannerly;
    @BindView(R.id.ly_breakfast)
    View mBreakFastLy;

    @BindView(R.id.bg_bottom)
    View mBgBottom;

    @BindView(R.id.tv_title)
    TextView mContentTitle;

    @BindView(R.id.go_travel)
    TextView mGoTravel;

    private static final String BANNER_FIRST = "banner1";
    private static final String BANNER_SECOND = "banner2";

    /**
     * Banner data keyed by BANNER_FIRST and BANNER_SECOND; stays null until showBannerSuccess gets
     * a non-null map, and banner clicks do nothing until then.
     */
    private Map<String, BannerInfo> bannerInfoMap;
    /**
     * Copied from the order; getLine needs both ids non-empty before it queries return lines.
     */
    private String onStopId;
    private String offStopId;
    /**
     * Request state passed to the banner and return-line calls: stops and order fields come from
     * initData, coordinates from onLocationChanged.
     */
    private ShuttlePaySuccessCondition mCondition = new ShuttlePaySuccessCondition();

    /**
     * Launch source read from the "from" extra, 0 when absent; 792 switches the title to the
     * booking wording, and 1 routes analytics to BuriedShlcUtils instead of BuriedPaySuccess.
     */
    private int mFrom;

    @Override
    protected int getContentView() {
        return R.layout.module_pay_success_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    /**
     * Reads mFrom, so it must run after initData stores the extra, which is the order initView
     * calls it in. For 792 it also writes the in-page title view, which must already be bound.
     */
    @Override
    protected String getPageTitle() {
        if (mFrom == 792) {
            mContentTitle.setText("预约成功");
            return "预约成功";
        }
        return "购票成功";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView runs before the null check, so the views and adapter exist even when the
        // activity closes at once for a missing order.
        PayTicketOrder order = (PayTicketOrder) getIntent().getSerializableExtra("data");
        mFrom = getIntent().getIntExtra("from", 0);
        initView();
        if (order == null) {
            finish();
            return;
        }
        onStopId = order.onStopId;
        offStopId = order.offStopId;
        // The presenter requests below read mCondition, so it must be filled first.
        mCondition.onStopId = order.onStopId;
        mCondition.offStopId = order.offStopId;
        mCondition.bizType = order.bizType;
        mCondition.offStop = order.offStop;
        mCondition.onStop = order.onStop;
        mCondition.orderId = order.orderId;
        // Banner and breakfast queries need no location; the return-line query waits for
        // onLocationChanged.
        mPresenter.getBanner(mCondition);

        mPresenter.qurySupportBreakfast(order.lineId);
    }

    private void initView() {
        requestBaseInit(toolbar, getPageTitle());
        mAdapter = new ShuttlePaySuccessAdapter(shuttleLines);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);

        //初始化为没有返程线路
        layoutBackLine.setVisibility(View.GONE);
        // Neither panel shows until a return-line result arrives; the empty texts are set once
        // here and serve both result paths.
        lineEmptyView.setVisibility(View.GONE);
        lineEmptyTitle.setText("没有返程线路");
        lineEmptyContent.setText("快去发起返程线路吧！");
    }

    /**
     * Five views route here through the binding's debounced listeners; the trip and shop buttons
     * close this screen after launching.
     */
    @OnClick({R.id.banner1, R.id.banner2, R.id.btn_sponsor_line,R.id.go_travel,R.id.go_buy_breakfast})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.banner1:
                onClickBanner(BANNER_FIRST);
                break;
            case R.id.banner2:
                onClickBanner(BANNER_SECOND);
                break;
            case R.id.btn_sponsor_line:
                goSponsor();
                break;
            case R.id.go_travel:
                //去行程。
                ShuttleTicketActivity.launch(this,mCondition.orderId);
                finish();
                break;
            case R.id.go_buy_breakfast:
                //购买早餐
                ShopMainActivity.launch(this);
                finish();
                break;
        }
    }

    private void getLine() {
        // Skips the query when either stop id is empty, leaving both return-line panels hidden.
        // The progress dialog shown next is dismissed by showLineSuccess or showLineFail.
        if (ValidateUtils.isEmptyText(onStopId) || ValidateUtils.isEmptyText(offStopId)) {
            return;
        }
        showProcessDialog();
        mPresenter.queryMatchBackLineInfo(mCondition);
    }

    @Override
    public void showLineSuccess(PaySuccessLineInfo paySuccessLineInfo) {
        dismissProcessDialog();
        // Reports the number of return lines found, 0 for a null or empty list, to the tracker
        // chosen by mFrom.
        if (mFrom ==1){
            BuriedShlcUtils.upLoadPayStartPage(this, ValidateUtils.isEmptyList(paySuccessLineInfo.wayBackList) ? 0 : paySuccessLineInfo.wayBackList.size());
        }else {
            BuriedPaySuccess.upLoadStartPage(this, ValidateUtils.isEmptyList(paySuccessLineInfo.wayBackList) ? 0 : paySuccessLineInfo.wayBackList.size());
        }
        if (!ValidateUtils.isEmptyList(paySuccessLineInfo.wayBackList)) {
            //有返程
            lineEmptyView.setVisibility(View.GONE);
            layoutBackLine.setVisibility(View.VISIBLE);
            // Every line is tagged lineType 2 for the long-line business type and 1 otherwise,
            // before the adapter gets the list.
            if (mCondition.bizType == BizTypeEnum.SHUTTLE_LONG_LINE.getType()) {
                for (ShuttleLine line : paySuccessLineInfo.wayBackList) {
                    line.lineType = 2;
                }
            } else {
                for (ShuttleLine line : paySuccessLineInfo.wayBackList) {
                    line.lineType = 1;
                }
            }
            mAdapter.resetData(paySuccessLineInfo.wayBackList);
        } else {
            //无返程
            layoutBackLine.setVisibility(View.GONE);
            // With no return lines, the empty panel with its sponsor button appears only for
            // business types other than long line; for long line both panels stay hidden.
            if (mCondition.bizType !=BizTypeEnum.SHUTTLE_LONG_LINE.getType()){
                lineEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing if banners have not loaded, the key has no entry, or the entry has no URL.
     */
    private void onClickBanner(String bannerType) {
        if (bannerInfoMap == null) {
            return;
        }
        BannerInfo info = bannerInfoMap.get(bannerType);
        if (info == null) {
            return;
        }
        if (ValidateUtils.isEmptyText(info.url)) {
            return;
        }
        //跳转H5
        goWeb(info);

    }

    private void goWeb(BannerInfo bannerInfo){
        if (bannerInfo != null){
            String mWebUrl = bannerInfo.url;
            // The URL is passed twice, as the page address and as the extra info; the partner
            // argument is fixed at 0.
            String extraInfo = bannerInfo.url;
            String title = bannerInfo.title;
            String content = bannerInfo.content;
            int mPartner = 0;
            String image = bannerInfo.imgUrl;
            WebBrowserActivity.launchForUrl(this, mWebUrl, extraInfo, title,content, mPartner, image, true);
        }
    }

    /**
     * Returns without action unless isShuttleLogin passes. The paid trip's stops become prefilled
     * addresses only when both are present, otherwise both go out as null; this screen then
     * closes.
     */
    private void goSponsor() {
        if (!isShuttleLogin()) {
            return;
        }
        ShuttleAddress off = null;
        ShuttleAddress on = null;
        if (mCondition.onStop != null && mCondition.offStop != null) {
            on = new ShuttleAddress();
            on.name = mCondition.onStop.stopName;
            on.lat = mCondition.onStop.lat;
            on.lng = mCondition.onStop.lng;
            off = new ShuttleAddress();
            off.name = mCondition.offStop.stopName;
            off.lat = mCondition.offStop.lat;
            off.lng = mCondition.offStop.lng;
        }
        ShuttleCustomLineActivity.launch(this, off, on);
        finish();
    }

    @Override
    public void showBannerSuccess(Map<String, BannerInfo> bannerInfoList) {
        dismissProcessDialog();
        if (bannerInfoList == null) {
            return;
        }
        bannerInfoMap = bannerInfoList;
        // Each banner is hidden when its entry is null or has no image URL and shown with a loaded
        // image otherwise, while a key missing from the map leaves that banner untouched. Either
        // banner with an image makes the shared container visible; it is never hidden here.
        if (bannerInfoList.containsKey(BANNER_FIRST)) {
            BannerInfo info = bannerInfoList.get(BANNER_FIRST);
            if (info == null || ValidateUtils.isEmptyText(info.imgUrl)) {
                banner1.setVisibility(View.GONE);
            } else {
                banner1.setVisibility(View.VISIBLE);
                mBbannerly.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(banner1, R.drawable.ic_default_menu_ad, info.imgUrl);
            }
        }
        if (bannerInfoList.containsKey(BANNER_SECOND)) {
            BannerInfo info = bannerInfoList.get(BANNER_SECOND);
            if (info == null || ValidateUtils.isEmptyText(info.imgUrl)) {
                banner2.setVisibility(View.GONE);
            } else {
                banner2.setVisibility(View.VISIBLE);
                mBbannerly.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(banner2, R.drawable.ic_default_menu_ad, info.imgUrl);
            }
        }
    }

    @Override
    public void showLineFail(String message) {
        // Handled like an empty result: reports 0 lines and applies the same panel rule as
        // showLineSuccess.
        dismissProcessDialog();
        if (mFrom ==1){
            BuriedShlcUtils.upLoadPayStartPage(this, 0);
        }else {
            BuriedPaySuccess.upLoadStartPage(this, 0);
        }
        //显示返程错误
        layoutBackLine.setVisibility(View.GONE);
        if (mCondition.bizType !=BizTypeEnum.SHUTTLE_LONG_LINE.getType()){
            lineEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Opens line detail with the opIdx of the first selected schedule, or -1 if none is
        // selected or the list is null or empty.
        ShuttleLine line = shuttleLines.get(position);
        //选中的班次时间
        List<ShuttleSchedule> list = line.scheduleList;
        int index = -1;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ShuttleSchedule shuttleSchedule = list.get(i);
                if (shuttleSchedule.isSelected) {
                    index = shuttleSchedule.opIdx;
                    break;
                }
            }
        }
        ShuttleLineDetailActivity2.launch(this, line.lineId, line.onStop, line.offStop, index);
    }

    /**
     * Unlike onItemClick this keeps scanning and returns the last selected schedule's opIdx; with
     * selected schedules at opIdx 3 then 5 it returns 5 where onItemClick would pass 3. Returns -1
     * when none is selected.
     */
    private int selectScheduleListIndex(ShuttleLine shuttleLine) {
        List<ShuttleSchedule> list = shuttleLine.scheduleList;
        //最后一个选中班次的序号
        int index = -1;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ShuttleSchedule shuttleSchedule = list.get(i);
                if (shuttleSchedule.isSelected) {
                    index = shuttleSchedule.opIdx;
                }
            }
        }
        return index;
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int position) {
        // Acts only on the buy-ticket button, and only after isShuttleLogin passes.
        ShuttleLine line = shuttleLines.get(position);
        if (line == null) {
            return;
        }
        if (view.getId() == R.id.buy_ticket_bnt) {
            if (isShuttleLogin()) {

                //购票
                if (line.mode ==9){
                    //通学班
                    List<ShuttleSchedule> list = line.scheduleList;
                    // Mode 9 lines go to SchoolBuyTicketActivity with the first selected opIdx;
                    // with none selected, the call after the loop passes -1.
                    int index = -1;
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ShuttleSchedule shuttleSchedule = list.get(i);
                            if (shuttleSchedule.isSelected) {
                                index = shuttleSchedule.opIdx;
                                SchoolBuyTicketActivity.launch(this,line.lineId, line.onStop, line.offStop, null, index);
                                return;
                            }
                        }
                    }
                    SchoolBuyTicketActivity.launch(this, line.lineId, line.onStop, line.offStop, null, index);
                }else {
                    // Other modes use the last selected opIdx and pass null for the drop-off stop.
                    int index = selectScheduleListIndex(line);
                    ShuttleBuyTicketActivity.launch(this,line.lineId, line.onStop, null, null, index);

                }
            }
        }
    }

    @Override
    protected ShuttlePaySuccessContract.IShuttlePaySuccessPresenter initPresenter() {
        // The presenter gets the lifecycle provider and handler from the base class.
        return new ShuttlePaySuccessPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location is requested right after creation; its result drives the return-line query.
        requestLocationWithCheck();
    }

    @Override
    protected void onDestroy() {

        // Exit analytics go to the same tracker mFrom chose for the start report, before the base
        // teardown.
        if (mFrom ==1){
            BuriedShlcUtils.upLoadPayEndPage(this);
        }else {
            BuriedPaySuccess.upLoadQuitPage(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        super.onLocationChanged(aMapLocation);
        // An error code of 0 is a fix: updates stop, the coordinates go to the app-wide LatLng and
        // to mCondition, and the return-line query runs. Any other code restarts location updates,
        // so the query waits for a later fix.
        if (aMapLocation.getErrorCode() == 0) {
            //定位成功
            deactivateGaode();
            App.getInstance().setLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            mCondition.lat = aMapLocation.getLatitude();
            mCondition.lng = aMapLocation.getLongitude();
            getLine();
        } else {
            activateGaode();
        }
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        activateGaode();
    }

    public static void launch(Context context,PayTicketOrder order,int from) {
        // initData reads the order back with getSerializableExtra and finishes the screen if it is
        // absent.
        Intent intent = new Intent(context, ShuttlePaySuccessActivity.class);
        intent.putExtra("data", order);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void launch(Context context,PayTicketOrder order){
        // Defaults from to 0, which gives the standard title and BuriedPaySuccess analytics.
        launch(context,order,0);
    }

    private int dpToPx(float dp) {
        // Rounds dp times screen density; at density 3.0, 335 dp gives 1005 px and 225 dp gives
        // 675 px.
        return Math.round(dp * (getResources().getDisplayMetrics().density));
    }

    @Override
    public void onIsSupportBreakFast(boolean isSupport) {
        // Shows or hides the breakfast block and resizes the bottom background to match, 335 dp
        // with breakfast and 225 dp without. The prompt dialog appears only when breakfast is
        // offered.
        mBreakFastLy.setVisibility(isSupport ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams layoutParams = mBgBottom.getLayoutParams();
        if (layoutParams !=null){
            if (isSupport){
                //有早餐供应
                layoutParams.height = dpToPx(335);
            }else {
                //无早餐供应
                layoutParams.height = dpToPx(225);
            }
            mBgBottom.setLayoutParams(layoutParams);
            mBgBottom.requestLayout();
        }
        if (isSupport){
            breakfastGuidDialog();
        }

    }

    private void breakfastGuidDialog() {
        // The confirm button opens the shop and closes this screen; the other button is handled
        // inside DialogUitls.
        DialogUitls.showCenterDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //立即点餐
                ShopMainActivity.launch(ShuttlePaySuccessActivity.this);
                finish();
            }
        },"温馨提示", "本条线路有早餐供应，是否要订早餐？","立即点餐","不了");

    }

}
