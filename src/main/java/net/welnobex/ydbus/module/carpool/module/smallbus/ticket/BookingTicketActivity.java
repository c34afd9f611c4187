/*
 * Shows one booked ticket passed in through the launching Intent, and lets the rider replay the
 * ticket code as speech and agree to an early departure. initData reads the serialized Ticket
 * under "data" and the line type under "line_type", then fills the station, cost, bus colour,
 * passenger and IC-card views from it. Every later callback reads mTicket, so that extra must be
 * present when the activity starts. A tap on the agree layout goes to the presenter's
 * agreeEarlyDeparture, and the result comes back through onAgreeSuccess, onAgreeFial or showError,
 * each of which closes the progress dialog the tap opened.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.view.OpenedTicketView;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.view.OverdueTicketView;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.citybus.module.BuriedCityBusCheckTicket;
import net.welnobex.ydbus.tts.SystemTTS;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class BookingTicketActivity extends AppBaseActivity<TicketNewContract.ITicketView, TicketNewContract.ITicketPresenter> implements TicketNewContract.ITicketView {

    @BindView(R.id.toolbar)
    Toolbar             mToolbar;
    @BindView(R.id.ticket_bus_no)
    TextView            mTicketBusNo;
    @BindView(R.id.tv_on_station_time)
    TextView            mOnStationArriveTime;
    @BindView(R.id.tv_on_station)
    TextView            mOnStationView;
    @BindView(R.id.tv_all_cost)
    TextView            mAllCost;
    @BindView(R.id.tv_driver_color_point)
    TextView mBusColorPointView;
    @BindView(R.id.tv_driver_color)
    TextView            mBusColorView;
    @BindView(R.id.tv_ticket_start_time)
    TextView            mStartTime;
    @BindView(R.id.opened_ticket_view)
    OpenedTicketView    mOpenedTicketView;
    @BindView(R.id.overdue_ticket_view)
    OverdueTicketView   mOverdueTicketView;
    @BindView(R.id.ticket_detail_notice)
    TextView            mTicketDetailNotice;
    @BindView(R.id.ticket_driver_name)
    TextView mTicketDriverName;
    @BindView(R.id.tv_ticket_passenger_num)
    TextView            mTicketPassengerNum;
    @BindView(R.id.layout_tip)
    View mLayoutTip;
    @BindView(R.id.tv_off_station_time)
    TextView            mOffStationArriveTime;
    @BindView(R.id.tv_off_station)
    TextView            mOffStationView;
    @BindView(R.id.tv_driver_name)
    TextView            mDriverNameView;
    @BindView(R.id.ticket_agee_tv)
    TextView            mTvAgree;
    @BindView(R.id.ticket_agee_desc_tv)
    TextView            mTvAgreeDesc;
    @BindView(R.id.ticket_agee_gray_tv)
    TextView            mTvAgreeGray;
    @BindView(R.id.ic_card_desc)
    TextView            mICCardTv;
    @BindView(R.id.ticket_agee_ly)
    View                mAgreeLy;

    /**
     * Set once in initData from the "data" extra and dereferenced by initData, the click handler,
     * onPause and onResume.
     */
    private Ticket mTicket;
    /**
     * Line type from the "line_type" extra; it stays 1 when the activity is opened through the
     * launch overload without a line type, and only the value 3 changes behaviour here.
     */
    private int     mType = 1;

    /**
     * Shows the IC-card banner only when isCloudCard is 1 and hides it otherwise. With any failed
     * deduction it uses the close icon, an ARGB background and text naming both counts, so 2
     * successes and 1 failure give a message carrying 2 and 1; with no failures it uses the tick
     * icon and states the success count only.
     */
    private void setICCardDesc() {
        if (mTicket.isCloudCard == 1) {
            mICCardTv.setVisibility(View.VISIBLE);
            mICCardTv.requestFocus();
            if (mTicket.cloudCardFailNum > 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_roud_close_white);
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its minimum size first or the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mICCardTv.setCompoundDrawables(drawable, null, null, null);
                mICCardTv.setBackgroundColor(0xFFFF8D3F);
                mICCardTv.setText("IC卡" + mTicket.cloudCardSuccessNum + "人扣款成功，" + mTicket.cloudCardFailNum + "人扣款失败，请上车投币或刷卡");
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_right_white);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mICCardTv.setCompoundDrawables(drawable, null, null, null);
                mICCardTv.setBackgroundColor(0xFF7FCB21);
                mICCardTv.setText("IC卡" + mTicket.cloudCardSuccessNum + "人扣款成功");
            }
        } else {
            mICCardTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.booking_ticket;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "车票";
    }

    @Override
    protected void initData(Bundle mSavedInstance) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mTicket = (Ticket) getIntent().getSerializableExtra("data");
        // Falls back to 1 when the caller used the one-argument launch.
        mType = getIntent().getIntExtra("line_type", 1);
        // The toolbar notice button is added for every ticket except orderAppointment 3; line type
        // 3 gets the carpool notice title and page, any other type the ticket-check notice.
        if (mTicket.orderAppointment != 3) {
            View vTiketNoticeView;
            if (mType == 3)
                vTiketNoticeView = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "拼车须知");
            else
                vTiketNoticeView = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "验票须知");
            vTiketNoticeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mType == 3) {
                        Actions.goWeb(BookingTicketActivity.this, "拼车须知", UrlConstant.H5_CARPOOL_NOTICE);
                    } else {
                        Actions.goWeb(BookingTicketActivity.this, "验票须知", UrlConstant.H5_TICKET_NOTICE);
                    }
                }
            });
        }

        // Creates or fetches the speech instance up front, before the voice button is pressed;
        // onDestroy destroys it.
        SystemTTS.getInstance(this);

        // For line type 3 the driver name moves to mDriverNameView and mTicketDriverName is
        // hidden, although its text is still set further down.
        if (mType == 3) {
            mTicketDriverName.setVisibility(View.GONE);
            mDriverNameView.setText(mTicket.driverName);
        }

        mTicketBusNo.setText(mTicket.busNo);
        // INVISIBLE rather than GONE keeps the passenger-count slot in the layout when orderType
        // is 2.
        if (mTicket.orderType == 2)
            mTicketPassengerNum.setVisibility(View.INVISIBLE);
        else {
            mTicketPassengerNum.setVisibility(View.VISIBLE);
            mTicketPassengerNum.setText(mTicket.passengerNum + "人乘坐");
        }
        setOnStation(mTicket.onStation);
        setOffStation(mTicket.offStation);
        // tripDuration is divided by 60 and rounded up to whole minutes, so 125 becomes 125/60f =
        // 2.08 and then 3.
        mAllCost.setText("乘坐" + mTicket.stationNum + "站(预计" + (int) Math.ceil(mTicket.tripDuration / 60f) + "分钟)");
        // The start line joins the formatted day of chooseEarliestTime with the boarding station's
        // arrival time.
        mStartTime.setText(TimeUtil.getFormatDay2(mTicket.chooseEarliestTime) + mTicket.onStation.arriveTime + " 出发");

        String color = mTicket.busColor;
        // A null or empty bus colour hides both the colour dot and the colour label; otherwise
        // both are shown.
        if (color == null || color.isEmpty()) {
            mBusColorPointView.setVisibility(View.GONE);
            mBusColorView.setVisibility(View.GONE);
        } else {
            mBusColorView.setText(mTicket.busColor);
            mBusColorPointView.setVisibility(View.VISIBLE);
            mBusColorView.setVisibility(View.VISIBLE);
        }

        mTicketDriverName.setText(mTicket.driverName);

        // The opened-ticket view is always shown and the overdue view always hidden; the
        // validation code comes from the same Ticket.
        mOpenedTicketView.setVisibility(View.VISIBLE);
        setICCardDesc();

        mOverdueTicketView.setVisibility(View.GONE);
        mOpenedTicketView.setValidateCodeView(mTicket);

        // The early-departure block exists only when orderAppointment and orderType are both 2;
        // agreeEarlyDeparture equal to 1 opens it in the already-agreed state.
        if (mTicket.orderAppointment == 2 && mTicket.orderType == 2) {
            mAgreeLy.setVisibility(View.VISIBLE);
            if (mTicket.agreeEarlyDeparture == 1) {
                setAgreeData(true);
            } else {
                setAgreeData(false);
            }
        } else {
            mAgreeLy.setVisibility(View.GONE);
        }
    }

    /**
     * Presenter failure path: closes the dialog, shows the message it was given and restores the
     * not-agreed state so the layout can be tapped again.
     */
    @Override
    public void onAgreeFial(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        setAgreeData(false);
    }

    /**
     * Presenter success path: switches to the agreed state, which also disables further taps.
     */
    @Override
    public void onAgreeSuccess() {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, "操作成功！");
        setAgreeData(true);
    }

    @OnClick({R.id.btn_voice, R.id.ticket_detail_notice, R.id.ticket_agee_ly})
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.btn_voice:
                // orderType 2 speaks only the code; any other type speaks the passenger count
                // before it, so 3 passengers and code 1234 give "3人乘坐，1234".
                String s = mTicket.orderType == 2 ? "" + mTicket.code : mTicket.passengerNum + "人乘坐，" + mTicket.code;
                // The voice click is tracked only for orderAppointment 3 tickets, matching the
                // page tracking in onResume and onPause.
                if (mTicket.orderAppointment == 3) {
                    BuriedCityBusCheckTicket.voiceButtonClick();
                }
                SystemTTS.getInstance(this).SpeakText(s);
                break;
            case R.id.ticket_detail_notice:
                if (mType == 3) {
                    Actions.goWeb(this, "拼车须知", UrlConstant.H5_CARPOOL_NOTICE);
                } else {
                    Actions.goWeb(this, "验票须知", UrlConstant.H5_TICKET_NOTICE);
                }
                break;
            case R.id.ticket_agee_ly:
                // The dialog opened here stays up until one of onAgreeSuccess, onAgreeFial or
                // showError is called.
                showProcessDialog();
                mPresenter.agreeEarlyDeparture(mTicket.ticketId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The speech instance is released before the base class tears down the activity.
        SystemTTS.getInstance(this).destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the start-page upload in onResume, so each visible period of an
        // orderAppointment 3 ticket is reported as one start and one end.
        if (mTicket.orderAppointment == 3) {
            BuriedCityBusCheckTicket.upLoadEndPage(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTicket.orderAppointment == 3) {
            BuriedCityBusCheckTicket.upLoadStartPage(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected TicketNewContract.ITicketPresenter initPresenter() {
        return new TicketNewPresenter(mLifecycleProvider,getHandler());
    }

    /**
     * 同意提前开始行程
     *
     * @param mHasAgree true:已经同意过了 false：未同意、
     */
    public void setAgreeData(boolean mHasAgree) {
        // The agreed state disables the layout, swaps to the grey label, greys the description and
        // uses the white background; the not-agreed state re-enables it with the yellow background
        // and white text.
        if (mHasAgree) {
            mTvAgree.setVisibility(View.GONE);
            mTvAgreeGray.setVisibility(View.VISIBLE);
            mTvAgreeDesc.setTextColor(0xff999999);
            mTvAgreeDesc.setText("点击则代表你同意提前开始行程");
            mAgreeLy.setEnabled(false);
            mAgreeLy.setBackgroundResource(R.drawable.bg_round_white_icon);
        } else {
            mAgreeLy.setEnabled(true);
            mTvAgree.setVisibility(View.VISIBLE);
            mTvAgreeGray.setVisibility(View.GONE);
            mTvAgreeDesc.setTextColor(0xffffffff);
            mTvAgreeDesc.setText("点击则代表你同意提前开始行程");
            mAgreeLy.setBackgroundResource(R.drawable.bg_round_yellow_icon);
        }
    }

    /**
     * The station must be non-null; its name and arrival time fill the alighting row, as
     * setOnStation does for the boarding row.
     */
    public void setOffStation(Station offStation) {
        mOffStationView.setText(offStation.stationName);
        mOffStationArriveTime.setText(offStation.arriveTime);
    }

    public void setOnStation(Station onStation) {
        mOnStationView.setText(onStation.stationName);
        mOnStationArriveTime.setText(onStation.arriveTime);
    }

    /**
     * Without a line type the activity uses the default of 1, which shows the ticket-check notice.
     */
    public static void launch(Context mContext, Ticket mTicket) {
        Intent mIntent = new Intent(mContext, BookingTicketActivity.class);
        mIntent.putExtra("data", mTicket);
        mContext.startActivity(mIntent);
    }

    /**
     * Passing 3 as mLineType selects the carpool notice and the alternate driver-name view.
     */
    public static void launch(Context mContext, Ticket mTicket, int mLineType) {
        Intent mIntent = new Intent(mContext, BookingTicketActivity.class);
        mIntent.putExtra("data", mTicket);
        mIntent.putExtra("line_type", mLineType);
        mContext.startActivity(mIntent);
    }

    /**
     * Only closes the progress dialog; the message is not shown and the agree layout keeps its
     * current state.
     */
    @Override
    public void showError(String msg) {
        dismissProcessDialog();
    }
}
