/*
 * Shows the full list of one kind of search result (addresses, stations or bus lines) passed in as
 * JSON, and decides what a tap on a row does. Static launch helpers pack the result kind, the
 * JSON, the search keyword, an optional business type and a launch mode into the Intent. onCreate
 * binds views and reads the business type, then onPostCreate reads the rest, titles the screen
 * with the keyword and builds the rows. Each row carries its parsed entity as its tag, with this
 * activity as click listener. onClick branches first on the launch mode and then on the tag's
 * class, so a tap only does something on a row built with a tag.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.BusRouteDesignModel;
import net.welnobex.ydbus.api.model.HistoryModel;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ElecMoreResultActivity extends BaseAnalysisActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by every launch helper and read back in onPostCreate; the launch
     * mode, business type and start address use literal keys instead.
     */
    public static final String RESULT_TYPE = "result_type";
    public static final String MORE_RESULT_JSON = "more_result_json";
    public static final String SEARCH_KEY_WORD = "search_key_word";

    @BindView(R.id.elec_more_result_container)
    ScrollView mContainer;

    /**
     * Launch mode read in onPostCreate. 1 opens detail screens, and it is the default because
     * neither plain launch overload puts a mode. 2 returns the picked place to the caller, and 3
     * plans a route from a stored start address. It stays 0 if onPostCreate returned early, and 0
     * matches no branch in onClick.
     */
    private int mLaunchType;
    /**
     * Business type from the "key_biz_type" extra, 0 when absent. It is compared against
     * FEEDER_BUS and FEEDER_PARK to pick which history store to write, and it is forwarded to the
     * next screens.
     */
    private int bizType;

    /**
     * Opens the list in mode 1 without a business type, so bizType reads as 0 on the other side.
     */
    public static void launch(Context context, ElecSearchResult type, String srcJson, String key) {
        Intent intent = new Intent(context, ElecMoreResultActivity.class);
        intent.putExtra(RESULT_TYPE, type);
        intent.putExtra(MORE_RESULT_JSON, srcJson);
        intent.putExtra(SEARCH_KEY_WORD, key);
        context.startActivity(intent);
    }

    /**
     * Same as the plain launch but also forwards bizType, which selects the feeder history stores
     * and is passed on to the detail screens.
     */
    public static void launch(Context context, ElecSearchResult type, String srcJson, String key, int bizType) {
        Intent intent = new Intent(context, ElecMoreResultActivity.class);
        intent.putExtra(RESULT_TYPE, type);
        intent.putExtra(MORE_RESULT_JSON, srcJson);
        intent.putExtra(SEARCH_KEY_WORD, key);
        intent.putExtra("key_biz_type", bizType);
        context.startActivity(intent);
    }

    /**
     * Starts the list in mode 2 with request code 1012. The caller gets RESULT_OK with the chosen
     * place as Address JSON under "result_data", or RESULT_CANCELED on back press.
     */
    public static void launchForResult(Activity context, ElecSearchResult type, String srcJson, String key) {
        Intent intent = new Intent(context, ElecMoreResultActivity.class);
        intent.putExtra("launch_type", 2);
        intent.putExtra(RESULT_TYPE, type);
        intent.putExtra(MORE_RESULT_JSON, srcJson);
        intent.putExtra(SEARCH_KEY_WORD, key);
        context.startActivityForResult(intent, 1012);
    }

    /**
     * Mode 2 variant that also forwards bizType; the mode 2 branch of onClick does not read
     * bizType.
     */
    public static void launchForResult(Activity context, ElecSearchResult type, String srcJson, String key, int bizType) {
        Intent intent = new Intent(context, ElecMoreResultActivity.class);
        intent.putExtra("launch_type", 2);
        intent.putExtra(RESULT_TYPE, type);
        intent.putExtra(MORE_RESULT_JSON, srcJson);
        intent.putExtra(SEARCH_KEY_WORD, key);
        intent.putExtra("key_biz_type", bizType);
        context.startActivityForResult(intent, 1012);
    }

    /**
     * Mode 3: serialises startAddr to JSON so onClick can rebuild it and plan a route from it to
     * the tapped place. If the start address cannot be rebuilt there, taps do nothing.
     */
    public static void launchForSearch(Context context, Address startAddr, ElecSearchResult type, String srcJson, String key) {
        Intent intent = new Intent(context, ElecMoreResultActivity.class);
        intent.putExtra("launch_type", 3);
        intent.putExtra("extra_search_start_station", GsonUtils.toJson(startAddr));
        intent.putExtra(RESULT_TYPE, type);
        intent.putExtra(MORE_RESULT_JSON, srcJson);
        intent.putExtra(SEARCH_KEY_WORD, key);
        context.startActivity(intent);
    }

    /**
     * Mode 3 variant carrying bizType, which chooses between the park, feeder and default route
     * history stores.
     */
    public static void launchForSearch(Context context, Address startAddr, ElecSearchResult type, String srcJson, String key, int bizType) {
        Intent intent = new Intent(context, ElecMoreResultActivity.class);
        intent.putExtra("launch_type", 3);
        intent.putExtra("extra_search_start_station", GsonUtils.toJson(startAddr));
        intent.putExtra(RESULT_TYPE, type);
        intent.putExtra(MORE_RESULT_JSON, srcJson);
        intent.putExtra("key_biz_type", bizType);
        intent.putExtra(SEARCH_KEY_WORD, key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_more_result);
        ButterKnife.bind(this);
        // Read right after binding and before any row exists; a missing extra gives 0.
        bizType = getIntent().getIntExtra("key_biz_type",0);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) return;
        ElecSearchResult type = (ElecSearchResult) intent.getSerializableExtra(RESULT_TYPE);
        String moreResultJson = intent.getStringExtra(MORE_RESULT_JSON);
        String key = intent.getStringExtra(SEARCH_KEY_WORD);
        // Without JSON or a keyword nothing is built and mLaunchType stays 0, leaving an empty
        // screen with no clickable rows.
        if (ValidateUtils.isEmptyText(moreResultJson) || ValidateUtils.isEmptyText(key)) {
            return;
        }
        // Defaults to 1 because the plain launch helpers never put this extra.
        mLaunchType = intent.getIntExtra("launch_type", 1);
        // The search keyword doubles as the screen title, e.g. a search for a street name shows
        // that name in the toolbar.
        tvToolBarTitle.setText(key);
        setupList(moreResultJson, type);

    }

    /**
     * Parses the JSON into the list type that matches the result kind and hands it to the row
     * builder for that kind. The TypeToken fixes the element class, so the JSON must be an array
     * of that entity.
     */
    private void setItem(String srcJson, ElecSearchResult type, LinearLayout container) {
        switch (type) {
            case ADDRESS:
                List<Address> addressList = GsonUtils.fromJson(srcJson, new TypeToken<List<Address>>() {
                });
                addAddressItem(addressList, container);
                break;
            case STATION:
                List<BusStation> busStationList = GsonUtils.fromJson(srcJson, new TypeToken<List<BusStation>>() {
                });
                addBusStationList(busStationList, container);
                break;
            case LINE:
                List<BusLineDetail> lineDetailList = GsonUtils.fromJson(srcJson, new TypeToken<List<BusLineDetail>>() {
                });
                addBusLineList(lineDetailList, container);
                break;
        }
    }

    /**
     * Builds one inflated row per line: a bold name passed through setLineNameLu and a caption
     * joining the end stations, e.g. startStation A and endStation B give "A-B". The row's tag is
     * the BusLineDetail that onClick reads back.
     */
    private void addBusLineList(List<BusLineDetail> busLineDetailList, LinearLayout container) {
        for (BusLineDetail busLineDetail : busLineDetailList) {
            // Inflating with the container as parent but attachToRoot false gives the row the
            // container's LayoutParams type without attaching it; it is added explicitly below.
            View view = LayoutInflater.from(this).inflate(R.layout.item_list_elec_more_result_line, container, false);
            TextView lineName = view.findViewById(R.id.item_list_elec_more_result_line_name);
            TextView lineInfo = view.findViewById(R.id.item_list_elec_more_result_line_info);

            lineName.getPaint().setFakeBoldText(true);
            lineName.setText(StringUtils.setLineNameLu(busLineDetail.lineName));
            lineInfo.setText(new StringBuilder()
                    .append(busLineDetail.startStation)
                    .append("-")
                    .append(busLineDetail.endStation));
            view.setTag(busLineDetail);
            view.setOnClickListener(this);
            container.addView(view);
        }
    }

    /**
     * Builds the same line rows in code instead of from a layout. Each is a 45 dp RelativeLayout
     * with the name centred vertically on the left and the "start-end" caption aligned right,
     * single-line and ellipsised at the end.
     */
    private void addBusLineList2(List<BusLineDetail> busLineDetailList, LinearLayout container) {
        for (BusLineDetail busLineDetail : busLineDetailList) {
            RelativeLayout lineView = new RelativeLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DimensionUtils.dip2px(this, 45));
            params.leftMargin = DimensionUtils.dip2px(this, 22.08f);
            params.rightMargin = DimensionUtils.dip2px(this, 11.52f);
            lineView.setLayoutParams(params);

            TextView lineName = new TextView(this);
            lineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_15));
            lineName.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            lineName.setText(StringUtils.setLineNameLu(busLineDetail.lineName));
            RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            lineName.setLayoutParams(nameLayoutParams);
            lineView.addView(lineName);

            TextView lineInfo = new TextView(this);
            lineInfo.setSingleLine();
            lineInfo.setEllipsize(TextUtils.TruncateAt.END);
            lineInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_15));
            lineInfo.setTextColor(getResources().getColor(R.color.new_text_gray));
            RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            infoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // With the caption aligned right and wrap_content, this 44 dp left margin caps its
            // width at the row width minus 44 dp, so an overlong caption is ellipsised instead of
            // spanning the whole row.
            infoLayoutParams.leftMargin = DimensionUtils.dip2px(this, 44);
            lineInfo.setLayoutParams(infoLayoutParams);
            lineInfo.setText(new StringBuilder()
                    .append(busLineDetail.startStation)
                    .append("-")
                    .append(busLineDetail.endStation));
            lineView.addView(lineInfo);

            // Tagging the row with its entity is what lets onClick know which line was tapped.
            lineView.setTag(busLineDetail);
            lineView.setOnClickListener(this);
            container.addView(lineView);
        }
    }

    private void addAddressItem(List<Address> addressList, LinearLayout container) {
        for (Address address : addressList) {
            LinearLayout addressView = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DimensionUtils.dip2px(this, 65));
            addressView.setGravity(Gravity.FILL_VERTICAL);
            addressView.setOrientation(LinearLayout.VERTICAL);
            params.leftMargin = DimensionUtils.dip2px(this, 22.08f);
            addressView.setLayoutParams(params);

            TextView addressName = new TextView(this);
            addressName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_15));
            addressName.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DimensionUtils.dip2px(this, 15);
            addressName.setLayoutParams(layoutParams);
            addressName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_15));
            addressName.getPaint().setFakeBoldText(true);
            addressName.setSingleLine();
            addressName.setEllipsize(TextUtils.TruncateAt.END);
            addressName.setText(address.name);
            addressView.addView(addressName);

            TextView addressDetail = new TextView(this);
            addressDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_12));
            addressDetail.setTextColor(getResources().getColor(R.color.gray_999999));
            addressDetail.setSingleLine();
            addressDetail.setEllipsize(TextUtils.TruncateAt.END);
            addressDetail.setText(address.addressDetail);
            LinearLayout.LayoutParams detailLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            detailLayoutParams.topMargin = DimensionUtils.dip2px(this, 4.8f);
            addressDetail.setLayoutParams(detailLayoutParams);
            addressView.addView(addressDetail);

            addressView.setTag(address);
            addressView.setOnClickListener(this);
            container.addView(addressView);

        }
    }

    /**
     * Station rows are plain text views from genarateTextView showing the name with direction text
     * from BusStation, each tagged with its station for onClick.
     */
    private void addBusStationList(List<BusStation> busStationList, LinearLayout container) {
        for (BusStation busStation : busStationList) {
            TextView stationView = genarateTextView();
            stationView.getPaint().setFakeBoldText(true);
            stationView.setText(busStation.getStationNameWithDirection());
            stationView.setTag(busStation);
            stationView.setOnClickListener(this);
            container.addView(stationView);
        }
    }

    /**
     * Shared style for station rows: full width, 45 dp tall, a 22.08 dp left inset, and 15-size
     * primary black text centred vertically. The caller sets the text, tag and listener.
     */
    private TextView genarateTextView() {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DimensionUtils.dip2px(this, 45));
        params.leftMargin = DimensionUtils.dip2px(this, 22.08f);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_15));
        textView.setTextColor(getResources().getColor(R.color.new_text_primary_black));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }


    /**
     * Inflates the section frame, fills its header from the result kind and fills its inner
     * container with rows. type must not be null, since switching on a null enum throws
     * NullPointerException.
     */
    private void setupList(String moreResultJson, ElecSearchResult type) {
        View view = LayoutInflater.from(this).inflate(R.layout.elec_search_result, mContainer, false);
        TextView tvTitle = view.findViewById(R.id.elec_search_result_item_tv_title);
        tvTitle.getPaint().setFakeBoldText(true);
        Drawable drawable = null;
        switch (type) {
            case ADDRESS:
                tvTitle.setText(R.string.where_want_to_go);
                drawable = getResources().getDrawable(R.drawable.icon_bus_station_location_gray);
                break;
            case STATION:
                tvTitle.setText(R.string.relevant_station);
                drawable = getResources().getDrawable(R.drawable.icon_search_station_gray);
                break;
            case LINE:
                tvTitle.setText(R.string.relevant_bus_line);
                drawable = getResources().getDrawable(R.drawable.icon_bus_line);
                break;
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to the
        // intrinsic size first; without bounds the icon would have zero size.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvTitle.setCompoundDrawables(drawable, null, null, null);
        }

        View divider = view.findViewById(R.id.elec_search_result_divider);
        TextView tvMore = view.findViewById(R.id.elec_search_result_item_tv_more);
        // This screen lists every item passed in, so the divider and the "more" entry of the
        // section frame are hidden.
        divider.setVisibility(View.GONE);
        tvMore.setVisibility(View.GONE);

        LinearLayout container = view.findViewById(R.id.elec_search_result_item_container);
        setItem(moreResultJson, type, container);
        // A ScrollView accepts only one direct child, so setupList can run only once per activity
        // instance.
        mContainer.addView(view);
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED before finishing, so a mode 2 caller gets an explicit cancel.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every row built here carries its entity as tag; a view without one is ignored.
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }

        // Mode 1: stores the tapped item in history (feeder or normal store by bizType) and opens
        // the matching screen. An address opens route design, a station its station page, and a
        // line its line page.
        if (mLaunchType == 1) {
            if (tag instanceof Address) {
                Address address = (Address) tag;
                if(bizType == BizTypeEnum.FEEDER_BUS.getType()){
                    HistoryModel.getsInstance().saveFeederAddressHistory(address);
                }else {
                    HistoryModel.getsInstance().saveAddressHistory(address);
                }
                ElecRouteDesignActivity.launch(this, address,bizType);
            } else if (tag instanceof BusStation) {
                BusStation station = (BusStation) tag;
                // Here the station screen is launched before the history write, while addresses
                // and lines are saved first.
                ElecStationActivity.launch(this, station,bizType);
                if(bizType == BizTypeEnum.FEEDER_BUS.getType()){
                    HistoryModel.getsInstance().saveFeederStationHistory(station);
                }else {
                    HistoryModel.getsInstance().saveStationHistory(station);
                }
            } else if (tag instanceof BusLineDetail) {
                BusLineDetail busLineDetail = (BusLineDetail) tag;
                if(bizType == BizTypeEnum.FEEDER_BUS.getType()){
                    HistoryModel.getsInstance().saveFeederLineHistory(busLineDetail);
                }else {
                    HistoryModel.getsInstance().saveLineHistory(busLineDetail);
                }
                ElecLineNewActivity.launch(this, busLineDetail,bizType);
            }
        } else if (mLaunchType == 2) {
            // Mode 2 picks a place. The chosen place goes back as Address JSON under "result_data"
            // with RESULT_OK, and the screen closes. Line rows do nothing in this mode.
            if (tag instanceof Address) {
                Address address = (Address) tag;
                Intent intent = new Intent();
                intent.putExtra("result_data", GsonUtils.toJson(address));
                setResult(RESULT_OK, intent);
                finish();
            } else if (tag instanceof BusStation) {
                BusStation busStation = (BusStation) tag;

                // A station becomes an Address holding only its name and coordinates, with detail
                // set to null, so the caller receives both kinds as one type. For example, a
                // station named X yields an Address named X at the station's lng and lat.
                Address address = new Address();
                address.name = busStation.stationName;
                address.lng = busStation.lng;
                address.lat = busStation.lat;
                address.addressDetail = null;

                Intent intent = new Intent();
                intent.putExtra("result_data", GsonUtils.toJson(address));
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (mLaunchType == 3) {
            // Mode 3 plans a route from the start address in the Intent to the tapped address. If
            // the start JSON is empty or fails to parse, the exception is swallowed, startAddress
            // stays null and the tap does nothing.
            if (tag instanceof Address) {
                Address address = (Address) tag;
                Address startAddress = null;
                String json = getIntent().getStringExtra("extra_search_start_station");
                try {
                    if (ValidateUtils.isNotEmptyText(json)) {
                        startAddress = GsonUtils.fromJson(json, Address.class);
                    }
                } catch (Exception e) {
                }
                if (startAddress != null) {
                    // bizType picks the history store: park, feeder, or the default route history
                    // for any other value.
                    if(bizType == BizTypeEnum.FEEDER_PARK.getType()){
                        //泊车巴士
                        BusRouteDesignModel.getInstance().saveParkBusRouteDesignHistory(startAddress, address);
                    }else if(bizType == BizTypeEnum.FEEDER_BUS.getType()){
                        BusRouteDesignModel.getInstance().saveFeederRouteDesignHistory(startAddress, address);
                    }else {
                        BusRouteDesignModel.getInstance().saveRouteDesignHistory(startAddress, address);
                    }
                    // The route result screen opens only after the start and end pair is written
                    // to history.
                    ElecDesignResultNewActivity.launch(this, startAddress, address, bizType);
                }

            } else if (tag instanceof BusStation) {
                // Same route flow as for an address, with the station first converted to a
                // name-and-coordinates Address as in mode 2.
                BusStation busStation = (BusStation) tag;
                Address address = new Address();
                address.name = busStation.stationName;
                address.lng = busStation.lng;
                address.lat = busStation.lat;
                address.addressDetail = null;

                Address startAddress = null;
                String json = getIntent().getStringExtra("extra_search_start_station");
                try {
                    if (ValidateUtils.isNotEmptyText(json)) {
                        startAddress = GsonUtils.fromJson(json, Address.class);
                    }
                } catch (Exception e) {
                }

                if (startAddress != null) {
                    if(bizType == BizTypeEnum.FEEDER_PARK.getType()){
                        //泊车巴士
                        BusRouteDesignModel.getInstance().saveParkBusRouteDesignHistory(startAddress, address);
                    }else if(bizType == BizTypeEnum.FEEDER_BUS.getType()){
                        BusRouteDesignModel.getInstance().saveFeederRouteDesignHistory(startAddress, address);
                    }else {
                        BusRouteDesignModel.getInstance().saveRouteDesignHistory(startAddress, address);
                    }
                    ElecDesignResultNewActivity.launch(this, startAddress, address, bizType);
                }

            }
            
        }
    }
}
