/*
 * Drives a search screen that lists addresses, bus stations and bus lines matching the typed text,
 * and acts on the picked item according to how the screen was started. Text from the search box
 * goes to the presenter either on the keyboard's search action or after typing pauses for 500 ms.
 * The view callbacks showSearchResults and showSearchHistory rebuild mLlResult by hand, one
 * inflated section per result kind. launchType, read from the intent in onPostCreate, decides
 * which sections appear and what a tap does: open detail screens, hand an address back to the
 * caller, or plan a route from a start address carried as JSON in the intent. Each row stores its
 * entity as its view tag, and onClick dispatches on the type of that tag.
 */
package net.welnobex.ydbus.module.elecboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Subscription;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusLine;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.transport.elecboard.ElecSearchResult;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.presenter.ElecSearchPresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecSearchView;

/**
 * 描述 电子站牌搜索路线、搜索公交线路、搜索公交站点、查看搜索记录、清除搜索记录、查看搜索结果更多
 */

public class ElecSearchActivity extends BaseMvpActivity implements View.OnClickListener, ElecSearchView
{

    /**
     * These fields are package-private rather than private because the ViewBinder in this package
     * assigns them directly. mLlResult is the container that every show method clears and fills.
     */
    @Bind(R.id.elec_search_et) EditText mEtSearch;
    @Bind(R.id.elec_search_ll_result) LinearLayout mLlResult;

    /**
     * Holds the text-change subscription made in initListeners so that onDestroy can cancel it.
     */
    private Subscription subscription;
    // 启动方式：1 默认，2 以forResult方式选择地址，3 带起点启动
    private int launchType;

    /**
     * BaseMvpActivity uses this presenter. Every getPresenter() cast to ElecSearchPresenter in
     * this class relies on newPresenter returning that type.
     */
    @Override public BasePresenter createPresenter()
    {
        return newPresenter();
    }

    public ElecSearchPresenter newPresenter()
    {
        return new ElecSearchPresenter();
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The order matters. The layout must be set before ButterKnife.bind looks up the views,
        // and binding must happen before initListeners, which uses mEtSearch.
        setContentView(R.layout.activity_elec_search);
        ButterKnife.bind(this);
        initListeners();
    }

    private void initListeners()
    {
        // The keyboard's search action searches at once with the current text, even empty text,
        // and then hides the soft keyboard. Returning true consumes the action; any other action
        // returns false and gets default handling.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    CharSequence text = v.getText();
                    ((ElecSearchPresenter) getPresenter()).search(text.toString());
                    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        // Typing-driven search: RxBinding emits the text on each change, and debounce emits only
        // the last value once 500 ms pass with no further change. Typing "abc" quickly therefore
        // gives one search for "abc". observeOn moves delivery to the main thread because debounce
        // emits on its own background scheduler.
        subscription = com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtSearch)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<CharSequence>() {
                    @Override public void call(CharSequence charSequence)
                    {
                        // Empty text is skipped, so clearing the box starts no search. This check
                        // also drops the initial empty value that textChanges emits on subscribe.
                        if(charSequence.length()>0)
                        ((ElecSearchPresenter) getPresenter()).search(charSequence.toString());
                    }
                });
    }

    @Override protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        // launchType holds 0 until this point, because onPostCreate runs after onCreate. A missing
        // extra falls back to 1, the default mode.
        launchType = intent.getIntExtra("launch_type",1);
        // 只有默认启动方式才加载搜索历史
        if(launchType == 1)
        ((ElecSearchPresenter) getPresenter()).loadSearchHistory();
        // Mode 3 picks a destination, so it gets its own hint; modes 1 and 2 share the general
        // hint.
        if(launchType == 3){
            mEtSearch.setHint(R.string.elec_search_hint_for_search);
        }else {
            mEtSearch.setHint(R.string.elec_search_hint);
        }
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        // Unsubscribing stops debounced text events from reaching the presenter after the screen
        // is destroyed.
        if(subscription!=null&&!subscription.isUnsubscribed())subscription.unsubscribe();
    }

    /**
     * 默认方式启动此页面
     */
    public static void launch(Context context){
        Intent intent = new Intent(context,ElecSearchActivity.class);
        // In default mode, search history is loaded, all three result kinds are shown, and taps
        // open detail screens.
        intent.putExtra("launch_type",1);
        context.startActivity(intent);
    }

    /**
     * 以forResult方式启动此页面，选中后返回地址
     */
    public static void launchForResult(Activity activity){
        Intent intent = new Intent(activity,ElecSearchActivity.class);
        intent.putExtra("launch_type",2);
        // The caller gets RESULT_OK with Address JSON under result_data when a row is picked, or
        // RESULT_CANCELED when the user backs out.
        activity.startActivityForResult(intent,1012);
    }

    /**
     * 带起点启动此页面，选中终点后查询路线
     */
    public static void launchWithStartStation(Context context,Address startAddress){
        Intent intent = new Intent(context, ElecSearchActivity.class);
        intent.putExtra("launch_type",3);
        // The start address travels as JSON. bindMoreAction and onClick parse it back from this
        // extra each time they need it.
        intent.putExtra("extra_search_start_station", GsonUtils.toJson(startAddress));
        context.startActivity(intent);
    }

    /**
     * Sections are rebuilt from scratch in a fixed order: addresses, then lines (default mode
     * only), then stations. An empty list adds no section, so all-empty input leaves the panel
     * blank.
     */
    @Override public void showSearchResults(List<Address> addresses, List<BusStation> busStations,List<BusLine> busLines)
    {
        mLlResult.removeAllViews();
        if(StringUtils.isNotEmpty(addresses))showRelevantAddresses(addresses);
        if (launchType == 1 && StringUtils.isNotEmpty(busLines))showRelevantLines(busLines);
        if(StringUtils.isNotEmpty(busStations))showRelevantStations(busStations);
    }


    /**
     * Shows the history as one section whose "more" slot is reused as a clear-history button. When
     * the list is empty, the panel is only cleared.
     */
    @Override public void showSearchHistory(List histories)
    {
        mLlResult.removeAllViews();
        if(!StringUtils.isEmpty(histories)){
            View view = LayoutInflater.from(this).inflate(R.layout.elec_search_result,mLlResult,false);
            TextView itemTvTitle = ((TextView) view.findViewById(R.id.elec_search_result_item_tv_title));
            itemTvTitle.setText(R.string.search_history);
            // Removes any compound icon from the title, so the history header has none, unlike the
            // result sections.
            itemTvTitle.setCompoundDrawables(null,null,null,null);
            View divider=view.findViewById(R.id.elec_search_result_divider);
            TextView tvMore = (TextView) view.findViewById(R.id.elec_search_result_item_tv_more);
            tvMore.setText(R.string.clear_search_history);
            tvMore.setTextColor(getResources().getColor(R.color.new_text_gray));
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v)
                {
                    ((ElecSearchPresenter) getPresenter()).clearSearchHistory();
                }
            });
            LinearLayout container = (LinearLayout) view.findViewById(R.id.elec_search_result_item_container);
            // Null entries are skipped; every other entry becomes one row through
            // createResultView.
            for (Object o:histories){
                if(o!=null)
                    container.addView(createResultView(o));
            }
            mLlResult.addView(view);
        }
    }

    /**
     * Builds a single-line history row whose text and left icon depend on the entry type: an
     * Address shows its name, a BusStation its name with direction, and a BusLine its line name.
     * Any other type gets no text and no icon but is still tagged and clickable.
     */
    private TextView createResultView(Object o){
        TextView tv = new TextView(this);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this,50.88f)));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(DensityUtils.dp2px(this, 11.52f), 0, 0, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_title));
        tv.setTextColor(getResources().getColor(R.color.new_text_primary_black));
        tv.setSingleLine(true);
        Drawable drawable = null;
        if(o instanceof Address){
            drawable = getResources().getDrawable(R.mipmap.icon_where_to_go);
            tv.setText(((Address) o).name);
        }
        else
        if(o instanceof BusStation) {
            drawable = getResources().getDrawable(R.mipmap.icon_bus_station_gray);
            tv.setText(((BusStation) o).getStationNameWithDirection());
        }
        else
        if(o instanceof BusLine){
            tv.setText(((BusLine) o).lineName);
            drawable = getResources().getDrawable(R.mipmap.icon_bus_line);
        }
        // onClick reads this tag to decide the action, so each row must carry its entity.
        tv.setTag(o);
        tv.setOnClickListener(this);
        if(drawable!=null){
            // setCompoundDrawables draws nothing until bounds are set, so the bounds are sized to
            // the image's intrinsic width and height first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setCompoundDrawablePadding(DensityUtils.dp2px(this, 9.6f));
        }

       return tv;
    }

    /**
     * Flattens the details of every line into one list, because each detail becomes its own row
     * showing the line name and its start and end stations.
     */
    private void showRelevantLines(List<BusLine> busLines)
    {
        List<BusLineDetail> busLineDetails = new ArrayList<>();
        for (int i = 0;i<busLines.size();i++){
            BusLine busLine = busLines.get(i);
            if(StringUtils.isNotEmpty(busLine.busLineDetails)){
                List<BusLineDetail> l = busLine.busLineDetails;
                for (int j=0;j<l.size();j++){
                    BusLineDetail busLineDetail = l.get(j);
                    //把所属线路的lineId和lineName填充到每个详情中
                    busLineDetail.lineId = busLine.lineId;
                    busLineDetail.lineName = busLine.lineName;
                    busLineDetails.add(busLineDetail);
                }
            }
        }
        View view = LayoutInflater.from(this).inflate(R.layout.elec_search_result,mLlResult,false);
        TextView itemTvTitle = ((TextView) view.findViewById(R.id.elec_search_result_item_tv_title));
        itemTvTitle.setText(R.string.relevant_bus_line);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_bus_line);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        itemTvTitle.setCompoundDrawables(drawable,null,null,null);
        View divider=view.findViewById(R.id.elec_search_result_divider);
        TextView tvMore =(TextView) view.findViewById(R.id.elec_search_result_item_tv_more);
        int size = busLineDetails.size();
        // At most three rows are shown. With more, the "more" link opens the full list: 5 details
        // give 3 rows plus a link carrying all 5. With 3 or fewer, the link and its divider are
        // hidden. If no line had any details, the section still shows its header with no rows.
        if(size>3) {
            bindMoreAction(tvMore,ElecSearchResult.LINE, busLineDetails);
            size = 3;
        }else {
            divider.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
        }
        LinearLayout container = (LinearLayout) view.findViewById(R.id.elec_search_result_item_container);
        for (int i=0;i<size;i++){
            BusLineDetail busLineDetail = busLineDetails.get(i);
            // Each row is a fixed-height RelativeLayout with the line name at the left and the
            // stations at the right edge, both centred vertically.
            RelativeLayout itemLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtils.dp2px(this,50.88f));
            itemLayoutParams.leftMargin = DensityUtils.dp2px(this,22.08f);
            itemLayoutParams.rightMargin = DensityUtils.dp2px(this,11.52f);
            itemLayout.setLayoutParams(itemLayoutParams);

            TextView tvResultTitle = new TextView(this);
            tvResultTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_title));
            tvResultTitle.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            tvResultTitle.setText(busLineDetail.lineName);
            RelativeLayout.LayoutParams tvTitleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            tvTitleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tvResultTitle.setLayoutParams(tvTitleLayoutParams);
            itemLayout.addView(tvResultTitle);

            TextView tvResultDesc = new TextView(this);
            tvResultDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_label_large));
            tvResultDesc.setTextColor(getResources().getColor(R.color.new_divider_gray));
            RelativeLayout.LayoutParams tvDescLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            tvDescLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tvDescLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvResultDesc.setLayoutParams(tvDescLayoutParams);
            // For example, a startStation of "A" and an endStation of "B" reads "A-B".
            tvResultDesc.setText(busLineDetail.startStation + "-" + busLineDetail.endStation);
            itemLayout.addView(tvResultDesc);

            // The tag is a BusLineDetail, which onClick opens as a line page only in default mode.
            itemLayout.setTag(busLineDetail);
            itemLayout.setOnClickListener(this);
            container.addView(itemLayout);
        }
        mLlResult.addView(view);

    }

    /**
     * Uses the same three-row limit as the lines section. Rows are plain text built by
     * addResultItem with the STATION type.
     */
    private void showRelevantStations(List<BusStation> busStations){
        View view = LayoutInflater.from(this).inflate(R.layout.elec_search_result,mLlResult,false);
        TextView tvTitle = (TextView) view.findViewById(R.id.elec_search_result_item_tv_title);
        tvTitle.setText(R.string.relevant_station);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_bus_station_gray);
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        tvTitle.setCompoundDrawables(drawable,null,null,null);
        View divider=view.findViewById(R.id.elec_search_result_divider);
        TextView tvMore = (TextView) view.findViewById(R.id.elec_search_result_item_tv_more);
        int size = busStations.size();
        if(size>3) {
            bindMoreAction(tvMore, ElecSearchResult.STATION, busStations);
            size = 3;
        }else {
            divider.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
        }
        LinearLayout container = (LinearLayout) view.findViewById(R.id.elec_search_result_item_container);
        for (int i=0;i<size;i++){
            BusStation busStation = busStations.get(i);
            addResultItem(busStation,ElecSearchResult.STATION,container);
        }

        mLlResult.addView(view);
    }

    /**
     * Uses the same three-row limit. Each address row is a vertical stack with the name above a
     * single-line detail text.
     */
    private void showRelevantAddresses(List<Address> addresses){
        View view = LayoutInflater.from(this).inflate(R.layout.elec_search_result,mLlResult,false);
        TextView tvTitle = (TextView)view.findViewById(R.id.elec_search_result_item_tv_title);
        tvTitle.setText(R.string.where_want_to_go);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_where_to_go);
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        tvTitle.setCompoundDrawables(drawable,null,null,null);
        View divider = view.findViewById(R.id.elec_search_result_divider);
        TextView tvMore = (TextView)view.findViewById(R.id.elec_search_result_item_tv_more);
        int size = addresses.size();
        if(size > 3){
            bindMoreAction(tvMore,ElecSearchResult.ADDRESS,addresses);
            size = 3;
        }else {
            divider.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
        }
        LinearLayout container = (LinearLayout) view.findViewById(R.id.elec_search_result_item_container);
        for (int i=0;i<size;i++){
            Address address = addresses.get(i);
            LinearLayout addressItem = new LinearLayout(this);
            LinearLayout.LayoutParams addressItemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            addressItem.setOrientation(LinearLayout.VERTICAL);
            addressItemLayoutParams.leftMargin = DensityUtils.dp2px(this,22.08f);
            addressItem.setLayoutParams(addressItemLayoutParams);
            addressItem.setPadding(0,DensityUtils.dp2px(this,14.4f),0,DensityUtils.dp2px(this,14.4f));

            TextView tvAddressName = new TextView(this);
            tvAddressName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_title));
            tvAddressName.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            tvAddressName.setText(address.name);
            addressItem.addView(tvAddressName);

            TextView tvAddressDetail = new TextView(this);
            // The detail size is set in dp directly, while the name uses a dimension resource
            // applied in pixels.
            tvAddressDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.56f);
            tvAddressDetail.setTextColor(getResources().getColor(R.color.new_text_gray));
            tvAddressDetail.setSingleLine();
            tvAddressDetail.setText(address.addressDetail);
            LinearLayout.LayoutParams detailLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            detailLayoutParams.topMargin = DensityUtils.dp2px(this,4.8f);
            tvAddressDetail.setLayoutParams(detailLayoutParams);
            addressItem.addView(tvAddressDetail);

            addressItem.setTag(address);
            addressItem.setOnClickListener(this);
            container.addView(addressItem);
        }
        mLlResult.addView(view);
    }

    /**
     * Adds one text row only when o matches the given type: an Address for ADDRESS, a BusStation
     * for STATION. A mismatch, or any other type such as LINE, adds nothing.
     */
    public void addResultItem(Object o, ElecSearchResult type, LinearLayout container){
        TextView itemTv = new TextView(this);
        LinearLayout.LayoutParams itemTvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtils.dp2px(this,50.88f));
        itemTvLayoutParams.leftMargin= DensityUtils.dp2px(this,22.08f);
        itemTv.setLayoutParams(itemTvLayoutParams);
        itemTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_title));
        itemTv.setTextColor(getResources().getColor(R.color.new_text_primary_black));
        itemTv.setGravity(Gravity.CENTER_VERTICAL);

        switch (type){
            case ADDRESS:
                if(o instanceof Address){
                    Address address = (Address)o;
                    itemTv.setText(address.name);
                    itemTv.setTag(address);
                    itemTv.setOnClickListener(this);
                    container.addView(itemTv);
                }
                break;
            case STATION:
                if(o instanceof BusStation){
                    BusStation busStation = (BusStation)o;
                    itemTv.setText(busStation.getStationNameWithDirection());
                    itemTv.setTag(busStation);
                    itemTv.setOnClickListener(this);
                    container.addView(itemTv);
                }
        }
    }

    /**
     * Makes the "more" link open a full-result screen for this section, passing the items as JSON.
     * The search text is captured when the section is built, not when the link is tapped.
     * throttleFirst keeps only the first tap in each 500 ms window, so a double tap opens one
     * screen.
     */
    private void bindMoreAction(TextView tv,final ElecSearchResult type, final List items){
        final String searchText = mEtSearch.getText().toString();
        com.jakewharton.rxbinding.view.RxView.clicks(tv).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override public void call(Void aVoid)
            {
                // The call used to open the target screen depends on the mode: a plain start, a
                // for-result start, or route mode carrying the start address.
                if(launchType==1) {
                    ElecMoreResultActivity.startMoreResult(ElecSearchActivity.this, type, GsonUtils.toJson(items), searchText);
                }else if(launchType==2){
                    ElecMoreResultActivity.startMoreResultForResult(ElecSearchActivity.this,type, GsonUtils.toJson(items),searchText);
                }else if(launchType==3){
                    String json = getIntent().getStringExtra("extra_search_start_station");
                    Address startAddress = null;
                    // If the start extra is missing or empty, or fails to parse, startAddress
                    // stays null and tapping "more" does nothing.
                    try{
                       if(StringUtils.isNotEmpty(json))
                       {
                           startAddress = GsonUtils.fromJson(json, Address.class);
                       }
                    }catch (Exception e){

                    }
                    if(startAddress!=null)
                    ElecMoreResultActivity.startMoreResultFromRoute(ElecSearchActivity.this,startAddress,type,GsonUtils.toJson(items),searchText);

                }
            }
        });

    }

    /**
     * Dispatches a tap on any row by mode and by the type of the row's tag. Views with no tag are
     * ignored.
     */
    @Override public void onClick(View v)
    {
        Object o = v.getTag();
        if(o!=null)
        {
            //默认方式启动
            if(launchType==1)
            {
                // In default mode, an address is reported to the presenter and opens the route
                // screen. A station opens its station screen and is reported. A line detail opens
                // the line screen.
                if(o instanceof Address)
                {
                    Address address = (Address) o;
                    ((ElecSearchPresenter) getPresenter()).onAddressSelected(address);
                    ElecRouteDesignActivity.start(this, address);

                }
                else
                if(o instanceof BusStation)
                {
                    BusStation busStation = (BusStation) o;
                    ElecStationActivity.start(this, busStation);
                    ((ElecSearchPresenter) getPresenter()).onStationSelected(busStation);
                }
                else
                if(o instanceof BusLineDetail)
                {
                    ElecLineActivity.launch(this, (BusLineDetail)o);
                }
            }//以forResult方式启动，返回选中的地址
            else if(launchType==2)
            {
                // In pick mode, the choice goes back to the caller as Address JSON under
                // result_data, and this screen closes.
                if(o instanceof Address)
                {
                   Address address = (Address) o;
                    Intent intent = new Intent();
                    intent.putExtra("result_data",GsonUtils.toJson(address));
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
                else
                if(o instanceof BusStation)
                {
                    // A station becomes an Address carrying only its name and coordinates, with
                    // addressDetail left null.
                    BusStation busStation = (BusStation) o;
                    Address address = new Address();
                    address.name = busStation.stationName;
                    address.lng = busStation.lng;
                    address.lat = busStation.lat;
                    address.addressDetail = null;
                    Intent intent = new Intent();
                    intent.putExtra("result_data",GsonUtils.toJson(address));
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
                else
                if(o instanceof BusLineDetail){

                }
            }//带起点启动，以选中项为终点查询路线
            else if(launchType==3){
                // In route mode, the tapped item is the destination and the start comes from the
                // launch extra. Without a start that parses, nothing happens.
                if(o instanceof Address){
                    Address endAddress = (Address) o;
                    String startJson = getIntent().getStringExtra("extra_search_start_station");
                    Address startAddress = null;
                    try{
                        if(StringUtils.isNotEmpty(startJson))
                        {
                            startAddress = GsonUtils.fromJson(startJson, Address.class);
                        }
                    }catch (Exception e){
                    }
                    if(startAddress != null){
                        ((ElecSearchPresenter) getPresenter()).onRouteSelected(startAddress,endAddress);
                        ElecDesignResultActivity.start(this,startAddress,endAddress);
                    }
                }
                else if(o instanceof BusStation){
                    // A station is turned into a destination Address the same way as in pick mode.
                    BusStation busStation = (BusStation) o;
                    Address endAddress = new Address();
                    endAddress.name = busStation.stationName;
                    endAddress.lng = busStation.lng;
                    endAddress.lat = busStation.lat;
                    endAddress.addressDetail = null;
                    String startJson = getIntent().getStringExtra("extra_search_start_station");
                    Address startAddress = null;
                    try{
                        if(StringUtils.isNotEmpty(startJson))
                        {
                            startAddress = GsonUtils.fromJson(startJson, Address.class);
                        }
                    }catch (Exception e){
                    }
                    if(startAddress != null){
                        ((ElecSearchPresenter) getPresenter()).onRouteSelected(startAddress,endAddress);
                        ElecDesignResultActivity.start(this,startAddress,endAddress);
                    }
                }
                else if(o instanceof BusLineDetail){

                }
            }
        }
    }

    /**
     * Sets RESULT_CANCELED before closing, so a caller that used launchForResult sees a
     * cancellation when the user backs out.
     */
    @Override public void onBackPressed()
    {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child started with request code 1012 returns RESULT_OK, its result_data JSON is
        // passed unchanged to this screen's own caller and this screen closes. The pick then
        // reaches whoever launched this screen.
        if(requestCode==1012&&resultCode==Activity.RESULT_OK){
            String json = data.getStringExtra("result_data");
            Intent intent = new Intent();
            intent.putExtra("result_data",json);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
