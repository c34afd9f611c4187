/*
 * Shows one intercity carpool ticket on an AMap map and hands ticket actions off to the presenter
 * and other screens. Once the map has loaded, the activity asks the presenter for the ticket and
 * for the bus position. The responses are stored in mTicket and mBusPosition, and each stored
 * ticket triggers addStationToMap. That method clears the old lines and then, based on tripStatus,
 * draws station markers, dotted lines and the moving bus marker, and fits the camera to them. The
 * user's position in mLatLng comes from the App when the screen starts and is then refreshed by
 * location callbacks.
 */
package net.welnobex.ydbus.module.citybus;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerAppraise;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.smallbus.custom.SmallBusServiceDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund.CancelOrderActivity;
import net.welnobex.ydbus.module.carpool.utils.StringUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.citybus.bean.CityBusPositionBean;
import net.welnobex.ydbus.module.citybus.bean.CityBusTicketBean;
import net.welnobex.ydbus.module.citybus.module.BuriedCityBusTicket;
import net.welnobex.ydbus.module.citybus.module.CityBusTicketDetailContract;
import net.welnobex.ydbus.module.citybus.module.CityBusTicketDetailPresenter;
import net.welnobex.ydbus.module.citybus.view.CityTicketView;
import net.welnobex.ydbus.module.shuttle.bus.line.BaseLineDetailActivity;
import net.welnobex.ydbus.utils.CustomMapUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class CityBusTicketDetailActivity extends BaseLineDetailActivity<CityBusTicketDetailContract.ICityBusView,
        CityBusTicketDetailContract.ICityBusPresenter> implements CityBusTicketDetailContract.ICityBusView {

    /**
     * Stores the id under "key_ticket_id"; initData reads it back with 0 as the default and treats
     * any value of 0 or below as a failed lookup.
     */
    public static void launch(Activity activity, int ticketId) {
        Intent intent = new Intent(activity, CityBusTicketDetailActivity.class);
        intent.putExtra("key_ticket_id", ticketId);
        activity.startActivity(intent);
    }

    @BindView(R.id.mapView)
    MapView mMapView;

    @BindView(R.id.ticket_location)
    RelativeLayout mLocally;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.ticket_view)
    CityTicketView mTicketView;

    /**
     * User position used for camera moves, the walking line and query coordinates; may be null
     * until a location arrives.
     */
    private LatLng mLatLng;

    private int mTicketId;
    /**
     * Latest bus position response; wherever it is read, only the first gpsList entry is used as
     * the bus's current point.
     */
    private CityBusPositionBean mBusPosition;
    private CityBusTicketBean mTicket;

    /**
     * Dotted line from the user to a station; it is replaced on each draw so at most one exists.
     */
    private Polyline mPolyline;
    /**
     * Dotted line from the bus to a station, kept separately so it can be cleared independently of
     * mPolyline.
     */
    private Polyline mBusPolyline;
    /**
     * Created lazily by addBusMarkers and reused so the bus glides between updates instead of
     * being re-added.
     */
    private SmoothMoveMarker mSmoothMoveMarker;

    @Override
    protected int getContentView() {
        return R.layout.city_bus_activity_ticket_detail_ui;
    }

    @Override
    protected String getPageTitle() {
        return "城际拼车车票详情";
    }

    @Override
    protected CityBusTicketDetailContract.ICityBusPresenter initPresenter() {
        return new CityBusTicketDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        ToolBarUtils.requestStatusBarLight(this, true);
        requestLocationWithCheck();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLatLng = App.getInstance().getLatLng();

        //获取传值数据
        mTicketId = getIntent().getIntExtra("key_ticket_id", 0);
        if (mTicketId <= 0) {
            toastMsg("获取订单信息失败");
            finish();
        }

        // MapView needs its onCreate call with the saved state before getMap; the other lifecycle
        // calls are forwarded in onPause, onResume and onDestroy.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();

        //使用自定义高德地图样式
        String styleFile = CustomMapUtil.loadGaodeCustomMap(this);
        if (!TextUtils.isEmpty(styleFile)) {
            mAMap.setCustomMapStylePath(styleFile);
            mAMap.setMapCustomEnable(true);
        }

        //地图初始化
        initMap();

        //摄像头对中心点位置
        mAMap.setPointToCenter(AndroidUtils.getScreenWidth(this) / 2, AndroidUtils.dp2px(this, 250));

        // Queries start only after the map has loaded, so the markers and camera moves in the
        // responses act on a ready map; with a known location the camera first zooms to level 17
        // on it.
        mAMap.setOnMapLoadedListener(() -> {
            if (mLatLng != null)
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 17));

            // The ticket view gets the presenter so its own buttons can issue requests that come
            // back through the callbacks below.
            mTicketView.init(this, mPresenter);

            showProcessDialog(true);
            // When no location is known, 0 is sent for both latitude and longitude.
            mPresenter.queryTicketForTripInfo(mTicketId, mLatLng != null ? mLatLng.latitude : 0,
                    mLatLng != null ? mLatLng.longitude : 0);
            mPresenter.queryBusPosition(mTicketId);
        });
    }

    /**
     * 地图添加车站标记点
     */
    private void addStationToMap() {
        if (mTicket == null) {
            return;
        }

        List<Station> mList = new ArrayList<>();

        // The boarding and alighting stations are flagged, and an empty display name falls back to
        // stationName before any marker reads these fields.
        mTicket.onStation.isUp = true;
        mTicket.offStation.isUp = false;

        if (TextUtils.isEmpty(mTicket.onStation.name))
            mTicket.onStation.name = mTicket.onStation.stationName;

        if (TextUtils.isEmpty(mTicket.offStation.name))
            mTicket.offStation.name = mTicket.offStation.stationName;

        // Both lines are removed on every redraw, so a status that draws no line (for example 7)
        // leaves none from the previous state on screen.
        if (mPolyline != null)
            mPolyline.remove();

        if (mBusPolyline != null)
            mBusPolyline.remove();

        // Groups: 1, 2, 12 and 13 show only the boarding station and the user; 7 to 11, 14 and 15
        // show both stations; 3, 4 and 5 add the bus on its way to the boarding station; 6 shows
        // the bus heading to the alighting station. Any other status only clears the lines.
        switch (mTicket.tripStatus) {
            case 1:
            case 2:
            case 12:
            case 13:
                mList.add(mTicket.onStation);
                // A location counts only when both coordinates are above zero; otherwise the
                // camera stays put and no walking line is drawn.
                if (mLatLng != null && mLatLng.latitude > 0 && mLatLng.longitude > 0 && mTicket.onStation != null) {
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    builder.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));//上车站
                    builder.include(mLatLng);//当前位置
                    // The bounds are padded left, right, top and bottom. The bottom padding is
                    // about 3.3 times the top, so if getScreenHeight returns 1800 the top is 300 px and the
                    // bottom is 1000 px.
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), AndroidUtils.getScreenWidth(this) / 6,
                            AndroidUtils.getScreenWidth(this) / 6, AndroidUtils.getScreenHeight(this) / 6, (int) (AndroidUtils.getScreenHeight(this) / 1.8)));
                    addPolyline(mAMap, mLatLng, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng), 0xFF1B6FFF);
                }

                addStationTextMarker(mList);
                addStationMarkers(mList);
                addselectSatationMarker(mTicket.onStation, mTicket);
                break;

            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
                mList.add(mTicket.onStation);
                mList.add(mTicket.offStation);
                // The camera is fitted to the two stations alone, without the user's position, and
                // no line is drawn.
                LatLngBounds.Builder builder = LatLngBounds.builder();
                builder.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));//上车站
                builder.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));//下车站

                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), AndroidUtils.getScreenWidth(this) / 6,
                        AndroidUtils.getScreenWidth(this) / 6, AndroidUtils.getScreenHeight(this) / 6, (int) (AndroidUtils.getScreenHeight(this) / 1.8)));

                addStationTextMarker(mList);//文字备注
                addStationMarkers(mList);//添加标记点
                addselectSatationMarker(mList);//添加标签
                break;

            case 3:
            case 4:
            case 5:
                // The bus marker is moved before the bounds are built, so it shows even when the
                // user's location is unknown.
                addBusMarkers(mAMap);
                mList.add(mTicket.onStation);
                if (mLatLng != null && mLatLng.latitude > 0 && mLatLng.longitude > 0 && mTicket.onStation != null) {
                    LatLngBounds.Builder builder1 = LatLngBounds.builder();
                    builder1.include(new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));//上车站
                    builder1.include(mLatLng);//当前位置
                    // The bus point widens the bounds only when gpsList has at least one entry.
                    if (mBusPosition != null && !ValidateUtils.isEmptyList(mBusPosition.gpsList))
                        builder1.include(new LatLng(mBusPosition.gpsList.get(0).lat, mBusPosition.gpsList.get(0).lng));//当前车位置
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder1.build(), AndroidUtils.getScreenWidth(this) / 6,
                            AndroidUtils.getScreenWidth(this) / 6, AndroidUtils.getScreenHeight(this) / 6, (int) (AndroidUtils.getScreenHeight(this) / 1.8)));

                    addPolyline(mAMap, mLatLng, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng), 0xFF1B6FFF);
                }

                // The teal dotted line from bus to boarding station is drawn independently of the
                // user's location.
                if (mBusPosition != null && mBusPosition.gpsList != null && mBusPosition.gpsList.size() > 0
                        && mTicket.onStation != null)
                    addPolylineBusToStation(mAMap, new LatLng(mBusPosition.gpsList.get(0).lat, mBusPosition.gpsList.get(0).lng),
                            new LatLng(mTicket.onStation.lat, mTicket.onStation.lng), 0xFF0EC0CA);

                addStationTextMarker(mList);//文字备注
                addStationMarkers(mList);//添加标记点
                addselectSatationMarker(mTicket.onStation, mTicket);
                break;

            case 6:
                addBusMarkers(mAMap);
                mList.add(mTicket.offStation);

                // Reuses the builder variable declared in the 7–15 branch, which is legal because
                // the whole switch is one scope.
                builder = LatLngBounds.builder();
                builder.include(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng));//下车站
                builder.include(mLatLng);//当前位置
                if (mBusPosition != null && !ValidateUtils.isEmptyList(mBusPosition.gpsList))
                    builder.include(new LatLng(mBusPosition.gpsList.get(0).lat, mBusPosition.gpsList.get(0).lng));//当前车位置
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), AndroidUtils.getScreenWidth(this) / 6,
                        AndroidUtils.getScreenWidth(this) / 6, AndroidUtils.getScreenHeight(this) / 6, (int) (AndroidUtils.getScreenHeight(this) / 1.8)));

                if (mBusPosition != null && mBusPosition.gpsList != null && mBusPosition.gpsList.size() > 0
                        && mTicket.offStation != null)
                    addPolylineBusToStation(mAMap, new LatLng(mBusPosition.gpsList.get(0).lat, mBusPosition.gpsList.get(0).lng),
                            new LatLng(mTicket.offStation.lat, mTicket.offStation.lng), 0xFF0EC0CA);

                addStationTextMarker(mList);//文字备注
                addStationMarkers(mList);//添加标记点
                addselectSatationMarker(mTicket.offStation, mTicket);
                break;
        }
    }

    /*画路线*/
    private void addPolyline(AMap map, LatLng startPoint, LatLng endPoint, int color) {
        if (startPoint == null)
            return;

        if (endPoint == null)
            return;

        if (map == null)
            return;

        if (mPolyline != null) {
            mPolyline.remove();
        }
        List<LatLng> drivePolylineListData = new ArrayList<>();
        drivePolylineListData.add(startPoint);
        drivePolylineListData.add(endPoint);

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(drivePolylineListData);
        polylineOptions.width(AndroidUtils.dp2px(App.Instance(), 5));
        polylineOptions.color(color);
        polylineOptions.setDottedLineType(1);
        polylineOptions.setDottedLine(true);
        mPolyline = map.addPolyline(polylineOptions);
    }

    /*画路线*/
    protected void addPolylineBusToStation(AMap map, LatLng startPoint, LatLng endPoint, int color) {
        if (startPoint == null)
            return;

        if (endPoint == null)
            return;

        if (map == null)
            return;

        if (mBusPolyline != null) {
            mBusPolyline.remove();
        }
        List<LatLng> drivePolylineListData = new ArrayList<>();
        drivePolylineListData.add(startPoint);
        drivePolylineListData.add(endPoint);

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(drivePolylineListData);
        polylineOptions.width(AndroidUtils.dp2px(App.Instance(), 2.5f));
        polylineOptions.color(color);
        polylineOptions.setDottedLine(true);
        mBusPolyline = map.addPolyline(polylineOptions);
    }

    /*添加车辆标记并平滑移动*/
    protected void addBusMarkers(AMap map) {
        // Any running animation is stopped first, even when there is no new position to show.
        if (mSmoothMoveMarker != null) {
            mSmoothMoveMarker.stopMove();
        }

        if (mBusPosition == null)
            return;

        if (ValidateUtils.isEmptyList(mBusPosition.gpsList))
            return;

        CityBusPositionBean.BusGps gps = mBusPosition.gpsList.get(0);
        LatLng busPoint = new LatLng(gps.lat, gps.lng);

        //只保留上一次和本次的车辆位置
        if (points.size() == 2)
            points.remove(0);
        points.add(busPoint);

        LatLng startPoint = points.get(0);
        // The point nearest to the first stored point gives the index the movement starts from;
        // that entry is reset to the start point and the animation runs over the sublist from
        // there to the end.
        Pair pair = SpatialRelationUtil.calShortestDistancePoint(points, startPoint);
        points.set((Integer) pair.first, startPoint);
        List<LatLng> movePoints = points.subList((Integer) pair.first, points.size());

        if (mSmoothMoveMarker == null) {
            mSmoothMoveMarker = new SmoothMoveMarker(map);
            mSmoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_logo));
        }

        // The heading comes from the reported angle of the newest GPS entry.
        mSmoothMoveMarker.setRotate(gps.angle);
        // With only one point there is nothing to animate, so the marker is placed directly and
        // startSmoothMove is skipped.
        if (points.size() >= 2) {
            mSmoothMoveMarker.setPoints(movePoints);
        } else {
            mSmoothMoveMarker.setPosition(busPoint);
        }
        mSmoothMoveMarker.getMarker().setZIndex(100f);
        mSmoothMoveMarker.getMarker().hideInfoWindow();
        // Each move between two reports takes 3 seconds.
        mSmoothMoveMarker.setTotalDuration(3);
        if (points.size() >= 2) {
            mSmoothMoveMarker.startSmoothMove();
        }
    }

    @Override
    protected void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        // Page-leave analytics are sent on pause, paired with the page-start event sent on resume.
        BuriedCityBusTicket.upLoadEndPage(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        BuriedCityBusTicket.upLoadStartPage(this);
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        super.onLocationChanged(aMapLocation);
    }

    /**
     * Only the stored position changes here; the map is not redrawn until the next ticket response
     * or a tap on the location button.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            // mLatLng is replaced when either latitude or longitude differs.
            if (mLatLng == null || (mLatLng.latitude != location.getLatitude() || mLatLng.longitude != location.getLongitude())) {
                mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
    }

    /**
     * The back button closes the screen; the location button pans to the user's stored position at
     * the current zoom and does nothing if none is known.
     */
    @OnClick({R.id.ticket_location, R.id.ticket_detail_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ticket_detail_back:
                finish();
                break;

            case R.id.ticket_location:
                if (mLatLng != null) {
                    mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mLatLng));
                }
                break;
        }
    }

    /**
     * 查询车票详情，失败
     **/
    @Override
    public void onTicketForTripInfoFail(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    /*查询车票详情，成功 */
    @Override
    public void onTicketForTripInfoSuccess(CityBusTicketBean ticketInfo) {
        dismissProcessDialog();
        showTicketSuccess(ticketInfo);
    }

    /**
     * A null result shows a toast and keeps the previous ticket; otherwise the bottom panel and
     * location button are shown, the ticket view is filled and the map is redrawn.
     */
    private void showTicketSuccess(CityBusTicketBean ticketInfo) {
        if (ticketInfo == null) {
            toastMsg("车票信息未找到");
            return;
        }

        mTicket = ticketInfo;
        mLayoutBottom.setVisibility(View.VISIBLE);
        mLocally.setVisibility(View.VISIBLE);
        mTicketView.setTicket(ticketInfo);
        addStationToMap();
    }

    /**
     * Builds the cancel details from the stored ticket and opens the cancel screen with both
     * stations; mTicket must already be loaded.
     */
    @Override
    public void onsRefundSuccess() {
        dismissProcessDialog();

        CancelDetail detail = new CancelDetail();
        detail.ticketId = mTicket.ticketId;
        detail.from = 1;//城际拼车
        detail.ishasFee = false;

        // Status maps to status/type: 1, 2, 12, 13, 3, 4 and 5 give 0/1; 7 gives 2/2; 6 gives 1/2;
        // anything else, for example 8, gives 0/3. A fee is flagged only for tripStatus 2.
        switch (mTicket.tripStatus) {
            case 1:
            case 2:
            case 12:
            case 13:
                detail.status = 0;
                if (mTicket.tripStatus == 2)
                    detail.ishasFee = true;
                detail.type = 1;
                break;

            case 7:
                detail.status = 2;
                detail.type = 2;
                break;

            case 3:
            case 4:
            case 5:
                detail.status = 0;
                detail.type = 1;
                break;

            case 6:
                detail.status = 1;
                detail.type = 2;
                break;

            default:
                detail.status = 0;
                detail.type = 3;
                break;
        }
        detail.hasUsedCoupon = true;

        detail.orderAppointment = 3;

        //城市
        detail.areaId = mTicket.onAreaId;

        CancelOrderActivity.launch(this, detail, mTicket.onStation, mTicket.offStation, 1, true);
    }

    @Override
    public void onsRefundFail(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void showOpenTicketSuccess(Ticket ticket) {
        dismissProcessDialog();
        // The appointment type is forced to 3 before the ticket screen opens.
        ticket.orderAppointment = 3;
        TicketActivity.launch(this, ticket);
    }

    /**
     * Position failures are ignored; the map keeps the last drawn bus position.
     */
    @Override
    public void onBusPositionFail(String msg) {
    }

    @Override
    public void onBusPositionSuccess(CityBusPositionBean busPosition) {
        // The position is stored here and drawn by the next ticket response. The first position
        // that arrives after the ticket is drawn at once.
        boolean first = mBusPosition == null;
        mBusPosition = busPosition;
        if (first && mTicket != null)
            addStationToMap();
    }

    /**
     * Opens the share sheet with the server's title, text, link and image after removing the two
     * channels labelled here.
     */
    @Override
    public void showShareSuccess(ShareEvent shareEvent) {
        dismissProcessDialog();
        SocialShareDialog mSocialShareDialog = new SocialShareDialog(this);
        mSocialShareDialog.remove("复制链接");
        mSocialShareDialog.remove("QQ");
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(shareEvent.title);
        shareModel.setContent(shareEvent.content);
        shareModel.setShareUrl(shareEvent.shareUrl);
        shareModel.setImageUrl(shareEvent.imageUrl);
        mSocialShareDialog.setShareModel(shareModel);
        mSocialShareDialog.show();
    }

    private CenterDialog mDialog;

    /**
     * Builds a centred notice that cancelling is no longer allowed; tapping the formatted phone
     * number calls the given customer service number.
     */
    private void showNoCancelDialog(CancelDetail refund) {
        View headerView = LayoutInflater.from(CityBusTicketDetailActivity.this)
                .inflate(R.layout.module_carpool_dialog_content_footer, null, false);

        TextView tv_title = headerView.findViewById(R.id.tv_title);
        tv_title.setText("取消订单");

        TextView tv_content = headerView.findViewById(R.id.tv_content);
        tv_content.setText(Html.fromHtml("您今天已取消过<font color=#FF5C32>3</font>次订单，不可再操作取消！" +
                "如有疑问，请联系蓝鲸巴士客服"));

        TextView tv_desc = headerView.findViewById(R.id.tv_desc);
        tv_desc.setText(StringUtils.formatPhoneNume(refund.customerPhoneNum));
        tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.callService(CityBusTicketDetailActivity.this, refund.customerPhoneNum);
            }
        });

        TextView btn_confirm = headerView.findViewById(R.id.btn_confirm);
        btn_confirm.setText("好的");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is assigned only after show returns, so the check guards a tap that
                // arrives before it is set.
                if (mDialog != null)
                    mDialog.getDialog().dismiss();
            }
        });

        mDialog = new CenterDialog.Builder(CityBusTicketDetailActivity.this)
                .setContentView(headerView)
                .build()
                .show();
    }

    /**
     * Empty messages are silently dropped, while showOpenTicketFailure always shows its message.
     */
    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showToastCenter(CityBusTicketDetailActivity.this, msg);
    }

    @Override
    public void showOpenTicketFailure(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(CityBusTicketDetailActivity.this, msg);
    }

    private SmallBusServiceDialog mServiceDialog;

    /**
     * The dialog is kept in mServiceDialog so onAddAppraiseSuccess can close it later.
     */
    @Override
    public void onComplaintSuccess(PassengerComplaint complaint) {
        dismissProcessDialog();
        mServiceDialog = new SmallBusServiceDialog();
        mServiceDialog.showPassengerComplaint(CityBusTicketDetailActivity.this, complaint, complaint.complaintLabel, complaint.detail);
    }

    @Override
    public void onAppraiseSuccess(PassengerAppraise appraise) {
        dismissProcessDialog();
        mServiceDialog = new SmallBusServiceDialog();
        mServiceDialog.showPassengerAppraise(CityBusTicketDetailActivity.this, appraise, appraise.serviceScore, appraise.appraiseLabel);
    }

    /**
     * After a new rating is saved, the open dialog is closed and the ticket is queried again with
     * the current position, which redraws the ticket and the map; nothing happens if no service
     * dialog is open.
     */
    @Override
    public void onAddAppraiseSuccess() {
        dismissProcessDialog();
        if (mServiceDialog != null && mServiceDialog.dialog != null) {
            mServiceDialog.dialog.dismiss();

            //请求接口切换数据
            mPresenter.queryTicketForTripInfo(mTicketId, mLatLng.latitude, mLatLng.longitude);
        }
    }
}
