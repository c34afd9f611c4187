/*
 * Shows one ticket passed in through the launching Intent and lets the rider act on it. initData
 * reads the Ticket and an optional line type, then fills the bus, time, station, driver, passenger
 * and IC card views. It also uses orderAppointment and orderType to decide whether the notice
 * button and the early-departure layout appear. A tap on that layout goes to TicketNewPresenter,
 * which answers through onAgreeSuccess or onAgreeFial; both dismiss the progress dialog and redraw
 * the layout through setAgreeData. The voice button speaks the ticket code through SystemTTS,
 * which onDestroy releases.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import net.welnobex.ydbus.module.citybus.module.BuriedCityBusCheckTicket;
import net.welnobex.ydbus.tts.SystemTTS;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class TicketActivity extends AppBaseActivity<TicketNewContract.ITicketView, TicketNewContract.ITicketPresenter> implements TicketNewContract.ITicketView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ticket_bus_no)
    TextView mTicketBusNo;
    @BindView(R.id.ticket_start_date)
    TextView mTicketStartDate;
    @BindView(R.id.ticket_start_station)
    TextView mOnStationView;
    @BindView(R.id.ticket_end_station)
    TextView mOffStationView;
    @BindView(R.id.ticket_start_alias)
    TextView mOnStationAliasView;
    @BindView(R.id.ticket_end_alias)
    TextView mOffStationAliasView;
    @BindView(R.id.opened_ticket_view)
    OpenedTicketView mOpenedTicketView;
    @BindView(R.id.overdue_ticket_view)
    OverdueTicketView mOverdueTicketView;
    @BindView(R.id.ticket_detail_notice)
    TextView mTicketDetailNotice;
    @BindView(R.id.ticket_driver_name)
    TextView mTicketDriverName;
    @BindView(R.id.tv_ticket_passenger_num)
    TextView mTicketPassengerNum;
    @BindView(R.id.layout_tip)
    View mLayoutTip;
    @BindView(R.id.tv_driver_name)
    TextView mDriverNameView;
    @BindView(R.id.ticket_agee_tv)
    TextView mTvAgree;
    @BindView(R.id.ticket_agee_desc_tv)
    TextView mTvAgreeDesc;
    @BindView(R.id.ticket_agee_gray_tv)
    TextView mTvAgreeGray;
    @BindView(R.id.ic_card_desc)
    TextView mICCardTv;
    @BindView(R.id.ticket_agee_ly)
    View mAgreeLy;

    private Ticket mTicket;
    /**
     * Overwritten in initData from the "line_type" extra; stays 1 when that extra is absent.
     * Several branches compare it against 3.
     */
    private int mType = 1;

    /**
     * Puts no "line_type" extra, so the screen falls back to line type 1.
     */
    public static void launch(Context context, Ticket ticket) {
        Intent intent = new Intent(context, TicketActivity.class);
        intent.putExtra("data", ticket);
        context.startActivity(intent);
    }

    public static void launch(Context context, Ticket ticket, int type) {
        Intent intent = new Intent(context, TicketActivity.class);
        intent.putExtra("data", ticket);
        intent.putExtra("line_type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_ticket;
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
    protected TicketNewContract.ITicketPresenter initPresenter() {
        // The lifecycle provider and handler let the presenter stop delivering results at
        // ON_DESTROY and post them through the paused handler.
        return new TicketNewPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // The intent must carry a Ticket under "data": it is dereferenced on the next lines
        // without a null check.
        this.mTicket = (Ticket) getIntent().getSerializableExtra("data");
        int lineType = getIntent().getIntExtra("line_type", 1);
        this.mType = lineType;
        // The notice button is only added when orderAppointment is not 3. For line type 3 it opens
        // the carpool notice page, otherwise the ticket-check notice page, matching the
        // ticket_detail_notice click in onClick.
        if (this.mTicket.orderAppointment != 3) {
            TextView textView = lineType == 3 ?
                    ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "拼车须知") :
                    ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "验票须知");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mType is read through the static accessor at click time rather than captured
                    // from lineType.
                    if (getLineType(TicketActivity.this) == 3) {
                        Actions.goWeb(TicketActivity.this, "拼车须知", UrlConstant.H5_CARPOOL_NOTICE);
                    } else {
                        Actions.goWeb(TicketActivity.this, "验票须知", UrlConstant.H5_TICKET_NOTICE);
                    }
                }
            });
        }
        // Fetches the speech instance before any click; the voice button and onDestroy go back to
        // SystemTTS.getInstance for it.
        SystemTTS.getInstance(this);
        // For line type 3 the driver name goes into mDriverNameView and the date shows ticketDate.
        // Other types show ticketTime. In both cases the date view is hidden when the chosen
        // string is empty.
        if (mType == 3) {
            mTicketDriverName.setVisibility(View.GONE);
            mDriverNameView.setText(mTicket.driverName);
            if (TextUtils.isEmpty(mTicket.ticketDate)) {
                mTicketStartDate.setVisibility(View.GONE);
            } else {
                mTicketStartDate.setVisibility(View.VISIBLE);
                mTicketStartDate.setText(mTicket.ticketDate);
            }
        } else {
            if (TextUtils.isEmpty(mTicket.ticketTime)) {
                mTicketStartDate.setVisibility(View.GONE);
            } else {
                mTicketStartDate.setVisibility(View.VISIBLE);
                mTicketStartDate.setText(mTicket.ticketTime);
            }
        }
        mTicketBusNo.setText(mTicket.busNo);
        // INVISIBLE rather than GONE keeps the passenger view's space in the layout. Otherwise,
        // for example, passengerNum 3 gives "3人乘坐".
        if (mTicket.orderType == 2) {
            mTicketPassengerNum.setVisibility(View.INVISIBLE);
        } else {
            mTicketPassengerNum.setVisibility(View.VISIBLE);
            mTicketPassengerNum.setText(mTicket.passengerNum + "人乘坐");
        }
        setOnStation(mTicket.onStation);
        setOffStation(mTicket.offStation);
        // Set in every case, although line type 3 has already hidden this view above.
        mTicketDriverName.setText(mTicket.driverName);
        // Only the opened-ticket view is ever shown here; the overdue view is always hidden.
        mOpenedTicketView.setVisibility(View.VISIBLE);
        setICCardDesc();
        mOverdueTicketView.setVisibility(View.GONE);
        mOpenedTicketView.setValidateCodeView(mTicket);
        //验票上显示提前发车按钮
        if (mTicket.orderAppointment == 2 && mTicket.orderType == 2) {
            mAgreeLy.setVisibility(View.VISIBLE);
            // agreeEarlyDeparture 1 means the rider already agreed, so the layout starts disabled
            // and gray; any other value leaves it clickable.
            if (mTicket.agreeEarlyDeparture == 1) {
                setAgreeData(true);
            } else {
                setAgreeData(false);
            }
        } else {
            mAgreeLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAgreeSuccess() {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, "操作成功！");
        // Locks the layout in its agreed state. setAgreeData(true) disables it, so further taps
        // stop firing onClick.
        setAgreeData(true);
    }

    @Override
    public void onAgreeFial(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        // Restores the clickable yellow state so the rider can try again after the failure toast.
        setAgreeData(false);
    }

    @OnClick({R.id.btn_voice, R.id.ticket_agee_ly, R.id.ticket_detail_notice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_voice:
                String text = "";
                // With orderType 2 only the code is spoken. Otherwise the count comes first:
                // passengerNum 2 speaks "2人乘坐，" followed by the code.
                if (mTicket.orderType == 2) {
                    text = text + mTicket.code;
                } else {
                    text = mTicket.passengerNum + "人乘坐，" + mTicket.code;
                }
                if (mTicket.orderAppointment == 3) {
                    BuriedCityBusCheckTicket.voiceButtonClick();
                }
                SystemTTS.getInstance(TicketActivity.this).SpeakText(text);
                break;
            case R.id.ticket_agee_ly:
                // The dialog shown here is dismissed by onAgreeSuccess, onAgreeFial or showError.
                showProcessDialog();
                mPresenter.agreeEarlyDeparture(mTicket.ticketId);
                break;
            case R.id.ticket_detail_notice:
                if (mType == 3) {
                    Actions.goWeb(this, "拼车须知", UrlConstant.H5_CARPOOL_NOTICE);
                } else {
                    Actions.goWeb(this, "验票须知", UrlConstant.H5_TICKET_NOTICE);
                }
                break;
        }
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page tracking started in onResume; both only run when orderAppointment is 3, so
        // start and end stay paired.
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
    protected void onDestroy() {
        // Releases speech before the base class tears the activity down.
        SystemTTS.getInstance(this).destroy();
        super.onDestroy();
    }

    /**
     * 是否支持IC卡实时扣款
     */
    private void setICCardDesc() {
        if (mTicket.isCloudCard == 1) {//支持IC卡实时扣款
            mICCardTv.setVisibility(View.VISIBLE);
            // For example, success 2 and fail 1 shows the orange bar reading
            // "IC卡2人扣款成功，1人扣款失败，请上车投币或刷卡". With no failures the bar is green and only reports the
            // success count.
            mICCardTv.requestFocus();
            if (mTicket.cloudCardFailNum > 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_roud_close_white);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
                // set first or the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mICCardTv.setCompoundDrawables(drawable, null, null, null);
                mICCardTv.setBackgroundColor(0xffff8d3f);
                mICCardTv.setText("IC卡" + mTicket.cloudCardSuccessNum + "人扣款成功，"
                        + mTicket.cloudCardFailNum + "人扣款失败，请上车投币或刷卡");
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_right_white);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mICCardTv.setCompoundDrawables(drawable, null, null, null);
                mICCardTv.setBackgroundColor(0xff7fcb21);
                mICCardTv.setText("IC卡" + mTicket.cloudCardSuccessNum + "人扣款成功");
            }
        } else {//不支持IC卡实时扣款
            mICCardTv.setVisibility(View.GONE);
        }
    }

    public void setAgreeData(boolean hasAgree) {
        // Both states show the same description text. They differ in which button text is visible,
        // the text color, the background and whether the layout accepts clicks.
        if (hasAgree) {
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
     * station must be non-null. The alias line is hidden when getAlias() is empty and shown with
     * the alias otherwise; setOnStation follows the same rule.
     */
    public void setOffStation(Station station) {
        mOffStationView.setText(station.stationName);
        if (TextUtils.isEmpty(station.getAlias())) {
            mOffStationAliasView.setVisibility(View.GONE);
        } else {
            mOffStationAliasView.setVisibility(View.VISIBLE);
            mOffStationAliasView.setText(station.getAlias());
        }
    }

    public void setOnStation(Station station) {
        mOnStationView.setText(station.stationName);
        if (TextUtils.isEmpty(station.getAlias())) {
            mOnStationAliasView.setVisibility(View.GONE);
        } else {
            mOnStationAliasView.setVisibility(View.VISIBLE);
            mOnStationAliasView.setText(station.getAlias());
        }
    }


    /**
     * Package-level static accessor for mType, used by the toolbar button's anonymous listener.
     */
    static int getLineType(TicketActivity ticketActivity) {
        return ticketActivity.mType;
    }
}
