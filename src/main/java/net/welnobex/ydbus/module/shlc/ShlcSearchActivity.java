/*
 * Search screen that looks up lines by typed text and shows either past picks or search results in
 * one list. Text changes are throttled and handed to searchAddress. That method asks the presenter
 * for stored history when the box is empty and for a server search otherwise. The presenter calls
 * back onHistorySuccess or onSearchSuccess, and both refill the same adapter. Picking a row stores
 * it as history in the database, opens the line detail screen and closes this one, while the label
 * passed in through launch goes with every server search.
 */
package net.welnobex.ydbus.module.shlc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.ActivityUtil;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchShlc;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.module.appoint.module.AppointSearchCondition;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ShlcSearchActivity extends AppBaseActivity<ShlcSearchContract.ISearchView, ShlcSearchContract.ISearchPresenter>
        implements ShlcSearchContract.ISearchView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.tv_history_title)
    TextView layoutHistory;

    @BindView(R.id.delete)
    ImageView mDeleteView;
    private ShlcSearchAddressAdapter mAddressAdapter;
    @BindView(R.id.input_word)
    EditText mSearchView;
    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;
    /**
     * Filled from its own city getters before each search; only the city id is passed on to the
     * presenter.
     */
    private AppointSearchCondition mCondition = new AppointSearchCondition();
    private List<ShuttleAddress> mAddresses = new ArrayList<>();
    private Disposable mUpSearchSub;
    private View mEmptyView;
    /**
     * Label read from the key_line_name extra; it is null when the launching intent lacks that
     * extra.
     */
    private String mLable;

    @Override
    protected ShlcSearchContract.ISearchPresenter initPresenter() {
        return new ShlcSearchPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.appoint_activity_search;
    }

    @Override
    protected String getPageTitle() {
        return "山海连城搜索";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        BuriedShlcUtils.upLoadSearchStartPage(this);
        mLable = getIntent().getStringExtra("key_line_name");
        mSearchView.setHint("请输入线路号搜索线路");
        mCondition.type = 1;
        layoutHistory.getPaint().setFakeBoldText(true);
        mAddressAdapter = new ShlcSearchAddressAdapter(mAddresses);
        mAddressAdapter.setShowHeaderFooterWhenEmpty(true);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter itself is the DrawableProvider, so the divider takes its white drawable and
        // a size of zero.
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        mAddressAdapter.setOnRecyclerViewItemClickListener(this);
        mList.setAdapter(mAddressAdapter);
        // A single empty view is reused. onSearchSuccess rewrites its texts when nothing is found,
        // and onHistorySuccess sets them back.
        mEmptyView = ToolBarUtils.getEmptyView2(LayoutInflater.from(this), mList, "暂无相关信息", "请输入搜索吧", R.drawable.ic_empty_search_address);
        mAddressAdapter.setEmptyView(mEmptyView);
        // The text stream emits the current text when subscribed. So after the first 500 ms window
        // an empty query loads history without any typing, which needs the adapter and empty view
        // already set up.
        setEditConfig();
    }

    private void setEditConfig() {
        // Any scroll state change of the list hides the keyboard. The callback returns early once
        // mSearchView has been set to null, which unbind does.
        RxRecyclerView
                .scrollStateChanges(mList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    View view = mSearchView;
                    if (view == null) {
                        return;
                    }
                    AndroidUtils.hideSoftInput(view.getContext(), mSearchView);
                });
        // throttleLast passes on only the latest text in each 500 ms window, e.g. three characters
        // typed inside one window give one search for the full text. switchMap only turns each
        // event into its string. The disposable is kept so onDestroy can stop the stream.
        mUpSearchSub = RxTextView.afterTextChangeEvents(mSearchView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        return Observable.just(textViewAfterTextChangeEvent.editable().toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        runSearch(ShlcSearchActivity.this, s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        UIUtil.bindDeleteButton(mSearchView, mDeleteView);
    }

    /**
     * The word goes to the adapter first so rows drawn from the coming result mark it. A null or
     * empty word loads history. Otherwise the keyword and the city's coordinates and id go into
     * mCondition, and the server search runs with the city id and the label.
     */
    private void searchAddress(String word) {
        mAddressAdapter.setWord(word);
        if (word == null || word.length() == 0) {
            mPresenter.queryHistoryAddress();
        } else {
            mCondition.keyword = word;
            mCondition.lat = mCondition.getCityLat();
            mCondition.lng = mCondition.getCityLng();
            mCondition.cityId = mCondition.getCityId();
            mPresenter.doSearchSuccess(word, mCondition.getCityId(), mLable);
        }
    }


    @Override
    public void onHistorySuccess(List<ShuttleAddress> address) {
        // The history title shows only when at least one stored entry exists; e.g. an empty
        // database hides it.
        if (address.size() > 0) {
            layoutHistory.setVisibility(View.VISIBLE);
        } else {
            layoutHistory.setVisibility(View.GONE);
        }
        ((TextView) mEmptyView.findViewById(R.id.empty_desc1)).setText("暂无相关信息");
        ((TextView) mEmptyView.findViewById(R.id.empty_desc2)).setText("请输入搜索吧");
        mAddressAdapter.resetData(address);
    }

    @OnClick({R.id.cancel,})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.cancel) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        BuriedShlcUtils.upLoadSearchEndPage(this);
        // Disposing stops the throttled text stream so no search starts after the screen is gone;
        // an already disposed stream is skipped.
        if (mUpSearchSub != null && !mUpSearchSub.isDisposed()) {
            mUpSearchSub.dispose();
        }
        super.onDestroy();
    }


    static void runSearch(ShlcSearchActivity searchActivity, String s) {
        searchActivity.searchAddress(s);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Looks the row up by adapter position in mAddresses, the list handed to the adapter at
        // construction.
        onitemclick(mAddresses.get(position));
    }

    @Override
    public void onSearchSuccess(List<ShuttleAddress> addresses) {
        // Clears the progress dialog and hides the history title, because results replace history
        // rows. A null or empty result switches the empty view to the no-result wording, and
        // resetData is still called with that list.
        dismissProcessDialog();
        layoutHistory.setVisibility(View.GONE);
        if (addresses == null || addresses.size() == 0) {
            TextView emptyDesc1 = (TextView) mEmptyView.findViewById(R.id.empty_desc1);
            TextView emptyDesc2 = (TextView) mEmptyView.findViewById(R.id.empty_desc2);
            emptyDesc1.setText("未找到结果");
            emptyDesc2.setText("可以换个词试试");
        }
        mAddressAdapter.resetData(addresses);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    /**
     * Turns the chosen row into a ShuttleSearchShlc history record by copying its location,
     * station, line and city fields, with the row's id stored as aapointLineid. When name is empty
     * the line name stands in; e.g. a row with name null and lineName set stores lineName as name.
     * The record is then written, the keyboard hidden and the detail screen opened with the row's
     * lineId and 1, after which this screen finishes.
     */
    private void onitemclick(ShuttleAddress shuttleAddress) {
        if (shuttleAddress == null) {
            return;
        }
        ShuttleSearchShlc searchShlc = new ShuttleSearchShlc();
        searchShlc.district = shuttleAddress.district;
        searchShlc.startStationName = shuttleAddress.startStationName;
        searchShlc.endStationName = shuttleAddress.endStationName;
        searchShlc.lat = shuttleAddress.lat;
        searchShlc.lng = shuttleAddress.lng;
        searchShlc.lineId = shuttleAddress.lineId;
        searchShlc.aapointLineid = shuttleAddress.id;
        searchShlc.lineName = shuttleAddress.lineName;
        searchShlc.cityName = shuttleAddress.cityName;
        if (TextUtils.isEmpty(shuttleAddress.name)) {
            searchShlc.name = shuttleAddress.lineName;
        } else {
            searchShlc.name = shuttleAddress.name;
        }
        insertLine(searchShlc);
        AndroidUtils.hideSoftInput(this, mSearchView);
        ShuttleLineDetailActivity2.launch(this, shuttleAddress.lineId, 1);
        finish();
    }

    /**
     * Stamps the record with the current time and inserts it through the Room DAO on the io
     * scheduler. The returned id and any error are only logged. The write is not tied to the
     * lifecycle, so it can complete after finish() has been called.
     */
    private void insertLine(ShuttleSearchShlc searchShlc) {
        Observable.just(searchShlc)
                .map(new Function<ShuttleSearchShlc, Long>() {
                    @Override
                    public Long apply(ShuttleSearchShlc address) throws Exception {
                        address.time = System.currentTimeMillis();
                        return DBRoom.getInstance().getShuttleShlcDao().insert(address);
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        LogUtils.d("shlcDao", "accept: OK");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("shlcDao", "accept: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Starts the search screen with the given label under key_line_name, which initData reads
     * back.
     */
    public static void launch(Activity activity, String lable) {
        Intent intent = new Intent(activity, ShlcSearchActivity.class);
        intent.putExtra("key_line_name", lable);
        ActivityUtil.startActivity(activity, intent);
    }
}
