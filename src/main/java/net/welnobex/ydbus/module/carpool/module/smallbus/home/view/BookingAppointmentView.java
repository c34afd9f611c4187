/*
 * Shows a booked small-bus ride as a panel with the formatted departure time, a countdown line and
 * a cancel button. setAppointmentTime parses the order time, fills both text views and stores the
 * remaining-time text in mRmainTime. Tapping the cancel button opens a bottom dialog whose title
 * reuses that stored text. Only the dialog's confirm button reports back, through the OnClickLiset
 * listener that the public init overload stores. setAppointmentTime therefore runs before the
 * dialog is first opened, and the listener is set before confirm can be tapped.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusBookingAppointActivity;
import net.welnobex.ydbus.module.carpool.utils.StringUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class BookingAppointmentView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mRemainTimeTv;
    private TextView mBookingTimeTv;
    /**
     * Receives onCancelClick when the user confirms cancellation in the dialog; it is assigned
     * only by the public init overload.
     */
    private OnClickLiset mOnClickLiset;
    /**
     * Built on first use and kept, so each later tap reuses the same dialog and its listeners.
     */
    private Dialog mCancelNoticeDialog;
    TextView mCancelTitle;
    /**
     * Remaining-time text made by setAppointmentTime; it is shared by the countdown line and the
     * dialog title, whose highlight span covers exactly its length.
     */
    private String mRmainTime;

    public BookingAppointmentView(@NonNull Context context) {
        this(context, null);
    }

    public BookingAppointmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookingAppointmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this FrameLayout, keeps the two text views, and routes the cancel
     * button to this view's onClick.
     */
    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.moudle_smallbus_booking_bus_appointtime, this);
        mBookingTimeTv = (TextView) findViewById(R.id.booking_time_tv);
        mRemainTimeTv = (TextView) findViewById(R.id.booking_remain_time_tv);
        findViewById(R.id.booking_cancel).setOnClickListener(this);
    }

    /**
     * Of its arguments, only the listener is kept.
     */
    public void init(SmallBusBookingAppointActivity mActivity, OnClickLiset mOnClickLiset, SmallBusAppointCondition conditionLiveData, int orderType) {
        this.mOnClickLiset = mOnClickLiset;
    }

    private void showBookingOpenStationNoticeDialog() {
        // The whole setup block runs once; later calls skip straight to show().
        if (mCancelNoticeDialog == null) {
            mCancelNoticeDialog = new Dialog(getContext(), R.style.BottomDialog);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_booking_cancel_notice, null);
            mCancelNoticeDialog.setContentView(view);
            mCancelNoticeDialog.setCanceledOnTouchOutside(true);
            mCancelTitle = view.findViewById(R.id.tv_cancel_title);
            // The first mRmainTime.length() characters of this text are the time value, so the
            // span below colors just that part.
            String cancel = mRmainTime + "后出发，再等等吧";
            SpannableString spannableString = new SpannableString(cancel);
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), 0, mRmainTime.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mCancelTitle.setText(spannableString);
            View btnCanel = view.findViewById(R.id.btn_close);
            if (btnCanel != null) {
                btnCanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCancelNoticeDialog.dismiss();
                    }
                });
                // The button's parent is made clickable and also dismisses, which widens the close
                // tap area to the parent view.
                View parent = ((View) btnCanel.getParent());
                if (parent != null) {
                    parent.setClickable(true);
                    parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mCancelNoticeDialog.dismiss();
                        }
                    });
                }
            }
            // Confirm is the only button that reaches the listener, and it dismisses the dialog
            // before calling it.
            View btnQuery = view.findViewById(R.id.btn_confirm);
            if (btnQuery != null) {
                btnQuery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCancelNoticeDialog.dismiss();
                        mOnClickLiset.onCancelClick();
                    }
                });
            }
            View btnCancel = view.findViewById(R.id.btn_cancel);
            if (btnCancel != null) {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCancelNoticeDialog.dismiss();
                    }
                });
            }
            // Docks the dialog at the bottom at full width with a transparent window background.
            Window window = mCancelNoticeDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        mCancelNoticeDialog.show();
    }


    @Override
    public void onClick(View view) {
        // The cancel button is the only view registered to this listener.
        switch (view.getId()) {
            case R.id.booking_cancel://取消预约
                showBookingOpenStationNoticeDialog();
                break;
        }
    }

    public interface OnClickLiset {
        void onCancelClick();
    }

    /**
     * Builds the booked-time line and the countdown line; exp_deptime is not read.
     */
    public void setAppointmentTime(String orderTime, String exp_deptime) {
        long longTime = TimeUtil.parseStringTolong(orderTime, "yyyy-MM-dd HH:mm:ss");
        // The booked time text is set here and then replaced by the spanned version a few lines
        // down.
        String formatDate = TimeUtil.getFormatDate(longTime) + TimeUtil.getFormatTimeHHmm(longTime);
        mBookingTimeTv.setText(formatDate);
        String stringBuilder = formatDate + " 用车";
        SpannableString spannableString = new SpannableString(stringBuilder);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), 0, formatDate.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mBookingTimeTv.setText(spannableString);
        // Both values are cut to whole seconds before subtracting. For example, an order 90
        // minutes ahead gives 5400, and a past order gives a negative value.
        long differ = longTime / 1000 - System.currentTimeMillis() / 1000;
        // Negative gaps are clamped to 0, so a past order counts down from zero. The value stays
        // in seconds.
        long differMinue = differ < 0 ? 0 : differ;
        mRmainTime = StringUtils.getTimeCost(differMinue);
        String differ_text = "距离出发时间还有" + mRmainTime + "，请耐心等待";
        SpannableString differ_spanse = new SpannableString(differ_text);
        // The prefix before the time value is 8 characters long, so the highlight runs from index
        // 8 to 8 plus the length of the time text.
        differ_spanse.setSpan(new ForegroundColorSpan(0xFFFFF473), 8, 8 + mRmainTime.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Each unit character found in the text gets its own white span laid over the highlight.
        // indexOf marks only the first match of each unit.
        if (differ_text.contains("天")) {
            differ_spanse.setSpan(new ForegroundColorSpan(0xFFFFFFFF), differ_text.indexOf("天"), differ_text.indexOf("天") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (differ_text.contains("小时")) {
            differ_spanse.setSpan(new ForegroundColorSpan(0xFFFFFFFF), differ_text.indexOf("小时"), differ_text.indexOf("小时") + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (differ_text.contains("分")) {
            differ_spanse.setSpan(new ForegroundColorSpan(0xFFFFFFFF), differ_text.indexOf("分"), differ_text.indexOf("分") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (differ_text.contains("秒")) {
            differ_spanse.setSpan(new ForegroundColorSpan(0xFFFFFFFF), differ_text.indexOf("秒"), differ_text.indexOf("秒") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        mRemainTimeTv.setText(differ_spanse);
        // mCancelTitle exists only after the dialog has been built once, so an open or cached
        // dialog's title is refreshed here with the new time.
        if (mCancelTitle != null) {
            String cancel = mRmainTime + "后出发，再等等吧";
            SpannableString spannableString1 = new SpannableString(cancel);
            spannableString1.setSpan(new ForegroundColorSpan(0xFFFF5C32), 0, mRmainTime.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mCancelTitle.setText(spannableString1);
        }
    }
}
