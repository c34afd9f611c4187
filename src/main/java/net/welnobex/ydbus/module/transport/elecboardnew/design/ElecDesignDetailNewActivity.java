/*
 * Shows one planned transit route on a map with its segment list, and lets the user swipe between
 * alternative plans. The launching intent carries a JSON list of plans and the index to open
 * first. onPostCreate parses the list, and the chosen plan and each later selected page feed the
 * segment adapter, the map helper and the app-wide route transform info. While the screen is
 * resumed, the presenter polls real-time bus info for the plan chosen at launch and pushes it into
 * the adapter. Segment taps open a bus line screen or a dialog that hands walking directions to an
 * installed map app.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.design;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.TextureMapView;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RouteDesignDetail;
import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.transport.elecboard.adapter.RouteDesignAdapter;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.MapUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ElecDesignDetailNewActivity extends BaseMvpActivity<ElecDesignDetailNewPresenter> implements
        ElecDesignDetailNewView{
    /**
     * Intent extra keys that both launch methods write and onPostCreate reads; DESIGN_RESULT holds
     * a JSON array of RouteDesignResult objects, and the position is an index into it.
     */
    public static final String DESIGN_RESULT = "design_result";
    public static final String DESIGN_RESULT_POSITION = "design_result_position";
    private static final String TAG = "ElecDesignDetail";
    @BindView(R.id.design_route_plan_map)
    TextureMapView mMapView;
    @BindView(R.id.return_img)
    ImageView returnImg;
    @BindView(R.id.design_bus_paths_viewpage)
    MyAutoScrollViewPager designBusPathsViewpage;
    @BindView(R.id.design_bus_segment_list)
    RecyclerView designBusSegmentList;
    @BindView(R.id.design_bus_paths_bottom_sheet)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.design_banner_indicator_layout)
    LinearLayout designBannerIndicatorLayout;
    private RouteDesignAdapter mDesignAdapter;
    private ElecDesignDetailMap mElecDesignDetailMap;
    private RouteDesignResult mDesignResult;
    private List<BusLineDetail> mBusLineDetailsRealTime;//实时线路集合
    /**
     * Every alternative plan parsed from the intent, in order; banner pages and page-change
     * lookups index into it, so it must be filled before initBanner runs.
     */
    private List<RouteDesignResult> routeDesignResultList = new ArrayList<>();
    /**
     * Read from the "key_biz_type" extra and 0 when absent; passed to the line screen and used to
     * decide whether polling asks for feeder-bus data.
     */
    private int bizType;
    private DesignBannerAdapter mDesignBannerAdapter;

    /**
     * Passes no business type, so bizType falls back to 0.
     */
    public static void launch(Context context, String designResult, int designResultPosition) {
        Intent intent = new Intent(context, ElecDesignDetailNewActivity.class);
        intent.putExtra(DESIGN_RESULT, designResult);
        intent.putExtra(DESIGN_RESULT_POSITION, designResultPosition);
        context.startActivity(intent);
    }

    public static void launch(Context context, String designResult, int designResultPosition,
                              int bizType) {
        Intent intent = new Intent(context, ElecDesignDetailNewActivity.class);
        intent.putExtra(DESIGN_RESULT, designResult);
        intent.putExtra(DESIGN_RESULT_POSITION, designResultPosition);
        intent.putExtra("key_biz_type", bizType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_detail_new);
        ButterKnife.bind(this);

        // The map view gets the lifecycle call with the saved state before initMap hands it to the
        // map helper.
        mMapView.onCreate(savedInstanceState);
        bizType = getIntent().getIntExtra("key_biz_type", 0);

        // Only wiring happens here; plan data is loaded in onPostCreate, once the views, adapter
        // and map helper all exist.
        initMap();
        initView();
    }

    /**
     * Gives one plan's segments to the map helper, both as route nodes and as stations; used for
     * the first plan and for each newly selected banner page.
     */
    private void addMapData(List<RouteDesignDetail> routeDesignDetails) {
        mElecDesignDetailMap.setRouteNodes(routeDesignDetails);
        mElecDesignDetailMap.addStations(routeDesignDetails);
    }

    private void initMap() {
        mElecDesignDetailMap = new ElecDesignDetailMap();
        mElecDesignDetailMap.initMap(mMapView, this, false);
        mElecDesignDetailMap.initScrollViewSetting(mNestedScrollView);
    }

    private void initView() {
        designBusSegmentList.setLayoutManager(new LinearLayoutManager(this));
        mDesignAdapter = new RouteDesignAdapter();
        mDesignAdapter.setOnItemClickListener(new RouteDesignAdapter.OnItemClickListener() {
            @Override
            public void onItemRootClick(RouteDesignDetail designDetail) {

            }

            @Override
            public void onBusItemTitleClick(RouteDesignDetail designDetail) {
                // Type "1" segments are bus rides, and a BusLineDetail carrying only the line id
                // and direction is enough to open the line screen; type "2" segments only show a
                // toast, and other types do nothing.
                if ("1".equals(designDetail.type)) {
                    BusLineDetail busLineDetail = new BusLineDetail();
                    busLineDetail.lineId = designDetail.lineId;

                    busLineDetail.direction = designDetail.direction;
                    ElecLineNewActivity.launchFromRouteDesign(ElecDesignDetailNewActivity.this,
                            busLineDetail, bizType);
                } else if ("2".equals(designDetail.type)) {
                    toastMessage(R.string.can_not_check_subway);
                }
            }

            @Override
            public void onWalkNaviClick(RouteDesignDetail routeDesignDetail) {
                // Both ends are needed to build either map URI; if either is missing, the dialog
                // is never shown.
                BusStation startNode = routeDesignDetail.startPoint;
                BusStation endNode = routeDesignDetail.endPoint;
                if (startNode == null || endNode == null) {
                    toastMessage(R.string.params_error);
                    return;
                }
                Dialog dialog = new Dialog(ElecDesignDetailNewActivity.this,
                        R.style.BottomDialog);
                View contentView = LayoutInflater.from(ElecDesignDetailNewActivity.this).
                        inflate(R.layout.dialog_select_map_to_navi, null);

                TextView baiduTv = (TextView) contentView.findViewById(R.id.dialog_select_map_tv_baidu);
                TextView gaodeTv = (TextView) contentView.findViewById(R.id.dialog_select_map_tv_gaode);
                // 点击百度
                baiduTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The baidumap scheme URI carries the stored coordinates as lat,lng pairs
                        // and declares them bd09ll, so no conversion is done for this option.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("baidumap://map/direction?" +
                                "origin=" + startNode.lat + "," + startNode.lng +
                                "&destination=" + endNode.lat + "," + endNode.lng +
                                "&coord_type=bd09ll&src=示例应用&mode=walking"));
                        // resolveActivity returns null when no installed app handles the URI, and
                        // then a toast replaces startActivity, which would otherwise throw
                        // ActivityNotFoundException; the dialog closes either way.
                        ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent,
                                PackageManager.MATCH_DEFAULT_ONLY);
                        if (resolveInfo == null) {
                            toastMessage("您尚未安装百度地图");
                        } else {
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
                // 点击高德
                gaodeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Re-reads the ends from the segment; both were checked for null before
                        // the dialog was built.
                        BusStation s = routeDesignDetail.startPoint;
                        BusStation e = routeDesignDetail.endPoint;

                        //进行坐标系转换
                        double[] start = MapUtil.bd2gcj(s.lat, s.lng);
                        double[] end = MapUtil.bd2gcj(e.lat, e.lng);

                        // The androidamap route URI gets coordinates converted by MapUtil.bd2gcj,
                        // with each result read as [lat, lon], and uses the station names as
                        // origin and destination labels; dev=0 and t=4 are passed as they stand.
                        intent.setData(Uri.parse("androidamap://route?sourceApplication=示例应用" +
                                "&slat=" + start[0] + "&slon=" + start[1] + "&sname=" + s.stationName +
                                "&dlat=" + end[0] + "&dlon=" + end[1] + "&dname=" + e.stationName + "" +
                                "&dev=0&t=4"));
                        ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent,
                                PackageManager.MATCH_DEFAULT_ONLY);
                        if (resolveInfo == null) {
                            toastMessage("您尚未安装高德地图");
                        } else {
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(contentView);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);

                // The window may be null; when present, it is made full width and content height,
                // its y is set to the full display height, and the animation style is applied.
                // onWindowAttributesChanged then applies the edited params.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.PopwindowAnimation);
                    WindowManager.LayoutParams wl = window.getAttributes();
                    wl.x = 0;
                    WindowManager wm = (WindowManager)
                            App.Instance().getSystemService(Context.WINDOW_SERVICE);
                    int height = wm.getDefaultDisplay().getHeight();
                    wl.y = height;
                    wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialog.onWindowAttributesChanged(wl);

                }
                dialog.show();

            }
        });
        designBusSegmentList.setAdapter(mDesignAdapter);

        // Segment list height is the screen height minus 125 dp and the status bar; for example, a
        // 1920 px screen, 125 dp as 375 px at density 3 and a 72 px status bar give 1473 px.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.height = DimensionUtils.getScreenHeight() - DimensionUtils.dip2px(this, 125) - getStatusBarHeight(this);
        designBusSegmentList.setLayoutParams(layoutParams);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier gives 0 when the
     * resource is absent, and the height is then taken as 0.
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        return height;
    }

    /**
     * Runs after onCreate and before the first onResume, so mDesignResult is already set when
     * onResume starts polling.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String designResultJsonStr = getIntent().getStringExtra(DESIGN_RESULT);
        // A missing position defaults to the first plan.
        int index = getIntent().getIntExtra(DESIGN_RESULT_POSITION, 0);
        if (ValidateUtils.isNotEmptyText(designResultJsonStr)) {
            // The list is cleared before parsing, so a parse failure leaves it empty, and the
            // empty check below then shows a toast and finishes the screen.
            try {
                routeDesignResultList.clear();
                routeDesignResultList.addAll(GsonUtils.jsonToObjectList(designResultJsonStr, RouteDesignResult.class));
                mDesignResult = routeDesignResultList.get(index);
            } catch (Exception ignored) {
            }
        }
        if (ValidateUtils.isEmptyList(routeDesignResultList)) {
            toastMessage(R.string.params_error);
            finish();
            return;
        }
        // Publishes the shown plan app-wide; each page change replaces it and onDestroy clears it
        // with null.
        App.getInstance().setupRouteDesignTransformInfo(mDesignResult);
        // A plan without segments leaves the segment list and the map as they were.
        if (ValidateUtils.isNotEmptyList(mDesignResult.designDetails)) {
            mDesignAdapter.setDesignDetails(mDesignResult.designDetails);
            addMapData(mDesignResult.designDetails);
        }
        initBanner(index);
    }

    /**
     * Builds one banner page per plan. Both branches stop auto-scroll, so pages change only by
     * swiping, and a single plan hides the dot row. pos is applied only when it is below the list
     * size. The listener is attached after setCurrentItem, so the initial selection does not run
     * onPageSelected; onPostCreate has already loaded that plan.
     */
    private void initBanner(int pos) {
        mDesignBannerAdapter = new DesignBannerAdapter(this, routeDesignResultList);
        designBusPathsViewpage.setAdapter(mDesignBannerAdapter);
        if (mDesignBannerAdapter.getCount() == 1) {
            designBusPathsViewpage.stopAutoScroll();
            designBannerIndicatorLayout.setVisibility(View.GONE);
        } else {
            designBusPathsViewpage.stopAutoScroll();
            designBannerIndicatorLayout.setVisibility(View.VISIBLE);
            setCircleIndicator(pos, routeDesignResultList.size());
        }
        if (pos < routeDesignResultList.size()) {
            designBusPathsViewpage.setCurrentItem(pos);
        }
        designBusPathsViewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A selected page refreshes the dots, the app-wide info, the segment list and the
                // map, but not mDesignResult, so polling keeps using the plan chosen at launch.
                setCircleIndicator(position, routeDesignResultList.size());
                App.getInstance().setupRouteDesignTransformInfo(routeDesignResultList.get(position));
                if (ValidateUtils.isNotEmptyList(routeDesignResultList.get(position).designDetails)) {
                    mDesignAdapter.setDesignDetails(routeDesignResultList.get(position).designDetails);
                    addMapData(routeDesignResultList.get(position).designDetails);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Wired through the view binding; only the back image finishes the screen.
     */
    @OnClick({R.id.return_img})
    public void onClick(View view) {
        if (view.getId() == R.id.return_img) {
            finish();
        }
    }

    /**
     * Releases the map helper and clears the app-wide route info that onPostCreate and page
     * changes set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mElecDesignDetailMap.onDestroy();
        App.getInstance().setupRouteDesignTransformInfo(null);
    }

    /**
     * Stops polling; onResume starts a fresh loop, so updates run only while the screen is in the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag asks for feeder-bus data when bizType equals the FEEDER_BUS type.
        if (mDesignResult != null) {
            getPresenter().loadRealTimeInfo(mDesignResult, bizType == BizTypeEnum.FEEDER_BUS.getType());
        }
    }

    /**
     * Ignored if the adapter does not exist yet; otherwise the new list replaces the stored one
     * and goes to the adapter.
     */
    @Override
    public void onRealTimeInfoLoaded(List<BusLineDetail> busLineDetails) {
        if (mDesignAdapter != null) {
            mBusLineDetailsRealTime = busLineDetails;
            mDesignAdapter.setRealTimeInfo(busLineDetails);
        }
    }

    @NonNull
    @Override
    public ElecDesignDetailNewPresenter createPresenter() {
        return new ElecDesignDetailNewPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Rebuilds the dot row from scratch as bannerCount dots of 20x20 px with 12 px side margins,
     * blue at position and gray elsewhere; for example, position 1 of 3 gives gray, blue, gray. A
     * position outside 0..bannerCount-1 leaves every dot gray.
     */
    private void setCircleIndicator(int position, int bannerCount) {
        designBannerIndicatorLayout.removeAllViews();
        ImageView imageView;
        for (int i = 0; i < bannerCount; i++) {
            imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(12, 0, 12, 0);
            imageView.setLayoutParams(params);
            if (i == position) {
                imageView.setImageResource(R.drawable.circle_indicator_blue);
            } else {
                imageView.setImageResource(R.drawable.circle_indicator_gray);
            }
            designBannerIndicatorLayout.addView(imageView);
        }
    }
}
