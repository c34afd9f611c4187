/*
 * Destination search screen. Text in the search box is sampled every 500 ms: empty text shows the
 * stored address history, and any other text runs a keyword POI search limited to the selected
 * area's city name. Results from the POI callback or from the presenter go into the same list
 * adapter. The area grid is filled by the presenter for the area id given to launch, and its first
 * entry is preselected. Tapping an address stamps it with the selected area's cityId, saves it
 * locally in the background, posts it on EventBus tagged with the search type, and closes the
 * screen. The selected area in mArea is read by both searching and selecting.
 */
package net.welnobex.ydbus.module.citybus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding3.recyclerview.RxRecyclerView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.db.DBRoom;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.citybus.adpter.CityAddressAdapter;
import net.welnobex.ydbus.module.citybus.adpter.CityGriviewSearchAdapter;
import net.welnobex.ydbus.module.citybus.module.CityBusSearchContract;
import net.welnobex.ydbus.module.citybus.module.CityBusSearchPresenter;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

public class CityStationEndSearchActivity extends AppBaseActivity<CityBusSearchContract.ICityBusSearchView, CityBusSearchContract.ICityBusSearchPresenter> implements CityBusSearchContract.ICityBusSearchView, GaoDeSearchUtil.PoiSearchLisent {

    public static final int TYPE_SEARCH_START = 100;
    public static final int TYPE_SEARCH_END = 200;
    /**
     * Backing list handed to the address adapter; the item click indexes into it by position, so
     * it must hold the entries the list shows.
     */
    private List<Address> mAddresses = new ArrayList<>();
    /**
     * Backing list for the area grid; the grid click reads the tapped entry from here by position.
     */
    private List<OperationCity> cityList = new ArrayList<>();
    @BindView(R.id.cancel)
    TextView mIvBack;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.input_word)
    EditText mSearchView;
    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;
    @BindView(R.id.gridview_area)
    GridView areaRecycleView;
    @BindView(R.id.list_title)
    TextView tvListTitle;
    @BindView(R.id.city_title)
    TextView tvCityTile;
    private CityAddressAdapter mAddressAdapter;
    private CityGriviewSearchAdapter mCityAdapter;
    private GaoDeSearchUtil mGaoDeSearchUtil;
    private int mSearchType;//搜索类型
    /**
     * The selected area; it stays null until the area query succeeds or a grid item is tapped.
     * While null, searches pass an empty city name and addresses keep their own cityId.
     */
    private OperationCity mArea;
    private int mAreaid;

    /**
     * Sets the address time to now and inserts it on the IO scheduler; both the returned row id
     * and any error are dropped, so a failed insert goes unnoticed.
     */
    private void insertAddress(Address address) {
        Observable.just(address).map(new Function<Address, Long>() {
            @Override
            public Long apply(Address address) throws Exception {
                address.time = (System.currentTimeMillis());
                return DBRoom.getInstance().getAddressDao().insert(address);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * The extra keys here must match the ones read in initView: the area id feeds the presenter's
     * area query and "from" becomes the EventBus event type.
     */
    public static void launch(Context context, int areaid, int from) {
        Intent intent = new Intent(context, CityStationEndSearchActivity.class);
        intent.putExtra("key_area_id", areaid);
        intent.putExtra("search_type", from);
        context.startActivity(intent);
    }

    /**
     * Reads all stored addresses on IO and delivers them on the pausable handler scheduler until
     * ON_DESTROY. The "history" title is shown only when the adapter ends up with at least one
     * entry.
     */
    private void queryHistory() {
        DBRoom.getInstance().getAddressDao().getAll().onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<Address>>() {
                    @Override
                    public void accept(List<Address> addresses) throws Exception {
                        mAddressAdapter.resetData(addresses);
                        if (ValidateUtils.isNotEmptyList(mAddressAdapter.getData())) {
                            tvListTitle.setVisibility(View.VISIBLE);
                            tvListTitle.setText("历史记录");
                        } else {
                            tvListTitle.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Passes the word to the adapter before branching. Null or empty text shows history; otherwise
     * a progress dialog opens and a POI search starts, and onPoiSearched dismisses the dialog.
     */
    private void searchAddress(String text) {
        mAddressAdapter.setWord(text);
        if (text == null || text.length() == 0) {
            queryHistory();
        } else {
            showProcessDialog(true);
            mGaoDeSearchUtil.searchPoiByKey(text, null == mArea ? "" : mArea.cityName);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_airport_search_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    public void initView() {
        // Both extras default to 0 when the activity is started without launch.
        mSearchType = getIntent().getIntExtra("search_type", 0);
        mAreaid = getIntent().getIntExtra("key_area_id", 0);
        mSearchView.setHint("您要去哪儿");
        //滚动列表时收起键盘
        RxRecyclerView.scrollStateChanges(mList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        // The scroll stream can fire after the view field has been cleared, hence
                        // the null check before hiding the keyboard.
                        if (null != mSearchView) {
                            AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                        }
                    }
                });
        mGaoDeSearchUtil = new GaoDeSearchUtil();
        mGaoDeSearchUtil.setLisent(this);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAddressAdapter = new CityAddressAdapter(mAddresses);
        mAddressAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (null != mSearchView) {
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                }
                // The click position indexes mAddresses, which holds either history or search
                // results depending on what was last loaded.
                Address address = mAddresses.get(position);
                // The selected area's cityId overwrites the address's own cityId only when an area
                // has been chosen.
                if (mArea != null) {
                    address.cityId = mArea.cityId;
                }
                insertAddress(address);
                // Posts before finish so that whoever launched this screen gets the chosen
                // address, tagged with the search type it passed in.
                EventBus.getDefault().post(new EventBusEvent(mSearchType, address));
                finish();
            }
        });
        mAddressAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mList, "找不到你想要的内容", R.drawable.ic_empty_search_address));

        mList.setAdapter(mAddressAdapter);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCityAdapter = new CityGriviewSearchAdapter(this, cityList);
        areaRecycleView.setAdapter(mCityAdapter);
        areaRecycleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OperationCity item = cityList.get(position);
                // Guards against a null entry in the area list before it becomes the selection.
                if (item == null) {
                    return;
                }
                mArea = item;
                // Keeps a single selection by clearing every flag, setting the tapped one, and
                // then redrawing the grid.
                for (OperationCity selectItem : cityList) {
                    selectItem.isSelected = false;
                }
                item.isSelected = true;
                mCityAdapter.notifyDataSetChanged();
                // Clearing the text pushes an empty string through the text stream. After the
                // throttle window, the list shows history instead of results filtered by the
                // previous area.
                mSearchView.setText("");
            }
        });
        // throttleLast emits only the latest text at the end of each 500 ms window. For example,
        // typing "a" then "b" within one window leads to a single search for "ab". The switchMap
        // just passes the string through, and delivery on the handler scheduler keeps the UI
        // updates on the main handler.
        RxTextView.afterTextChangeEvents(mSearchView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        return Observable.just(textViewAfterTextChangeEvent.getEditable().toString());
                    }
                }).observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        searchAddress(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        // Wires the delete icon to the search box through the shared UI helper.
        UIUtil.bindDeleteButton(mSearchView, mDeleteView);

        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        // Focus is requested so typing can start right away; scrolling the list hides the keyboard
        // again.
        mSearchView.requestFocus();
        // Starts the area query; the result arrives in onQueryCityAreaSuccess.
        mPresenter.queryEndArea(mAreaid);

    }

    /**
     * Dismisses the dialog opened in searchAddress and always shows the "search results" title,
     * even for an empty list; the adapter's empty view covers that case.
     */
    @Override
    public void onPoiSearched(List<Address> addresses) {
        dismissProcessDialog();
        tvListTitle.setVisibility(View.VISIBLE);
        tvListTitle.setText("搜索结果");
        mAddressAdapter.resetData(addresses);
    }

    @Override
    public void onQueryCityAreaSuccess(List<OperationCity> areaList) {
        // A non-empty list preselects its first area and makes it mArea, so later searches use
        // that area's city name. An empty or null list hides both the grid and its title.
        if (areaList != null && ValidateUtils.isNotEmptyList(areaList)) {
            tvCityTile.setVisibility(View.VISIBLE);
            areaRecycleView.setVisibility(View.VISIBLE);
            areaList.get(0).isSelected = true;
            mArea = areaList.get(0);
            mCityAdapter.resetData(areaList);
        } else {
            areaRecycleView.setVisibility(View.GONE);
            tvCityTile.setVisibility(View.GONE);
        }
    }

    /**
     * Handled the same way as POI results: it closes the progress dialog, sets the results title
     * and replaces the list contents.
     */
    @Override
    public void onStationListSuccess(List<Address> addresses) {
        dismissProcessDialog();
        tvListTitle.setVisibility(View.VISIBLE);
        tvListTitle.setText("搜索结果");
        mAddressAdapter.resetData(addresses);
    }

    /**
     * The presenter gets the lifecycle provider and handler so its work can be tied to this
     * activity's lifecycle and main handler.
     */
    @Override
    protected CityBusSearchContract.ICityBusSearchPresenter initPresenter() {
        return new CityBusSearchPresenter(mLifecycleProvider, getHandler());
    }
}
