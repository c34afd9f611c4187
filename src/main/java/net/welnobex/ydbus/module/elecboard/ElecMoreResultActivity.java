/*
 * Shows the full list of one kind of search result (addresses, stations or bus lines), passed in
 * as JSON, and reacts to taps according to a launch mode. Three static starters build the intent
 * with the result kind, the JSON and the keyword, and for modes 2 and 3 they also put the mode
 * itself. onPostCreate reads those extras, inflates a single titled section into the scroll view
 * and fills it with one row per parsed entity. Each row carries its entity as a view tag. onClick
 * reads that tag back and, depending on the mode, opens a detail page, returns the choice as
 * Address JSON, or starts a route plan from a start address carried in the intent.
 */
package net.welnobex.ydbus.module.elecboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.transport.elecboard.ElecSearchResult;
import net.welnobex.ydbus.api.model.BusRouteDesignModel;
import net.welnobex.ydbus.api.model.HistoryModel;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;

/**
 * 地图搜索 的 更多结果页 , 供用户查看线路,站点或地址的更多结果
 *
 */

public class ElecMoreResultActivity extends BaseAnalysisActivity implements View.OnClickListener {

    /**
     * Bound in onCreate. As a ScrollView it may hold only one direct child, so addResultItem
     * attaches a single section view that holds every row.
     */
    @Bind(R.id.elec_more_result_container) ScrollView mContainer;
    /**
     * 启动模式
     * 1. 常规模式 , 点击列表项 默认跳转到站点/线路/地址对应的页面
     * 2. 选址模式 , 点击列表项返回选中的地址数据
     * 3. 规划模式 , 点击列表项将选中结果作为 规划路线的 终点 进行显示
     */
    private int launchType;

    /**
     * Only binds views here. The intent is read later in onPostCreate, by which time mContainer is
     * set.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_more_result);
        ButterKnife.bind(this);
    }

    /**
     * Rendering happens only when both the JSON and the keyword are non-empty. Otherwise the page
     * stays blank and launchType keeps its default of 0.
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            ElecSearchResult resultType = (ElecSearchResult) intent.getSerializableExtra("result_type");
            String resultJson = intent.getStringExtra("more_result_json");
            String searchKey = intent.getStringExtra("search_key_word");
            if (!StringUtils.isEmpty(resultJson) && !StringUtils.isEmpty(searchKey)) {
                // Defaults to 1 because startMoreResult puts no launch_type extra. Only the other
                // two starters set 2 or 3.
                launchType = intent.getIntExtra("launch_type", 1);
                tvToolBarTitle.setText(searchKey);
                addResultItem(resultJson, resultType);
            }
        }
    }

    /**
     * Builds the single section: the title and left icon follow the result kind, and the divider
     * and "more" link of the shared search-result layout are hidden. The rows go into the inner
     * LinearLayout before the section is attached.
     */
    private void addResultItem(String resultJson, ElecSearchResult resultType) {
        // attachToRoot is false so the ScrollView's layout params are applied without adding the
        // view yet. The section is added once it is filled, at the end of this method.
        View v = LayoutInflater.from(this).inflate(R.layout.elec_search_result, mContainer, false);
        TextView tvItemName = (TextView) v.findViewById(R.id.elec_search_result_item_tv_title);
        Drawable leftIcon = null;
        switch (resultType) {
            case ADDRESS:
                tvItemName.setText(R.string.where_want_to_go);
                leftIcon = getResources().getDrawable(R.mipmap.icon_where_to_go);
                break;
            case STATION:
                tvItemName.setText(R.string.relevant_station);
                leftIcon = getResources().getDrawable(R.mipmap.icon_bus_station_gray);
                break;
            case LINE:
                tvItemName.setText(R.string.relevant_bus_line);
                leftIcon = getResources().getDrawable(R.mipmap.icon_bus_line);
                break;
        }
        if (leftIcon != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // size is set first.
            leftIcon.setBounds(0, 0, leftIcon.getIntrinsicWidth(), leftIcon.getIntrinsicHeight());
            tvItemName.setCompoundDrawables(leftIcon, null, null, null);
        }

        View divider = v.findViewById(R.id.elec_search_result_divider);
        TextView tvMore = (TextView) v.findViewById(R.id.elec_search_result_item_tv_more);
        divider.setVisibility(View.GONE);
        tvMore.setVisibility(View.GONE);

        LinearLayout container = (LinearLayout) v.findViewById(R.id.elec_search_result_item_container);
        fillResultItems(resultJson, resultType, container);
        mContainer.addView(v);
    }

    /**
     * Parses the JSON into the list type that matches the result kind and hands it to the matching
     * row builder. The anonymous TypeToken subclasses keep the generic element type that Gson
     * needs to build Address, BusStation or BusLineDetail objects.
     */
    private void fillResultItems(String resultsJson, ElecSearchResult resultType, LinearLayout container) {
        switch (resultType) {
            case ADDRESS:
                List<Address> addresses = GsonUtils.fromJson(resultsJson, new TypeToken<List<Address>>() {
                });
                addAddressItems(addresses, container);
                break;
            case STATION:
                List<BusStation> busStationList = GsonUtils.fromJson(resultsJson, new TypeToken<List<BusStation>>() {
                });
                addStationItems(busStationList, container);
                break;
            case LINE:
                List<BusLineDetail> busLineList = GsonUtils.fromJson(resultsJson, new TypeToken<List<BusLineDetail>>() {
                });
                addLineItems(busLineList, container);
                break;
        }
    }

    /**
     * 填充线路列表
     */
    private void addLineItems(List<BusLineDetail> lineList, LinearLayout container) {
        // Each line row is a fixed 50.88dp RelativeLayout with a 22.08dp left margin and an
        // 11.52dp right margin. The line name sits at the left, vertically centred, and the start
        // and end stations are right-aligned, for example "A-B".
        for (BusLineDetail item : lineList) {
            RelativeLayout itemContainer = new RelativeLayout(this);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(ElecMoreResultActivity.this, 50.88f));
            containerParams.leftMargin = DensityUtils.dpToPx(ElecMoreResultActivity.this, 22.08f);
            containerParams.rightMargin = DensityUtils.dpToPx(ElecMoreResultActivity.this, 11.52f);
            itemContainer.setLayoutParams(containerParams);

            TextView tvName = new TextView(this);
            // getDimensionPixelSize already returns pixels, so the size is set in PX units to
            // avoid scaling it a second time.
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_title));
            tvName.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            tvName.setText(item.lineName);
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tvName.setLayoutParams(nameParams);
            itemContainer.addView(tvName);


            TextView tvBrief = new TextView(this);
            tvBrief.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_label_large));
            tvBrief.setTextColor(getResources().getColor(R.color.new_divider_gray));
            RelativeLayout.LayoutParams tvBriefParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvBriefParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tvBriefParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvBrief.setLayoutParams(tvBriefParams);
            tvBrief.setText(item.startStation + "-" + item.endStation);
            itemContainer.addView(tvBrief);

            // The entity is kept as the tag so that the shared onClick can tell row kinds apart
            // with instanceof.
            itemContainer.setTag(item);
            itemContainer.setOnClickListener(this);

            container.addView(itemContainer);
        }
    }

    /**
     * Station rows are plain TextViews with the same 50.88dp height and 22.08dp left margin as
     * line rows. CENTER_VERTICAL centres the text within that fixed height.
     */
    private TextView createItemTextView() {
        TextView tvItem = new TextView(this);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 50.88f));
        tvParams.leftMargin = DensityUtils.dpToPx(ElecMoreResultActivity.this, 22.08f);
        tvItem.setLayoutParams(tvParams);
        tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_title));
        tvItem.setTextColor(getResources().getColor(R.color.new_text_primary_black));
        tvItem.setGravity(Gravity.CENTER_VERTICAL);
        return tvItem;

    }

    /**
     * 填充站点列表
     */
    private void addStationItems(List<BusStation> stationList, LinearLayout container) {
        for (BusStation item : stationList) {
            TextView tvItem = createItemTextView();
            tvItem.setText(item.getStationNameWithDirection());
            tvItem.setTag(item);
            tvItem.setOnClickListener(this);
            container.addView(tvItem);
        }
    }

    /**
     * 填充地址列表
     */
    private void addAddressItems(List<Address> addrList, LinearLayout container) {
        // Address rows grow with their content: a vertical LinearLayout with 14.4dp top and bottom
        // padding stacks the name over a single-line detail placed 4.8dp below it.
        for (Address item : addrList) {
            LinearLayout addrItem = new LinearLayout(this);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addrItem.setOrientation(LinearLayout.VERTICAL);
            containerParams.leftMargin = DensityUtils.dpToPx(ElecMoreResultActivity.this, 22.08f);
            addrItem.setLayoutParams(containerParams);
            addrItem.setPadding(0,DensityUtils.dpToPx(this, 14.4f),0, DensityUtils.dpToPx(this, 14.4f));


            TextView tvName = new TextView(this);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_title));
            tvName.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            tvName.setText(item.name);
            addrItem.addView(tvName);

            TextView tvAddress = new TextView(this);
            // Unlike the title, this size is given in dip, so it does not follow the user's font
            // scale.
            tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.56f);
            tvAddress.setTextColor(getResources().getColor(R.color.new_text_gray));
            tvAddress.setSingleLine();
            tvAddress.setText(item.addressDetail);
            LinearLayout.LayoutParams addrParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addrParams.topMargin = DensityUtils.dpToPx(ElecMoreResultActivity.this, 4.8f);
            tvAddress.setLayoutParams(addrParams);
            addrItem.addView(tvAddress);

            addrItem.setTag(item);
            addrItem.setOnClickListener(this);
            container.addView(addrItem);
        }
    }

    /**
     * Dispatches on launchType first and on the tag's runtime type second. Views without a tag are
     * ignored.
     */
    @Override public void onClick(View v) {
        Object item = v.getTag();
        if (item != null) {
            // Mode 1 opens the page for the tapped entity. Addresses and stations are recorded in
            // history, while lines are opened without a history entry.
            if (launchType == 1) {
                if (item instanceof Address) {
                    Address address = (Address) item;
                    HistoryModel.getsInstance().saveAddressHistory(address);
                    ElecRouteDesignActivity.start(ElecMoreResultActivity.this, address);
                } else if (item instanceof BusStation) {
                    BusStation busStation = (BusStation) item;
                    ElecStationActivity.start(this, busStation);
                    HistoryModel.getsInstance().saveStationHistory(busStation);
                } else if (item instanceof BusLineDetail) {
                    BusLineDetail lineDetail = (BusLineDetail) item;
                    ElecLineActivity.launch(this, lineDetail);
                }
            } else if (launchType == 2) {
                if (item instanceof Address) {
                    Address address = (Address) item;
                    Intent intent = new Intent();
                    intent.putExtra("result_data", GsonUtils.toJson(address));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (item instanceof BusStation) {
                    BusStation busStation = (BusStation) item;
                    // A station is reduced to an Address holding its name and coordinates with no
                    // detail, so the caller receives the same Address shape for either kind of
                    // row.
                    Address address = new Address();
                    address.name = busStation.stationName;
                    address.lng = busStation.lng;
                    address.lat = busStation.lat;
                    address.addressDetail = null;

                    Intent intent = new Intent();
                    intent.putExtra("result_data", GsonUtils.toJson(address));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (item instanceof BusLineDetail) {
                }
            } else if (launchType == 3) {
                if (item instanceof Address) {
                    Address endAddress = (Address) item;
                    String busStationJson = getIntent().getStringExtra("extra_search_start_station");
                    Address startAddress = null;
                    // A missing or unparsable start extra leaves startAddress null, and the tap
                    // then does nothing because the parse exception is caught here.
                    try {
                        if (StringUtils.isNotEmpty(busStationJson)) {
                            startAddress = GsonUtils.fromJson(busStationJson, Address.class);
                        }
                    } catch (Exception e) {
                        startAddress = null;
                    }
                    // With a valid start, the start-end pair is saved to route history and the
                    // design result page opens for it.
                    if (startAddress != null) {
                        BusRouteDesignModel.getInstance().saveRouteDesignHistory(startAddress, endAddress);
                        ElecDesignResultActivity.start(ElecMoreResultActivity.this, startAddress, endAddress);
                    }
                } else if (item instanceof BusStation) {
                    BusStation busStation = (BusStation) item;
                    // Same conversion as in mode 2, so a station can also serve as a route end
                    // point.
                    Address endAddress = new Address();
                    endAddress.name = busStation.stationName;
                    endAddress.lng = busStation.lng;
                    endAddress.lat = busStation.lat;
                    endAddress.addressDetail = null;
                    String busStationJson = getIntent().getStringExtra("extra_search_start_station");
                    Address startAddress = null;
                    try {
                        if (StringUtils.isNotEmpty(busStationJson)) {
                            startAddress = GsonUtils.fromJson(busStationJson, Address.class);
                        }
                    } catch (Exception e) {
                        startAddress = null;
                    }
                    if (startAddress != null) {
                        BusRouteDesignModel.getInstance().saveRouteDesignHistory(startAddress, endAddress);
                        ElecDesignResultActivity.start(ElecMoreResultActivity.this, startAddress, endAddress);
                    }
                } else if (item instanceof BusLineDetail) {
                }
            }

        }
    }

    /**
     * Reports RESULT_CANCELED so that a mode 2 caller can tell a back press from a selection.
     */
    @Override public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Mode 1 launch. There is no launch_type extra, so onPostCreate falls back to 1.
     */
    public static void startMoreResult(Context ctx, ElecSearchResult type, String resultJson, String searchKey) {
        Intent intent = new Intent(ctx, ElecMoreResultActivity.class);
        intent.putExtra("result_type", type);
        intent.putExtra("more_result_json", resultJson);
        intent.putExtra("search_key_word", searchKey);
        ctx.startActivity(intent);
    }

    /**
     * Mode 2 launch. It needs an Activity so that the chosen Address comes back through
     * onActivityResult with request code 1012.
     */
    public static void startMoreResultForResult(Activity context, ElecSearchResult type, String resultJson, String searchKey) {
        Intent intent = new Intent(context, ElecMoreResultActivity.class);
        intent.putExtra("launch_type", 2);
        intent.putExtra("result_type", type);
        intent.putExtra("more_result_json", resultJson);
        intent.putExtra("search_key_word", searchKey);
        context.startActivityForResult(intent, 1012);
    }

    /**
     * Mode 3 launch. The start address travels as JSON in extra_search_start_station, and no
     * result is returned to the caller.
     */
    public static void startMoreResultFromRoute(Context ctx, Address startAddress, ElecSearchResult searchType, String resultJson, String searchKey) {
        Intent intent = new Intent(ctx, ElecMoreResultActivity.class);
        intent.putExtra("launch_type", 3);
        intent.putExtra("extra_search_start_station", GsonUtils.toJson(startAddress));
        intent.putExtra("result_type", searchType);
        intent.putExtra("more_result_json", resultJson);
        intent.putExtra("search_key_word", searchKey);
        ctx.startActivity(intent);
    }
}
