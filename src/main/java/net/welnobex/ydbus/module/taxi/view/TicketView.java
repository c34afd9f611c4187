/*
 * Builds the trip ticket card: it inflates the ticket layout, keeps its child views, and shows the
 * driver's name, plate and company along with one of several states for the trip's stage. The host
 * must call init(activity, presenter) before the user can tap anything, because the click handlers
 * and setCarPoolEnd read the activity's passengerStatus and call the presenter. setData stores the
 * ticket print info that the phone buttons use. The setTypeFor and setTipsFor methods switch views
 * on and off for each stage. The bottom button's label decides what a tap does: it either opens
 * order cancellation or asks to end the trip through presenter.cancelTicketPrint.
 */
package net.welnobex.ydbus.module.taxi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.DecimalFormat;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBrowseActivity;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.module.taxi.CancelOrderActivity;
import net.welnobex.ydbus.module.taxi.TaxiRouteActivity;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.module.taxi.logic.SpanUtils;
import net.welnobex.ydbus.module.taxi.logic.TaxiRouteContract;
import net.welnobex.ydbus.utils.SystemUtil;

/**
 * 行程信息 详情
 */
public class TicketView extends FrameLayout {

    private ImageView iv_driver_head;
    private TextView tv_driver_name;
    private TextView tv_carno;
    private TextView tv_company;

    private ImageView iv_phone_call;
    private TextView tv_show_driver_type;//去程车程

    private RelativeLayout relative_pasenger_type;
    private TextView passenger_type;//乘客状态
    private TextView passenger_do;//乘客要做什么

    /**
     * The click handler on this row reads btn_back_main's current text to choose its action, so
     * each state method that sets that text also sets what this row does.
     */
    private RelativeLayout relative_cancel_order_simple;//复用 去程车程
    private FrameLayout frame_bottom;
    private TextView btn_back_main;

    private RelativeLayout relative_cancel_connect;
    private TextView tv_arrive_cancel_ticket;
    private TextView tv_arrive_connect_ticket;
    Context mContext;
    private View line;
    private RelativeLayout relative_car_pool;
    private TextView tv_car_pool_price;
    private TextView tv_car_pool_details_charges;
    private RelativeLayout relative_driver;
    /**
     * Null until the public init runs. The end-trip dialog's confirm button calls it.
     */
    TaxiRouteContract.ITaxiRoutePresenter presenter;

    /**
     * Null until the public init runs. The click handlers and setCarPoolEnd read its
     * passengerStatus at the moment they run.
     */
    TaxiRouteActivity taxiRouteActivity;

    /**
     * Public overload, kept apart from the private init(Context) by its parameter types. The host
     * must call it after construction and before any tap or setCarPoolEnd.
     */
    public void init(TaxiRouteActivity taxiRouteActivity, TaxiRouteContract.ITaxiRoutePresenter presenter) {
        this.taxiRouteActivity = taxiRouteActivity;
        this.presenter = presenter;
    }

    public TicketView(@NonNull Context context) {
        this(context, null);
    }

    public TicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors both lead here, so the layout is inflated and the views are
     * looked up once, whichever constructor created the view.
     */
    public TicketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Stays null until setData gets a status that has ticket print info. Both phone handlers
     * return without doing anything while it is null.
     */
    PassengerStatus.TicketPrintInfoBean ticketPrintInfoBean;

    private void init(Context context) {
        this.mContext = context;
        // inflate attaches layout_ticket as children of this FrameLayout, and that is why the
        // findViewById calls below can find the views.
        inflate(context, R.layout.layout_ticket, this);
        relative_driver = findViewById(R.id.relative_driver);
        iv_driver_head = findViewById(R.id.iv_driver_head);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        tv_carno = findViewById(R.id.tv_carno);
        tv_company = findViewById(R.id.tv_company);
        iv_phone_call = findViewById(R.id.iv_phone_call);
        tv_show_driver_type = findViewById(R.id.tv_show_driver_type);
        relative_pasenger_type = findViewById(R.id.relative_pasenger_type);
        passenger_type = findViewById(R.id.passenger_type);
        passenger_do = findViewById(R.id.passenger_do);
        relative_cancel_order_simple = findViewById(R.id.relative_cancel_order_simple);
        frame_bottom = findViewById(R.id.frame_bottom);
        btn_back_main = findViewById(R.id.btn_back_main);
        relative_cancel_connect = findViewById(R.id.relative_cancel_connect);
        tv_arrive_cancel_ticket = findViewById(R.id.tv_arrive_cancel_ticket);
        tv_arrive_connect_ticket = findViewById(R.id.tv_arrive_connect_ticket);


        line = findViewById(R.id.line);
        relative_car_pool = findViewById(R.id.relative_car_pool);
        tv_car_pool_price = findViewById(R.id.tv_car_pool_price);
        tv_car_pool_details_charges = findViewById(R.id.tv_car_pool_details_charges);
        tv_car_pool_details_charges.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the fee-detail page address from the current order id. For example, order
                // id 57 gives the fee-detail base followed by "?taxiOrderId=57".
                String url = Constants.H5_TAXI_DETAIL_OF_FEE + "?taxiOrderId=" + taxiRouteActivity.passengerStatus.getTaxiOrderId();
                AppBrowseActivity.launch(mContext, "费用明细", url);
            }
        });
        relative_cancel_order_simple.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only setTipsForDriverArrived and setTypeForMeetEmperor set this label to "取消订单",
                // and then a tap opens CancelOrderActivity. setTipsForPay sets "结束行程", and that
                // label, or any label other than "取消订单", leads to the end-trip confirmation.
                if (btn_back_main.getText().equals("取消订单")) {
                    CancelOrderActivity.launch(context, taxiRouteActivity.passengerStatus);
                } else {
                    showTripEndTips(false);
                }

            }
        });

        iv_phone_call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ticketPrintInfoBean == null) {
                    return;
                }
                // Hands the driver's phone number from the stored ticket info to
                // SystemUtil.callService, with the activity as context.
                SystemUtil.callService(taxiRouteActivity, ticketPrintInfoBean.getDriverPhoneNum());
            }
        });

        tv_arrive_cancel_ticket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderActivity.launch(context, taxiRouteActivity.passengerStatus);
            }
        });

        tv_arrive_connect_ticket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ticketPrintInfoBean == null) {
                    return;
                }
                SystemUtil.callService(taxiRouteActivity, ticketPrintInfoBean.getDriverPhoneNum());

            }
        });

    }

    /**
     * Car-pool finished state: it hides the bottom actions and the passenger status row, and shows
     * the phone icon, the divider and the car-pool price row. It needs init to have run and the
     * status to carry pay info.
     */
    public void setCarPoolEnd() {
        frame_bottom.setVisibility(GONE);
        tv_show_driver_type.setVisibility(GONE);
        iv_phone_call.setVisibility(VISIBLE);
        relative_pasenger_type.setVisibility(GONE);

        relative_car_pool.setVisibility(VISIBLE);
        line.setVisibility(VISIBLE);

        SpanUtils spanUtils = new SpanUtils(mContext);


        DecimalFormat df = new DecimalFormat("0.00");
        // The price is in fen and is divided by 100.0, then formatted with exactly two decimals.
        // For example, 1250 becomes "12.50" and 800 becomes "8.00".
        String s = df.format(taxiRouteActivity.passengerStatus.getPayInfo().getPrice() / 100.0);

        // Builds a spannable string: the amount is appended and then given its size and blue
        // colour, and the "元" suffix is added after it.
        tv_car_pool_price.setText(spanUtils.append(s)
                .setFontSize(25, true)
                .setForegroundColor(mContext.getResources().getColor(R.color.text_blue_light))
                .append("元").create());
    }

    /**
     * A null status, or one without ticket print info, changes nothing, so the previous driver
     * text and ticketPrintInfoBean stay as they were.
     */
    public void setData(PassengerStatus passengerStatus) {
        if (passengerStatus == null || passengerStatus.getTicketPrintInfo() == null) {
            return;
        }
        ticketPrintInfoBean = passengerStatus.getTicketPrintInfo();
        tv_driver_name.setText(ticketPrintInfoBean.getDriverName());
        tv_carno.setText(ticketPrintInfoBean.getCarNo());
        tv_company.setText(ticketPrintInfoBean.getOrgName());

    }

    /**
     * Driving state: it shows only the driver row with the phone icon, and hides the bottom
     * actions, the passenger status row and the divider.
     */
    public void setTypeForDriving() {
        frame_bottom.setVisibility(GONE);
        tv_show_driver_type.setVisibility(GONE);
        iv_phone_call.setVisibility(VISIBLE);
        relative_pasenger_type.setVisibility(GONE);
        line.setVisibility(GONE);

    }

    /**
     * Arrival state for payment: it shows the driver and passenger status rows with the arrival
     * message and hides the bottom area. It sets the button text to "结束行程", so a later tap on the
     * single cancel row opens the end-trip dialog instead of cancellation.
     */
    public void setTipsForPay() {
        relative_pasenger_type.setVisibility(VISIBLE);
        relative_driver.setVisibility(VISIBLE);
        frame_bottom.setVisibility(VISIBLE);
        line.setVisibility(VISIBLE);
        frame_bottom.setVisibility(View.GONE);
        relative_cancel_order_simple.setVisibility(View.GONE);
        relative_cancel_connect.setVisibility(View.GONE);


        passenger_type.setText("已到达目的地");
        passenger_do.setText("记得下车前支付车费哦");
        btn_back_main.setText("结束行程");


    }

    /**
     * Driver-arrived state: it shows the bottom area with only the single cancel row. The "取消订单"
     * label sends that row's tap to CancelOrderActivity.
     */
    public void setTipsForDriverArrived() {
        tv_show_driver_type.setVisibility(View.GONE);
        iv_phone_call.setVisibility(View.VISIBLE);
        frame_bottom.setVisibility(View.VISIBLE);
        relative_cancel_connect.setVisibility(View.GONE);
        relative_pasenger_type.setVisibility(View.GONE);
        relative_cancel_order_simple.setVisibility(View.VISIBLE);
        btn_back_main.setText("取消订单");


    }

    /**
     * Shows the bottom area with the single cancel row labelled "取消订单" and hides the passenger
     * status row. Unlike setTipsForDriverArrived, it leaves the phone icon and the trip-type text
     * as they were.
     */
    public void setTypeForMeetEmperor() {
        relative_pasenger_type.setVisibility(GONE);
        frame_bottom.setVisibility(VISIBLE);
        relative_cancel_order_simple.setVisibility(VISIBLE);
        relative_cancel_connect.setVisibility(GONE);
        relative_pasenger_type.setVisibility(GONE);
        btn_back_main.setText("取消订单");

    }


    /**
     * Ended state: it hides the bottom area and shows the driver row, the divider and a status row
     * that says the trip ended and was paid in cash.
     */
    public void setTipsForEnd() {
        frame_bottom.setVisibility(GONE);
        relative_driver.setVisibility(VISIBLE);
        line.setVisibility(VISIBLE);
        relative_pasenger_type.setVisibility(VISIBLE);

        passenger_type.setText("行程结束，感谢乘坐！");
        passenger_do.setText("已现金支付");
    }

    /**
     * Holds the dialog built by the latest showTripEndTips call, so that its two buttons can
     * dismiss it. Each call replaces it.
     */
    private MaterialDialog mDialog;

    /**
     * When clear is false, the dialog shows two lines asking the user to confirm payment and
     * saying the trip will become completed. When clear is true, it shows one line and hides the
     * second text view. In this file it is only called with false.
     */
    private void showTripEndTips(boolean clear) {
        View rootLayout = LayoutInflater.from(mContext).inflate
                (R.layout.dialog_taxi_overtime_tips, null, false);
        TextView titleTv = rootLayout.findViewById(R.id.tv_title);
        titleTv.setText("是否结束当前行程？");

        TextView contentTv = rootLayout.findViewById(R.id.tv_content);
        TextView contentTv2 = rootLayout.findViewById(R.id.tv_content2);


        if (!clear) {
            contentTv.setText("请与司机师傅确认已付款并结束行程哦~ ");
            contentTv2.setVisibility(VISIBLE);
            contentTv2.setText("结束后，该行程将变为已完成 ");
        } else {
            contentTv.setText("结束后，将可开启新的行程  ");
            contentTv2.setVisibility(GONE);
        }

        TextView confirmBtn = rootLayout.findViewById(R.id.btn_continue);
        TextView cancelBtn = rootLayout.findViewById(R.id.btn_cancel);
        cancelBtn.setText("取消");
        confirmBtn.setText("结束行程");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the ticket print id from the activity's status when the button is tapped,
                // not when the dialog was built, and asks the presenter to cancel that ticket
                // print.
                int ticketPrintId = taxiRouteActivity.passengerStatus.getTicketPrintId();
                presenter.cancelTicketPrint(ticketPrintId);
                mDialog.dismiss();

            }
        });

        // Shows the inflated layout as the custom view, without wrapping it in a scroll view.
        // mDialog is assigned as soon as show() returns, before either button can be tapped.
        mDialog = new MaterialDialog.Builder(mContext).
                customView(rootLayout, false).
                show();
    }


}
