/*
 * Lets the user pick a shuttle line, one of its schedules that offers breakfast, and a date for
 * that schedule. The screen then returns the chosen line to the caller. The line comes either from
 * the launching intent or from a search result; for a searched line, its schedules are fetched
 * through the presenter and shown in a grid. Selection state lives both in the activity fields,
 * mCurrentSchedule and mScheduleId, and in the isSelected flags on the schedule and calendar
 * objects. Many steps clear the date text and mScheduleId so that a date is never kept across a
 * line or schedule change. On confirm, the presenter checks breakfast for the chosen schedule id,
 * and only a true answer finishes with RESULT_OK.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.module.shuttle.bus.RequestCode;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.shopTimeGriviewAdapter;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ShopSelectLineActivity extends AppBaseActivity<ShopLineSelectContract.IView, ShopLineSelectContract.IPresenter> implements ShopLineSelectContract.IView {

    @BindView(R.id.shop_select_main)
    View mMainLy;

    @BindView(R.id.line_select_name)
    TextView mLineNameTV;
    @BindView(R.id.line_select_time)
    TextView mLineTimeTV;
    @BindView(R.id.line_select_index)
    TextView mLineIndexTV;
    @BindView(R.id.line_times_recyclerView)
    GridView mTimeRecyclerView;

    /**
     * The line currently shown. It is set from the launch intent or from showLineSuccess, and it
     * is the object returned in the result on a confirmed breakfast check.
     */
    private ShuttleLineDetail mLine;
    /**
     * The backing list handed to the grid adapter. The schedule click handler clears isSelected on
     * every entry here before marking the tapped one.
     */
    private List<ShuttleSchedule> mSchedulers = new ArrayList<>();
    private shopTimeGriviewAdapter mTimeAdapter;
    /**
     * The schedule picked in the grid. The date picker needs it to be non-null before it opens,
     * because it supplies the calendar entries.
     */
    private ShuttleSchedule mCurrentSchedule;

    private BottomMonthPopupWindow mMonthDialog;
    /**
     * The id of the chosen dated schedule, taken from the matching calendar entry. It is parsed as
     * a long when the user confirms, and is null whenever no date is chosen.
     */
    private String mScheduleId;

    /**
     * The line is passed as a Serializable extra under "data", and the screen is started for a
     * result so the caller receives the line back.
     */
    public static void launch(Activity context, ShuttleLineDetail data) {
        Intent intent = new Intent(context, ShopSelectLineActivity.class);
        intent.putExtra("data", data);
        context.startActivityForResult(intent, 30004);
    }

    @Override
    protected ShopLineSelectContract.IPresenter initPresenter() {
        return new ShopLineSelectPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_select_line_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is created before the line view is filled, because setLineDataView pushes
        // schedules into mTimeAdapter through setTimeSelect.
        mLine = (ShuttleLineDetail) getIntent().getSerializableExtra("data");
        initTimesList();
        if (mLine != null) {
            setLineDataView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent-status request is made before super.onCreate runs the base activity's
        // setup, and the light status bar is requested after it.
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        ToolBarUtils.requestStatusBarLight(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity with RESULT_OK is handled here; the code expects a ShuttleAddress
        // under "data". A result without a lineId is ignored.
        if (resultCode == RESULT_OK) {
            ShuttleAddress address = (ShuttleAddress) data.getSerializableExtra("data");
            if (address != null && !TextUtils.isEmpty(address.lineId)) {

                String lineName;
                // If the line has no name, its id is shown instead, so the name view is never left
                // empty for a valid result. This matters because hasSelectLine treats empty text
                // as no line chosen.
                if (TextUtils.isEmpty(address.lineName)) {
                    lineName = address.lineId;
                } else {
                    lineName = address.lineName;
                }
                //reset the schedule data and id
                mScheduleId = null;
                mCurrentSchedule = null;
                mLineTimeTV.setText("");
                mTimeAdapter.resetData(new ArrayList<ShuttleSchedule>());
                mTimeRecyclerView.setVisibility(View.GONE);
                mLineIndexTV.setVisibility(View.VISIBLE);

                mLineNameTV.getPaint().setFakeBoldText(true);
                mLineNameTV.setText(lineName + "  " + caluStr1dataDetail(address.startStationName) + " — " + address.endStationName);
                // Schedules for the new line arrive later through showLineSuccess; until then, the
                // grid stays hidden and the hint view is shown.
                mPresenter.queryLineTicketInfo(address.lineId);
            }

        }
    }

    private void initTimesList() {

        mTimeAdapter = new shopTimeGriviewAdapter(this, mSchedulers);
        mTimeAdapter.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each grid cell carries its ShuttleSchedule as the view tag. A schedule without
                // breakfast, or with a null or empty calendar, is rejected with a toast and does
                // not change the current selection.
                ShuttleSchedule currentSchedule = (ShuttleSchedule) v.getTag();
                if (!currentSchedule.isBreakfast
                        || currentSchedule.calendar == null
                        || currentSchedule.calendar.size() == 0) {
                    showToast("该班次未开通早餐服务，请重新选择");
                    return;
                }

                // mCurrentSchedule is assigned before the early return, so tapping the already
                // selected schedule keeps both its date and mScheduleId unchanged.
                mCurrentSchedule = currentSchedule;
                if (mCurrentSchedule.isSelected) {
                    return;
                }
                // Only one schedule is flagged selected at a time across the whole list.
                for (ShuttleSchedule schedule : mSchedulers) {
                    schedule.isSelected = false;
                }
                currentSchedule.isSelected = true;
                mCurrentSchedule.isSelected = true;
                mTimeAdapter.notifyDataSetChanged();
                // Switching schedules discards the chosen date, because calendar entries belong to
                // the previous schedule.
                mScheduleId = null;
                mLineTimeTV.setText("");
            }
        });
        mTimeRecyclerView.setAdapter(mTimeAdapter);
    }

    @OnClick({R.id.line_select_name, R.id.line_select_time, R.id.line_select_index, R.id.back_finish_btn, R.id.line_select_ok})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_finish_btn:
                finish();
                break;
            case R.id.line_select_name:
                // Opening the search screen clears the chosen date up front; the line itself is
                // replaced only if the search returns a result.
                mScheduleId = null;
                mLineTimeTV.setText("");
                SearchActivity.launch(this, null, RequestCode.TYPE_SEARCH_SHOP);
                break;
            case R.id.line_select_time:
                // A missing line is checked before a missing schedule, so the user is told to pick
                // a line first; hasSelectLine shows its own toast.
                if (mCurrentSchedule == null || !hasSelectLine()) {
                    if (!hasSelectLine()) return;
                    showToast("请先选择班次");
                    return;
                }
                // This guard stops a second popup from being stacked over one that is still
                // showing.
                if (mMonthDialog != null && mMonthDialog.isshow()) {
                    return;
                }

                mMonthDialog = new BottomMonthPopupWindow(this, mCurrentSchedule.calendar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped cell carries its ShuttleCalendar as a tag. Entries are
                        // matched by equal date, so the matching entry's scheduleId becomes
                        // mScheduleId and only that entry stays flagged selected.
                        ShuttleCalendar shuttleCalendar = (ShuttleCalendar) v.getTag();
                        if (shuttleCalendar != null) {
                            for (ShuttleCalendar calendar : mCurrentSchedule.calendar) {
                                if (calendar.date.equals(shuttleCalendar.date)) {
                                    mScheduleId = calendar.scheduleId;
                                    calendar.isSelected = true;
                                } else {
                                    calendar.isSelected = false;
                                }
                            }
                            mLineTimeTV.getPaint().setFakeBoldText(true);
                            mLineTimeTV.setText("" + shuttleCalendar.getFormatDate(ShopSelectLineActivity.this));
                        }
                    }
                });
                mMonthDialog.show(mMainLy);
                break;

            case R.id.line_select_index:
                // Tapping the hint view only runs the line check, which shows the choose-line
                // toast when no line is set.
                hasSelectLine();
                break;
            case R.id.line_select_ok:
                if (!hasSelectLine()) return;
                if (mCurrentSchedule == null) {
                    showToast("请先选择班次");
                    return;
                }
                // The check runs in order: line, then schedule, then date text. A filled date text
                // is taken as proof that a date was picked.
                if (TextUtils.isEmpty(mLineTimeTV.getText().toString())) {
                    showToast("请先选择日期");
                    return;
                }
                // If the date text is filled but mScheduleId is empty, the tap does nothing. The
                // process dialog is shown only when a request is actually sent, and onSuccess or
                // onError dismisses it.
                if (!TextUtils.isEmpty(mScheduleId)) {
                    showProcessDialog(true);
                    mPresenter.judegeBreakfast(Long.parseLong(mScheduleId));
                }
                break;
            default:
                break;
        }
    }


    /**
     * The station name is shortened only when it is longer than 8 characters, and then the first 7
     * are kept. For example, a 9-character name becomes 7 characters plus "...", while an
     * 8-character name is shown whole.
     */
    private String caluStr1dataDetail(String lineName) {
        String s = "";
        if (lineName.length() > 8) {
            CharSequence charSequence = lineName.subSequence(0, 7);
            s = charSequence + "...";
        } else {
            s = lineName;
        }
        return s;
    }


    /**
     * The line name view's text is the sole record of whether a line is chosen. The method also
     * shows the toast itself, so callers simply return on false.
     */
    private boolean hasSelectLine() {
        if (TextUtils.isEmpty(mLineNameTV.getText().toString())) {
            showToast("请先选择线路");
            return false;
        }
        return true;
    }

    /**
     * The name text must be set before setTimeSelect, because that method checks hasSelectLine.
     * setTimeSelect clears mCurrentSchedule and mScheduleId, so the loop afterwards rebuilds them
     * from the isSelected flags carried in on the incoming line.
     */
    private void setLineDataView() {
        String line = mLine.lineBaseInfo.lineName;
        mLineNameTV.getPaint().setFakeBoldText(true);
        mLineNameTV.setText(line + "  " + caluStr1dataDetail(mLine.lineBaseInfo.startStationName) + " — " + mLine.lineBaseInfo.endStationName);
        setTimeSelect(mLine.scheduleList);
        for (ShuttleSchedule schedule : mLine.scheduleList) {
            if (schedule.isSelected) {
                mCurrentSchedule = schedule;
                for (ShuttleCalendar calendar : schedule.calendar) {
                    if (calendar.isSelected) {
                        mScheduleId = calendar.scheduleId;
                        mLineTimeTV.getPaint().setFakeBoldText(true);
                        mLineTimeTV.setText("" + calendar.getFormatDate(this));
                    }
                }
            }
        }
    }

    private void setTimeSelect(List<ShuttleSchedule> list) {
        // The grid is shown only when a line name is present and the list is non-empty; otherwise
        // the hint view replaces it. A non-empty list also resets the schedule and date choice.
        if (hasSelectLine() && list != null && list.size() > 0) {
            mTimeRecyclerView.setVisibility(View.VISIBLE);
            mLineIndexTV.setVisibility(View.GONE);
            mCurrentSchedule = null;
            mScheduleId = null;
            mLineTimeTV.setText("");
            mTimeAdapter.resetData(list);
        } else {
            mTimeRecyclerView.setVisibility(View.GONE);
            mLineIndexTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String msg) {
        dismissProcessDialog();
        showToast(msg);
    }

    /**
     * This callback follows queryLineTicketInfo. The fetched line replaces mLine, so a later
     * confirm returns this line rather than the one from the intent.
     */
    @Override
    public void showLineSuccess(ShuttleLineDetail line) {
        dismissProcessDialog();
        mLine = line;
        setTimeSelect(line.scheduleList);
    }

    @Override
    protected String getPageTitle() {
        return "选择线路";
    }

    /**
     * A null or false breakfast answer only shows the server message and keeps the screen open.
     * True returns mLine under "data" with RESULT_OK.
     */
    @Override
    public void onSuccess(Boolean isBreakfast, String msg) {
        dismissProcessDialog();
        if (isBreakfast == null || !isBreakfast) {
            showToast(msg);
            return;
        }
        if (mLine != null) {
            Intent intent = new Intent();
            intent.putExtra("data", mLine);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
