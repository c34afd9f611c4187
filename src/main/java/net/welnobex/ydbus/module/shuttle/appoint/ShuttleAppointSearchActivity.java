/*
 * Implements the line search screen for appointment shuttles. Text typed into the search box is
 * throttled and passed to the presenter. An empty box reloads locally saved history, and any other
 * text runs a server search by city and coordinates. Both results come back through
 * onHistorySuccess or onSearchSuccess, which refill the shared mAddresses-backed adapter and reuse
 * one empty view whose description changes with the mode. Picking a line saves it to the local
 * database with a marker, opens the line detail screen with a chosen schedule, and finishes this
 * activity.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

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
 * Acts as both the contract's view and the list's item click listener, so the adapter reports taps
 * back to onItemClick here.
 */
@SuppressLint("CheckResult")
public class ShuttleAppointSearchActivity extends AppBaseActivity<ShuttleAppointSearchContract.ISearchView, ShuttleAppointSearchContract.ISearchPresenter> implements ShuttleAppointSearchContract.ISearchView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.tv_history_title)
    TextView layoutHistory;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.input_word)
    EditText mSearchView;
    @BindView(R.id.dialog_text_search_list)
    RecyclerView mList;

    /**
     * Created in initData over mAddresses, and refilled through resetData by both the history and
     * the search callbacks.
     */
    private SchoolSearchLineAdapter mAddressAdapter;

    /**
     * Shared by history and search mode; each callback rewrites its desc text before the adapter
     * shows it.
     */
    private View mEmptyView;

    /**
     * Holds only the text-change stream so onDestroy can dispose it.
     */
    private Disposable mUpSearchSub;

    private AppointSearchCondition mCondition = new AppointSearchCondition();

    /**
     * The list handed to the adapter; onItemClick reads it by position to get the tapped line.
     */
    private List<ShuttleLine> mAddresses = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.appoint_activity_search;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "线路搜索";
    }

    @Override
    protected void initData(Bundle saveInstance) {
        mSearchView.setHint("请输入线路名称");
        mCondition.type = 1;
        layoutHistory.getPaint().setFakeBoldText(true);

        mAddressAdapter = new SchoolSearchLineAdapter(mAddresses);
        mAddressAdapter.setShowHeaderFooterWhenEmpty(true);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // The divider is built from the adapter.
        mList.addItemDecoration(new DrawableDivider(mAddressAdapter));
        mAddressAdapter.setOnRecyclerViewItemClickListener(this);
        mList.setAdapter(mAddressAdapter);

        // Shown whenever the adapter has no items, including on first open before anything is
        // typed.
        mEmptyView = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mList, "请输入线路进行搜索", R.drawable.ic_empty_search_address);
        mAddressAdapter.setEmptyView(mEmptyView);
        // Runs after the adapter is attached because the text listener calls searchAddress, which
        // uses mAddressAdapter and mPresenter.
        setEditConfig();

        mSearchView.requestFocus();
    }

    @OnClick({R.id.cancel})
    public void onClick(View v){
        if(v.getId() == R.id.cancel){
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the throttled text stream so no search fires into a destroyed activity.
        if (mUpSearchSub != null && !mUpSearchSub.isDisposed()) {
            mUpSearchSub.dispose();
        }
        super.onDestroy();
    }

    /**
     * 启动
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ShuttleAppointSearchActivity.class);
        ActivityUtil.startActivity(activity, intent);
    }

    @Override
    public void onHistorySuccess(List<ShuttleLine> addresses) {
        // Resets the prompt text, because onSearchSuccess may have replaced it with the no-results
        // message.
        TextView tvDesc = (TextView) mEmptyView.findViewById(R.id.desc);
        tvDesc.setText("请输入线路进行搜索");
        // The history title is shown only when there is at least one saved entry.
        if (addresses.size() > 0) {
            layoutHistory.setVisibility(View.VISIBLE);
        } else {
            layoutHistory.setVisibility(View.GONE);
        }

        mAddressAdapter.resetData(addresses);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Position indexes mAddresses, the list the adapter was built on.
        ShuttleLine address = mAddresses.get(position);

        onitemclick(address);

    }

    private void insertLine(ShuttleSearchAddress address){
        // Stamps the save time and inserts on the IO thread. The result is only logged, and
        // nothing waits for it.
        Observable.just(address).map(new Function<ShuttleSearchAddress, Long>() {
            @Override
            public Long apply(ShuttleSearchAddress address) throws Exception {
                address.time = System.currentTimeMillis();
                return DBRoom.getInstance().getShuttleAddressDao().insert(address);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.d("lgq", "accept: OK");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: "+throwable.getMessage());

                    }
                });
    }

    private void onitemclick(ShuttleLine address) {

        // A null line is ignored, so no history is written and no screen opens.
        if(address == null)return;
            ShuttleSearchAddress addressHistory = new ShuttleSearchAddress();
            addressHistory.startStationName = address.startStationName;
            addressHistory.endStationName = address.endStationName;
            addressHistory.lat = address.lat;
            addressHistory.lng = address.lng;
            addressHistory.lineId = address.lineId;
            addressHistory.lineName = address.lineName;
            // Marker string that queryHistoryAddress in the presenter filters on, so only rows
            // saved here come back as history.
            addressHistory.cityName = "预约公交#*";
            addressHistory.name = address.lineName;
            insertLine(addressHistory);

            AndroidUtils.hideSoftInput(this, mSearchView);

            // Picks the schedule whose values feed the launch below; it can be null when the line
            // has no schedules.
            ShuttleSchedule defaultInform = selectScheduleListIndex(address);

            // Passes null for the recommended stop and 0 for the index when no schedule was found.
            ShuttleLineDetailActivity2.launch(this, address.lineId, defaultInform != null ? defaultInform.recommendStop : null, address.offStop, defaultInform != null ? defaultInform.opIdx : 0, 3);
            // Finishes right away; the database insert started above keeps running on the IO
            // thread.
            finish();
    }

    private void searchAddress(String text) {
        // The adapter gets the word before the branch, so it is also updated when the box is
        // cleared.
        mAddressAdapter.setWord(text);
        // Null or empty text switches back to the saved history instead of calling the server.
        if (text == null || text.length() == 0) {
            mPresenter.queryHistoryAddress();
            return;
        }

        mCondition.keyword = text;
        mCondition.lat = mCondition.getCityLat();
        mCondition.lng = mCondition.getCityLng();
        mCondition.cityId = mCondition.getCityId();
        // The presenter receives the city id and coordinates read directly from the condition's
        // getters.
        mPresenter.doSearchSuccess(mCondition.getCityId(),mCondition.getCityLat(), mCondition.getCityLng(), text);
    }

    @Override
    public void onSearchSuccess(List<ShuttleLine> addresses) {
        // Clears any progress dialog before showing results.
        dismissProcessDialog();

        layoutHistory.setVisibility(View.GONE);
        // A null or empty result swaps the empty view's text to the no-results message.
        if (addresses == null || addresses.size() == 0) {
            TextView tvDesc = (TextView) mEmptyView.findViewById(R.id.desc);
            tvDesc.setText("暂未找到符合条件的营运线路");
        }
        mAddressAdapter.resetData(addresses);
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
        // Failures from the presenter end up here as a centred toast after the dialog is
        // dismissed.
        ToastUtils.showToastCenter(this, message);
    }

    @Override
    protected ShuttleAppointSearchContract.ISearchPresenter initPresenter() {
        return new ShuttleAppointSearchPresenter(mLifecycleProvider, getHandler());
    }

    //编辑框的设置
    private void setEditConfig() {

        /**
         * 搜索结果列表,监听滚动状态，收起键盘.
         */
        RxRecyclerView.scrollStateChanges(mList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // Guards against a scroll event arriving after the view fields were unbound.
                    if (mSearchView == null) {
                        return;
                    }
                    // Any scroll state change hides the keyboard so results are not covered.
                    AndroidUtils.hideSoftInput(mSearchView.getContext(), mSearchView);
                });

        /**
         * 搜索输入监听
         */
        mUpSearchSub = RxTextView.afterTextChangeEvents(mSearchView)
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .switchMap(new Function<TextViewAfterTextChangeEvent, Observable<String>>() {
                    @Override
                    public Observable<String> apply(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent)  {
                        return Observable.just(textViewAfterTextChangeEvent.editable().toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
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

        UIUtil.bindDeleteButton(mSearchView, mDeleteView);

    }

    /**
     * Returns the last schedule flagged isSelected, since the loop does not stop at the first
     * match. If none is flagged, it falls back to the first schedule, and a null or empty list
     * gives null. For example, with schedules A (unselected), B (selected) and C (selected), it
     * returns C; with all unselected, it returns A.
     */
    private ShuttleSchedule selectScheduleListIndex(ShuttleLine shuttleLine) {
        List<ShuttleSchedule> scheduleList = shuttleLine.scheduleList;
        ShuttleSchedule defaultInform = null;
        if (scheduleList != null && scheduleList.size() > 0) {
            for (int i = 0; i < scheduleList.size(); i++) {
                if (scheduleList.get(i).isSelected) {
                    defaultInform = scheduleList.get(i);
                }
            }
        }
        if (defaultInform == null) {
            if (scheduleList != null && scheduleList.size() > 0) {
                defaultInform = scheduleList.get(0);
            }
        }

        return defaultInform;
    }


}
