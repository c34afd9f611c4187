/*
 * Shows a screen for giving a reason after a ticket is cancelled, submits that reason, and offers
 * a way to buy the same trip again. The reasons sit in three collapsible lists, and one choice
 * across all three is kept by clearing every list on each click. The buy-again path depends on
 * isSmallBus. The shuttle path either offers to pay an unpaid order or opens the shuttle purchase
 * screen. The small-bus path chains three presenter calls (buy-again check, service areas, then
 * operation check), keeps each result in a field, and then opens a booking or confirm screen.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.DialogTraver;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrderSesult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ResultRadioBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SmallTicketResult;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.BookingMatchActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.ConfirmActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for RefundResultContract; initPresenter builds the presenter, which the code
 * calls as mPresenter and which reports back through the view callbacks below.
 */
public class RefundResultActivity extends AppBaseActivity<RefundResultContract.IFeedbackView, RefundResultContract.IPresenter> implements RefundResultContract.IFeedbackView {
    /**
     * Shows the typed length, rewritten after every edit of mInputContent.
     */
    @BindView(R.id.cancel_textLenthView)
    TextView textLenthView;
    /**
     * Free-text field; initData sets filters that cap it at 100 characters and drop leading
     * whitespace while it is empty.
     */
    @BindView(R.id.cancel_suggestContentView)
    EditText mInputContent;

    /**
     * The three reason lists each have their own adapter and LayoutManager; their visibility is
     * toggled from onClick.
     */
    @BindView(R.id.cancel_my_recyclerview)
    RecyclerView mMyRecyclerView;
    @BindView(R.id.cancel_praform_recyclerview)
    RecyclerView mPraformRecyclerView;
    @BindView(R.id.cancel_driver_recyclerview)
    RecyclerView mDriverRecyclerView;

    /**
     * Arrow icons that switch between up and down as their list is shown or hidden.
     */
    @BindView(R.id.cancel_my_up_down)
    ImageView mMyImg;
    @BindView(R.id.cancel_pf_up_down)
    ImageView mPfImg;
    @BindView(R.id.cancel_dv_up_down)
    ImageView mDVImg;


    @BindView(R.id.home_offstation)
    TextView mOffStationTV;
    @BindView(R.id.cancel_onstation)
    TextView mOnStationTV;
    /**
     * Read from "key_ticket_id" and 0 when the extra is missing; used for the feedback submit, buy
     * again and queryTicket.
     */
    private long mTicketId;
    private Station onStation;
    private Station offStation;
    /**
     * Defaults to true when no "from" extra is set; it picks the small-bus or shuttle buy-again
     * path.
     */
    private boolean isSmallBus;
    /**
     * Set by onBuyAgainSmallSucess and read by the later chain steps, so those callbacks must
     * arrive in order.
     */
    private SmallTicketResult mSmallTicketResult;
    private CheckOperation mCheckOperation;
    private List<ServiceArea> mAreaList;

    /**
     * Uses the same extra keys that initData reads. The stations are read back with
     * getSerializableExtra and a cast to Station.
     */
    public static void launch(Context cx, long tickeid, Station onStation, Station offStation, boolean isSmall) {
        Intent intent = new Intent(cx, RefundResultActivity.class);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("key_ticket_id", tickeid);
        intent.putExtra("from", isSmall);
        cx.startActivity(intent);
    }

    /**
     * Each label becomes one list row in initData; commitData sends the chosen label's name with a
     * type code of 3 for this group, 1 for pfStr and 2 for dvStr.
     */
    String[] myStr = {"行程取消", "赶时间，换其他方式出行", "上车点/下车点选错", "等待时间太久", "无法及时赶到上车点"};
    String[] pfStr = {"找不到推荐上车点", "派单太远", "定位不准", "不是我预期的线路"};
    String[] dvStr = {"司机不来接我（车不动/距离越来越远）", "司机未停靠接我", "司机态度恶劣/线下多收费/危险驾驶"};

    /**
     * Filled once per label in initData. Across all three lists, at most one bean has isSelect
     * true at any time.
     */
    List<ResultRadioBean> listMy = new ArrayList<>();
    List<ResultRadioBean> listPf = new ArrayList<>();
    List<ResultRadioBean> listDiver = new ArrayList<>();
    private ResultRadioAdapter mMyAdapter;
    private ResultRadioAdapter mPFAdapter;
    private ResultRadioAdapter mDVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        TranslucentStatusCompat.requestTranslucentStatus(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_ticket_refund_result;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "优点出行";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTicketId = getIntent().getLongExtra("key_ticket_id", 0);
        onStation = (Station) getIntent().getSerializableExtra("on_station");
        offStation = (Station) getIntent().getSerializableExtra("off_station");
        isSmallBus = getIntent().getBooleanExtra("from", true);

        // Builds one ResultRadioBean per label, keeping the array order, so adapter positions
        // match array indexes.
        for (int i = 0; i < myStr.length; i++) {
            listMy.add(new ResultRadioBean(myStr[i]));
        }
        for (int i = 0; i < pfStr.length; i++) {
            listPf.add(new ResultRadioBean(pfStr[i]));
        }
        for (int i = 0; i < dvStr.length; i++) {
            listDiver.add(new ResultRadioBean(dvStr[i]));
        }
        // Either station may be absent from the intent; the text view is then left as it is.
        if (onStation != null) {
            mOnStationTV.setText(onStation.stationName);
        }
        if (offStation != null) {
            mOffStationTV.setText(offStation.stationName);
        }
        mMyAdapter = new ResultRadioAdapter(listMy);
        mPFAdapter = new ResultRadioAdapter(listPf);
        mDVAdapter = new ResultRadioAdapter(listDiver);
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list take the height of its content, and turning off nested
        // scrolling stops it scrolling by itself.
        layoutManager.setAutoMeasureEnabled(true);
        mMyRecyclerView.setLayoutManager(layoutManager);
        mMyRecyclerView.setNestedScrollingEnabled(false);
        mMyRecyclerView.setAdapter(mMyAdapter);
        // Clears this list, marks the clicked row, then clears the other two lists and refreshes
        // all three adapters. For example, clicking row 2 here after a driver reason was picked
        // leaves only row 2 of this list selected.
        mMyAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                for (ResultRadioBean bean : listMy) {
                    bean.isSelect = false;
                }
                listMy.get(position).isSelect = true;
                mMyAdapter.notifyDataSetChanged();
                for (ResultRadioBean bean : listDiver) {
                    bean.isSelect = false;
                }
                mDVAdapter.notifyDataSetChanged();

                for (ResultRadioBean bean : listPf) {
                    bean.isSelect = false;
                }
                mPFAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager layManagerPf = new LinearLayoutManager(this);
        layManagerPf.setSmoothScrollbarEnabled(true);
        layManagerPf.setAutoMeasureEnabled(true);
        mPraformRecyclerView.setLayoutManager(layManagerPf);
        mPraformRecyclerView.setNestedScrollingEnabled(false);
        mPraformRecyclerView.setAdapter(mPFAdapter);
        // Same single-choice rule as the first list; only the list that is marked differs.
        mPFAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                for (ResultRadioBean bean : listPf) {
                    bean.isSelect = false;
                }
                listPf.get(position).isSelect = true;
                mPFAdapter.notifyDataSetChanged();
                for (ResultRadioBean bean : listDiver) {
                    bean.isSelect = false;
                }
                mDVAdapter.notifyDataSetChanged();

                for (ResultRadioBean bean : listMy) {
                    bean.isSelect = false;
                }
                mMyAdapter.notifyDataSetChanged();
            }
        });

        LinearLayoutManager layoutDriver = new LinearLayoutManager(this);
        layoutDriver.setSmoothScrollbarEnabled(true);
        layoutDriver.setAutoMeasureEnabled(true);
        mDriverRecyclerView.setLayoutManager(layoutDriver);
        mDriverRecyclerView.setNestedScrollingEnabled(false);
        mDriverRecyclerView.setAdapter(mDVAdapter);
        // Same single-choice rule, with the driver list being the one marked.
        mDVAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                for (ResultRadioBean bean : listDiver) {
                    bean.isSelect = false;
                }
                listDiver.get(position).isSelect = true;
                mDVAdapter.notifyDataSetChanged();
                for (ResultRadioBean bean : listPf) {
                    bean.isSelect = false;
                }
                mPFAdapter.notifyDataSetChanged();

                for (ResultRadioBean bean : listMy) {
                    bean.isSelect = false;
                }
                mMyAdapter.notifyDataSetChanged();
            }
        });

        // Strips leading whitespace while the input is still empty
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Once the field holds text, input passes through unchanged. On an empty field the
                // inserted text loses its leading whitespace, so pasting "  ab" gives "ab".
                if (mInputContent != null && !TextUtils.isEmpty(mInputContent.getText().toString())) {
                    return source;
                } else {
                    return trim(source.toString());
                }
            }
        };
        // Filters run in array order, so the trimmed text is then cut at 100 characters.
        InputFilter[] filters = {filter, new InputFilter.LengthFilter(100)};
        mInputContent.setFilters(filters);
        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the length after the filters have run, so it can reach 100 but never
                // more. A 120-character paste is cut to 100 and triggers the toast.
                int size = s.toString().length();

                if (size == 100) {
                    ToastUtils.showToastCenter(RefundResultActivity.this, "最多输入100个字符");
                }
                // Formats the string resource with the current length; this also runs for
                // deletions.
                textLenthView.setText(getString(R.string.text_length_leave2, size));
            }
        });
    }


    /**
     * Removes every leading character whose code is at or below a space, which covers spaces, tabs
     * and newlines. Trailing characters are kept, so "\n ab " becomes "ab ". An empty or all-blank
     * string gives "".
     */
    public String trim(String source) {
        int length = source.length();
        int st = 0;
        char[] val = source.toCharArray();

        while ((st < length) && (val[st] <= ' ')) {
            st++;
        }
        return st > 0 ? source.substring(st, length) : source;
    }

    @Override
    public void showTicketSuccess(Ticket ticket) {
        // Routes on orderAppointment. A value of 1 opens the route screen with true and closes
        // this one. A value of 2 opens the appointment screen when ride status is 1, and otherwise
        // the route screen with false. Any other value leaves this screen open.
        dismissProcessDialog();
        if (ticket.orderAppointment == 1) {
            SmallBusRouteActivity.launch(this, ticket.ticketId, true, 0);
            finish();
        }
        if (ticket.orderAppointment == 2) {
            if (ticket.appointmentOrderRideStatus == 1) {
                SmallBusAppointActivity.launch(this, ticket);
            } else {
                SmallBusRouteActivity.launch(this, ticket.ticketId, false, 0);
            }
            finish();
        }
    }

    /**
     * The tag on the clicked dialog view picks the action: 1 pays the stored unpaid order if
     * mPayOrderId is non-empty, 2 queries the ticket whose id is parsed from ticketId, and 3
     * cancels the unpaid order.
     */
    private void setDialogShow(boolean isSmallBus, String ticketId) {
        new DialogTraver(this, isSmallBus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                switch (index) {
                    case 1:
                        if (!ValidateUtils.isEmptyText(mPayOrderId)) {
                            ShuttlePayActivity.launch(RefundResultActivity.this, mPayOrderId);
                        }
                        break;
                    case 2:
                        showProcessDialog();
                        // Long.parseLong throws NumberFormatException if ticketId is not a decimal
                        // number.
                        mPresenter.queryTicket(Long.parseLong(ticketId));
                        break;
                    case 3:
                        showProcessDialog();
                        mPresenter.cancelOrder(mPayOrderId);
                        break;
                }

            }
        });
    }

    @OnClick({R.id.cancel_back, R.id.cancel_pf_up_down, R.id.cancel_my_up_down, R.id.btn_buy_again, R.id.btn_commit, R.id.cancel_dv_up_down})
    public void onClick(View v) {
        // The three arrow ids each toggle their own list. A visible list becomes GONE with a down
        // arrow; otherwise it becomes VISIBLE with an up arrow.
        switch (v.getId()) {
            case R.id.cancel_back:
                finish();
                break;
            case R.id.cancel_my_up_down:
                if (mMyRecyclerView.getVisibility() == View.VISIBLE) {
                    mMyRecyclerView.setVisibility(View.GONE);
                    mMyImg.setImageResource(R.drawable.icon_down_arrow);
                } else {
                    mMyRecyclerView.setVisibility(View.VISIBLE);
                    mMyImg.setImageResource(R.drawable.icon_up_arrow);

                }
                break;
            case R.id.cancel_pf_up_down:
                if (mPraformRecyclerView.getVisibility() == View.VISIBLE) {
                    mPraformRecyclerView.setVisibility(View.GONE);
                    mPfImg.setImageResource(R.drawable.icon_down_arrow);
                } else {
                    mPraformRecyclerView.setVisibility(View.VISIBLE);
                    mPfImg.setImageResource(R.drawable.icon_up_arrow);
                }
                break;
            case R.id.cancel_dv_up_down:
                if (mDriverRecyclerView.getVisibility() == View.VISIBLE) {
                    mDriverRecyclerView.setVisibility(View.GONE);
                    mDVImg.setImageResource(R.drawable.icon_down_arrow);
                } else {
                    mDVImg.setImageResource(R.drawable.icon_up_arrow);
                    mDriverRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_commit:
                commitData();
                break;
            case R.id.btn_buy_again:
                gotoBuyAgain(mTicketId);
                break;
        }
    }

    /**
     * Scans the groups in the order my, platform, driver. A later match would overwrite an earlier
     * one, but the click handlers keep at most one selected. With no selection it shows a toast
     * and sends no request.
     */
    private void commitData() {
        ResultRadioBean result = null;
        int type = 0;
        for (ResultRadioBean bean : listMy) {
            if (bean.isSelect) {
                result = bean;
                type = 3;
            }
        }
        for (ResultRadioBean bean : listPf) {
            if (bean.isSelect) {
                result = bean;
                type = 1;
            }
        }
        for (ResultRadioBean bean : listDiver) {
            if (bean.isSelect) {
                result = bean;
                type = 2;
            }
        }
        if (result == null) {
            showToast("请选择取消原因");
            return;
        }
        // String.trim here strips both ends, unlike the activity's own trim, which strips only
        // leading characters.
        String content = mInputContent.getText().toString().trim();
        showProcessDialog(true);
        // The progress dialog stays up until onCommitSuccess or showError dismisses it.
        mPresenter.commintFeedBackApi(mTicketId, type, result.name, content);

    }

    @Override
    public void onCommitSuccess() {
        // Closes the screen after a successful submit.
        dismissProcessDialog();
        showToast("操作成功");
        finish();
    }

    @Override
    protected RefundResultContract.IPresenter initPresenter() {
        return new RefundResultPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
        showToast(message);
    }

    private void gotoBuyAgain(long ticketId) {
        // The event is posted before the check runs, so subscribers receive it whether or not
        // buy-again succeeds.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_CANCEL_BUAGAIN_FINISH));
        showProcessDialog(true);
        if (isSmallBus) {
            mPresenter.checkSamallBuyAgain(ticketId);
        } else {
            mPresenter.checkShuttleBuyAgain(ticketId);
        }

    }

    /**
     * Set only when the shuttle check reports an unpaid order; the pay and cancel actions in
     * setDialogShow read it.
     */
    private String mPayOrderId;

    /**
     * Only the button tagged 2 does anything; it reloads mTicketId through queryTicket, and
     * showTicketSuccess handles the result.
     */
    private void smallbusDialogShow() {
        new DialogTraver(RefundResultActivity.this, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (int) view.getTag();
                if (index == 2) {
                    showProcessDialog();
                    mPresenter.queryTicket(mTicketId);
                }
            }
        });
    }

    @Override
    public void onBuyAgainShuttleSucess(ShuttleOrderSesult sesult) {
        dismissProcessDialog();
        // An unpaid order is kept in mPayOrderId and handled through the dialog. Otherwise the
        // purchase screen opens for the returned line and stops.
        if (sesult.hasUnpaidOrder) {
            mPayOrderId = sesult.orderId;
            setDialogShow(true, "0");
        } else {
            buyAgainShuttleTicket(sesult.lineId, sesult.onStop, sesult.offStop);
        }
    }

    @Override
    public void onBuyAgainSmallSucess(SmallTicketResult mTicket) {
        // First step of the small-bus chain; the progress dialog stays up so it covers the next
        // two requests.
        mSmallTicketResult = mTicket;
        mPresenter.queryServiceArea(mTicket.cityId);
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> model) {
        mAreaList = model;
        // Needs mSmallTicketResult from the first step, since the boarding station's coordinates
        // are read from it.
        mPresenter.checkOperation(mSmallTicketResult.onStation.lat, mSmallTicketResult.onStation.lng);
    }

    @Override
    public void showCheckOperationSuccess(CheckOperation model) {
        // Last step of the chain; it dismisses the dialog and builds the trip from all three
        // stored results.
        dismissProcessDialog();
        mCheckOperation = model;
        buyAgainSmallTicket(mSmallTicketResult.orderType, mSmallTicketResult.passengerNum, mSmallTicketResult.adultNum, mSmallTicketResult.childrenNum, mSmallTicketResult.onStation, mSmallTicketResult.offStation);
    }

    @Override
    public void onBuyAgainSmallFail(String message) {
        // The failure message is not shown; the user gets the small-bus dialog instead.
        dismissProcessDialog();
        smallbusDialogShow();
    }

    @Override
    public void onBuyShuttleAgainFail(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);


    }

    /**
     * Finishes after launching, so back from the purchase screen skips this one.
     */
    private void buyAgainShuttleTicket(String lineId, ShuttleStop onStop, ShuttleStop offStop) {
        ShuttleBuyTicketActivity.launch(this, lineId, onStop, offStop, null, -1);
        finish();
    }

    /**
     * Copies the previous ticket's stations and passenger counts into a new Match, with
     * estimateArrivalLevel reset to 0.
     */
    private void buyAgainSmallTicket(int type, int passengerNumber, int adult, int children, Station onStop, Station offStop) {
        Match match = new Match();
        match.startName = onStop.stationName;
        match.endName = offStop.stationName;
        match.onStation = onStop;
        match.offStation = offStop;
        match.estimateArrivalLevel = 0;
        match.passengerNum = passengerNumber;
        match.adultNum = adult;
        match.childNum = children;
        match.orderType = type;
        // An appointment order (orderAppointment 2) with orderType 0 goes to booking; every other
        // case goes to the confirm screen.
        if (mSmallTicketResult.orderAppointment == 2 && mSmallTicketResult.orderType == 0) {
            // Stores only the first 16 characters and only when the value is longer than 16. A
            // 19-character value keeps 16 characters, while a value of exactly 16 is not stored at
            // all.
            if (mSmallTicketResult.chooseEarliestTime != null && mSmallTicketResult.chooseEarliestTime.length() > 16) {
                SharedPreferenceUtils.setParam(this, "BookingStartTime", mSmallTicketResult.chooseEarliestTime.substring(0, 16));
            }
            if (mSmallTicketResult.chooseLatestTime != null && mSmallTicketResult.chooseLatestTime.length() > 16) {
                SharedPreferenceUtils.setParam(this, "BookingEndTime", mSmallTicketResult.chooseLatestTime.substring(0, 16));
            }
            // The cast needs the presenter's list to be an ArrayList; any other List type throws
            // ClassCastException here.
            BookingMatchActivity.launch(this, match, (ArrayList<ServiceArea>) mAreaList, mCheckOperation);
        } else {
            // Passes true for the first flag only when the order type is 2.
            ConfirmActivity.launch(this, match, (ArrayList<ServiceArea>) mAreaList, mCheckOperation, type == 2, false, true);

        }

    }

}
