/*
 * Screen for choosing a city. It loads all city groups into a sticky-header list with a side index
 * bar, shows the city found from the device location, and offers a text search whose results
 * replace the list. Whichever city the user taps, located, listed or searched, is posted on the
 * EventBus as a selection-changed event, and the screen then closes. The presenter makes the
 * network calls and answers through the view methods here. Location updates run while the screen
 * is resumed and stop once a current city arrives. One AllCitySelectCondition instance carries
 * both the position and the search keyword to the presenter.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.city.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppLocationActivity;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.AllCity;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.citypool.home.city.all.view.SideIndexBar;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ScreenUtil;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AllCitySelectedActivity extends AppLocationActivity<AllCitySelectContract.ICitySelectView,
        AllCitySelectContract.ICitySelectPresenter> implements AllCitySelectContract.ICitySelectView,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, SideIndexBar.OnIndexTouchedChangedListener {

    public static final String FROM_SEARCH = "from_search";
    public static final String TYPE_AIRPORT = "airport";
    public final static String TYPE_SMALLBUS = "small_bus";
    public static final String FROM_SMALL_BUS = "from_smallbus";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_cur_location)
    TextView mCurLocationView;
    @BindView(R.id.input_city)
    EditText mInputCityView;
    @BindView(R.id.input_word)
    TextView mInputView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.index_bar)
    SideIndexBar mSideIndexBar;
    @BindView(R.id.cp_overlay)
    TextView mOverlayView;
    @BindView(R.id.search_recyclerView)
    RecyclerView mSearchRecyclerView;
    @BindView(R.id.layout_all_city)
    View mLayoutAllCity;

    /**
     * Null until showCurrentCitySuccess sets it; the location label stays disabled until then, so
     * its click listener does not send null.
     */
    private OperationCity mCity;
    private AllCitySelectCondition mCondition = new AllCitySelectCondition();
    private List<OperationCity> mCities = new ArrayList<>();
    /**
     * Holds the groups from the last list load; the adapter reads header ids from this same list.
     */
    private List<AllCity> mAllCities = new ArrayList<>();
    private List<OperationCity> mSearchCities = new ArrayList<>();
    /**
     * City keys for the side index bar, one per group, in list order.
     */
    private List<String> mItems = new ArrayList<>();
    private AllCitySelectAdapter mAdapter;
    private AllCitySelectAdapter mSearchAdapter;


    public static void launch(Context context) {
        context.startActivity(new Intent(context, AllCitySelectedActivity.class));
    }

    /**
     * Empty text shows the full list again. Any other text hides the full list, shows the search
     * list and starts a search by name.
     */
    private void searchCity(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            mSearchRecyclerView.setVisibility(View.GONE);
            mLayoutAllCity.setVisibility(View.VISIBLE);
        } else {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mLayoutAllCity.setVisibility(View.GONE);
            mCondition.keyword = keyword;
            mPresenter.queryCityByName(mCondition);
        }
    }

    private void sendCity(OperationCity city) {
        // Listeners of TYPE_CITY_SELECTION_CHANGED receive the chosen city, and the screen then
        // closes, so every selection ends the page.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CITY_SELECTION_CHANGED, city));
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_all_city_select_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "选择城市";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());

        // The label shows placeholder text and takes no taps until a current city has been found.
        mCurLocationView.setText("定位中...");
        mCurLocationView.setEnabled(false);
        mCurLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCity(mCity);
            }
        });

        mInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping this field closes the screen rather than starting a search.
                AllCitySelectedActivity.this.finish();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The main list adapter gets both a divider and a sticky-header decoration. The search
        // adapter below gets only the divider, so it never needs setAllCities.
        mAdapter = new AllCitySelectAdapter(mCities);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);

        // The list request starts here, but its result is delivered on the main thread, so
        // showListCitySuccess runs only after initData returns and the index bar below is set up.
        mPresenter.queryAllCity(mCondition);

        // The index bar is given the navigation bar height and the overlay view used to display
        // the touched key.
        mSideIndexBar.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(this));
        mSideIndexBar.setOverlayTextView(mOverlayView)
                .setOnIndexChangedListener(this);

        // throttleLast emits only the last text seen in each 500 ms window, so three letters typed
        // within one window start a single search. Results are handled on the main thread, and the
        // stream stops at ON_DESTROY.
        RxTextView.afterTextChangeEvents(mInputCityView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        return Observable.just(textViewAfterTextChangeEvent.getEditable().toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Trimming makes whitespace-only input count as empty, which brings the
                        // full list back.
                        searchCity(s.trim());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new AllCitySelectAdapter(mSearchCities);
        mSearchRecyclerView.addItemDecoration(new DrawableDivider(mSearchAdapter));
        mSearchRecyclerView.setAdapter(mSearchAdapter);
        // The empty view is given a message and an icon for a search that matches no city.
        mSearchAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this),
                mSearchRecyclerView, "暂无此城市，请重新输入吧", R.drawable.ic_empty_search_address));
        mSearchAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index mSearchCities, the list this adapter was built with.
                OperationCity city = mSearchCities.get(position);
                sendCity(city);
            }
        });

    }

    /**
     * Jumps the main list to the first city whose key matches the touched index entry. If no city
     * has that key, section stays 0 and the list goes to the top. If key C is first found at index
     * 7, row 7 is placed at the top with offset 0; scrollToPosition alone would only bring the row
     * into view.
     */
    @Override
    public void onIndexChanged(String key, int position) {
        Log.d("CitySelect", "onIndexChanged: " + key + " " + position);
        if (mAdapter != null) {
            int section = 0;
            for (int i = 0; i < mCities.size(); i++) {
                OperationCity city = mCities.get(i);
                if (city.cityKey.equals(key)) {
                    section = i;
                    break;
                }
            }
            mRecyclerView.scrollToPosition(section);
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(section, 0);
            }
        }
    }

    /**
     * A tap on a row in the main list sends that city.
     */
    @Override
    public void onItemClick(View view, int position) {
        OperationCity city = mCities.get(position);
        sendCity(city);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix. Each fix sends a current-city query with the new
        // position, until showCurrentCitySuccess stops the updates.
        if (aMapLocation.getErrorCode() == 0) {
            mCondition.lat = aMapLocation.getLatitude();
            mCondition.lng = aMapLocation.getLongitude();
            mPresenter.queryCurrentCity(mCondition);
        }
    }

    /**
     * Location updates stop on pause and restart on resume. showCurrentCitySuccess also stops them
     * once a city is found.
     */
    @Override
    protected void onPause() {
        super.onPause();
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activate();
    }

    @Override
    public void showCurrentCitySuccess(OperationCity city) {
        // Updates stop here so that later fixes do not query again. The city's lat and lng are
        // then overwritten with the position held in the condition, which is the latest fix.
        deactivate();
        mCity = city;
        city.lat = mCondition.lat;
        city.lng = mCondition.lng;
        // The label now shows the city name and accepts taps, which send mCity.
        mCurLocationView.setText("当前定位城市：" + city.name);
        mCurLocationView.setEnabled(true);
    }

    @Override
    public void showError(String error) {
        // Reports failures of the full list load; the screen closes right after the toast.
        ToastUtils.showToastCenter(this, error);
        finish();
    }

    @Override
    public void showListCitySuccess(List<AllCity> allCities) {
        // Each group is flattened into one row per city name, each row tagged with the group's
        // key. For groups A [x, y] and B [z], the rows are x, y, z with keys A, A, B, and the
        // index bar gets A, B. setAllCities comes before resetData so that header ids can be
        // resolved when the rows are drawn.
        mAllCities = allCities;
        List<OperationCity> cities = new ArrayList<>();
        for (AllCity allCity : allCities) {
            for(String item : allCity.cityNames){
                OperationCity city = new OperationCity();
                city.name = item;
                city.cityKey = allCity.cityKey;
                cities.add(city);
            }

            mItems.add(allCity.cityKey);
        }
        mSideIndexBar.update(mItems);
        mAdapter.setAllCities(mAllCities);
        mAdapter.resetData(cities);
    }

    @Override
    protected AllCitySelectContract.ICitySelectPresenter initPresenter() {
        // The presenter shares this screen's lifecycle provider, so its requests end at
        // ON_DESTROY.
        return new AllCitySelectPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showSearchCitySuccess(List<OperationCity> cities) {
        // Replaces the search rows with the new results.
        mSearchAdapter.resetData(cities);
    }

    @Override
    public void showSearchFailed(String error) {
        // Unlike showError, a failed search only shows a toast, and the screen stays open.
        ToastUtils.showToastCenter(this, error);
    }
}
