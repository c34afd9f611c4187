/*
 * Lets the user search school shuttle lines by keyword and opens the detail page of the line they
 * tap. Typed text is sampled every 500 ms and sent to searchAddress. An empty keyword loads saved
 * history through the presenter; any other keyword starts a remote search. The presenter answers
 * through onHistorySuccess, onSearchSuccess or showError, and the two success callbacks replace
 * the adapter's rows. Tapping a row saves it to the local database under a fixed cityName tag,
 * launches the detail screen with the chosen schedule and closes this screen. The "line_type"
 * extra value 1 switches the hint texts and the search endpoint.
 */
package net.welnobex.ydbus.module.schoolline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchAddress;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.module.appoint.module.AppointSearchCondition;
import net.welnobex.ydbus.module.schoolline.adapter.SchoolSearchLineAdapter;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * The lint suppression covers the subscribe calls whose Disposable is dropped, such as the
 * scroll-state stream here and the database insert in insertLine.
 */
@SuppressLint("CheckResult")
public class SchoolSearchActivity extends
    AppBaseActivity<SchoolSearchContract.ISearchView, SchoolSearchContract.ISearchPresenter>
    implements SchoolSearchContract.ISearchView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    /**
     * This history title is shown only when onHistorySuccess gets a non-empty list, and it is
     * hidden again by every search result.
     */
    @BindView(R.id.tv_history_title)
    TextView layoutHistory;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.input_word)
    EditText mSearchView;
    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;

    /**
     * Holds the text-change subscription so that onDestroy can dispose it.
     */
    private Disposable mUpSearchSub;
    private AppointSearchCondition mCondition = new AppointSearchCondition();

    /**
     * The adapter is built on this list, and onItemClick looks up the tapped row here by its
     * adapter position.
     */
    private List<ShuttleLine> mAddresses = new ArrayList<>();// model
    private SchoolSearchLineAdapter mAddressAdapter;// adapter
    /**
     * Read from the "line_type" extra. The value 1 means route-number search, and every other
     * value, including the default 0, means school or line search.
     */
    private int mLineType;

    @Override
    protected int getContentView() {
        return R.layout.appoint_activity_search;
    }

    /**
     * The desc TextView inside this view is rewritten by the callbacks, switching between the
     * input prompt and the no-result message.
     */
    private View mEmptyView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLineType = getIntent().getIntExtra("line_type", 0);
        if (mLineType == 1) {
            mSearchView.setHint("请输入线路号");
        } else {
            mSearchView.setHint("请输入学校、线路");
        }
        mCondition.type = 1;
        layoutHistory.getPaint().setFakeBoldText(true);
        mAddressAdapter = new SchoolSearchLineAdapter(mAddresses);
        // Keeps the empty view visible while there are no rows, for example before the first
        // search.
        mAddressAdapter.setShowHeaderFooterWhenEmpty(true);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        mAddressAdapter.setOnRecyclerViewItemClickListener(this);
        mList.setAdapter(mAddressAdapter);
        // This prompt text must match the one onHistorySuccess restores after a search that found
        // nothing.
        mEmptyView = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mList,
            mLineType == 1 ? "请输入线路号进行搜索" : "请输入学校、线路进行搜索", R.drawable.ic_empty_search_address);
        mAddressAdapter.setEmptyView(mEmptyView);
        // This runs after the adapter is set, because the text stream can deliver a keyword and
        // reset the adapter at any time after this call.
        setEditConfig();
        mSearchView.requestFocus();
    }

    @Override
    protected Status getCurrentStatus() {
        // No page status is used, so this returns null.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "校园线搜索";
    }

    @Override
    protected SchoolSearchContract.ISearchPresenter initPresenter() {
        return new SchoolSearchPresenter(mLifecycleProvider, getHandler());
    }

    @OnClick({R.id.cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void setEditConfig() {
        // Each event from the list stream calls AndroidUtils.hideSoftInput on the search field. The null check
        // covers an event arriving after the views are unbound.
        RxRecyclerView.scrollStateChanges(mList).observeOn(AndroidSchedulers.mainThread())
            .subscribe(integer -> {
                if (mSearchView == null) {
                    return;
                }
                AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
            });
        // afterTextChangeEvents also emits the current, initially empty, text, so history loads
        // when the screen opens. throttleLast sends only the last text in each 500 ms window, so
        // typing "1", "12" and "123" within one window runs a single search for "123".
        mUpSearchSub = RxTextView.afterTextChangeEvents(mSearchView)
            .throttleLast(500, TimeUnit.MILLISECONDS)
            .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                @Override
                public Observable<String> apply(TextViewAfterTextChangeEvent event) {
                    return Observable.just(event.editable().toString());
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String word) {
                    searchAddress(word);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
        UIUtil.bindDeleteButton(mSearchView, mDeleteView);
    }

    /**
     * Passes the keyword to the adapter first, so the adapter has it before the results arrive. A
     * null or empty keyword shows history instead of searching.
     */
    private void searchAddress(String keyword) {
        mAddressAdapter.setWord(keyword);
        if (keyword == null || keyword.length() == 0) {
            mPresenter.queryHistoryAddress();
        } else {
            // mCondition is filled here, but the presenter call below reads the city values again
            // through the getters.
            mCondition.keyword = keyword;
            mCondition.lat = mCondition.getCityLat();
            mCondition.lng = mCondition.getCityLng();
            mCondition.cityId = mCondition.getCityId();
            // Results come back asynchronously through onSearchSuccess or showError.
            mPresenter.doSearchSuccess(mCondition.getCityId(), mCondition.getCityLat(), mCondition.getCityLng(),
                keyword, mLineType);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops the text stream from calling searchAddress once the
        // activity is destroyed.
        if (mUpSearchSub != null && !mUpSearchSub.isDisposed()) {
            mUpSearchSub.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onHistorySuccess(List<ShuttleLine> list) {
        // Puts the prompt back, because an earlier search with no results may have replaced it
        // with the no-result message.
        TextView view = mEmptyView.findViewById(R.id.desc);
        view.setText(mLineType == 1 ? "请输入线路号进行搜索" : "请输入学校、线路进行搜索");
        if (list.size() > 0) {
            layoutHistory.setVisibility(View.VISIBLE);
        } else {
            layoutHistory.setVisibility(View.GONE);
        }

        mAddressAdapter.resetData(list);

    }

    @Override
    public void onItemClick(View view,
                            int position) {
        // A null row at this position is ignored by onitemclick.
        onitemclick(mAddresses.get(position));
    }

    @Override
    public void onSearchSuccess(List<ShuttleLine> addresses) {
        dismissProcessDialog();
        layoutHistory.setVisibility(View.GONE);
        // A null or empty result keeps the empty view showing, now with the no-result message
        // instead of the prompt.
        if (addresses == null || addresses.size() == 0) {
            TextView view = mEmptyView.findViewById(R.id.desc);
            view.setText("暂未找到符合条件的营运线路");
        }
        mAddressAdapter.resetData(addresses);
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    //插入线路到历史搜索记录
    private void insertLine(ShuttleSearchAddress address) {
        // Stamps the save time and runs the DAO insert on an io thread. The returned id is only
        // logged, and a failure only logs its message.
        Observable.just(address).map(new Function<ShuttleSearchAddress, Long>() {
            @Override
            public Long apply(ShuttleSearchAddress address) throws Exception {
                address.time = System.currentTimeMillis();
                return DBRoom.getInstance().getShuttleAddressDao().insert(address);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long historyAddress) throws Exception {
                Log.d("lgq", "accept: OK");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d("lgq", "accept: " + throwable.getMessage());
            }
        });
    }

    /**
     * Callers pass 1 for route-number search; initData reads the value back from the "line_type"
     * extra.
     */
    public static void launch(Activity context,
                              int lineType) {
        Intent intent = new Intent(context, SchoolSearchActivity.class);
        intent.putExtra("line_type", lineType);
        ActivityUtil.startActivity(context, intent);
    }

    private void onitemclick(ShuttleLine line) {
        if (line == null) {
            return;
        }
        ShuttleSearchAddress address = new ShuttleSearchAddress();
        address.startStationName = line.startStationName;
        address.endStationName = line.endStationName;
        address.lat = line.lat;
        address.lng = line.lng;
        address.lineId = line.lineId;
        address.lineName = line.lineName;
        // This cityName tag equals the exact string that queryHistoryAddress filters on, so
        // history only shows rows saved here. Both sides must change together.
        address.cityName = "校园线路" + "#*";
        address.name = line.lineName;
        // The insert runs in the background, and finish below does not wait for it to complete.
        insertLine(address);
        AndroidUtils.hideSoftInput(SchoolSearchActivity.this, mSearchView);

        //选中需要的班次，默认第一个
        ShuttleSchedule selectSchedule = selectScheduleListIndex(line);
        // With no schedule, the stop is null and the index is 0. A row taken from history has no
        // scheduleList, so it always takes this path.
        ShuttleLineDetailActivity2.launch(SchoolSearchActivity.this, address.lineId,
            selectSchedule != null ? selectSchedule.recommendStop : null,
            line.offStop,
            selectSchedule != null ? selectSchedule.opIdx : 0, 3);

        finish();
    }

    /**
     * 选中需要的班次，没有选中的则取第一个
     */
    private ShuttleSchedule selectScheduleListIndex(ShuttleLine line) {
        // Returns the last selected schedule in list order. If none is selected it returns the
        // first one, and it returns null when the list is null or empty. For example, flags
        // [false, true, true] return index 2, and [false, false] return index 0.
        ShuttleSchedule result = null;
        List<ShuttleSchedule> scheduleList = line.scheduleList;

        if (scheduleList != null && scheduleList.size() > 0) {
            for (int i = 0; i < scheduleList.size(); i++) {
                ShuttleSchedule schedule = scheduleList.get(i);
                if (schedule.isSelected) {
                    result = schedule;
                }
            }
        }

        if (result == null) {
            if (scheduleList != null && scheduleList.size() > 0) {
                result = scheduleList.get(0);
            }
        }
        return result;
    }

}
