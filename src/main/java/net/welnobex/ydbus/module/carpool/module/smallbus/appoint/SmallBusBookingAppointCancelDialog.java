/*
 * Modal notice about refunding an appointment that appears as soon as it is constructed, since the
 * constructor calls show(). Back press and outside touches cannot close it, so only the close icon
 * or the confirm button do. Both of these dismiss it and then forward the click to the same
 * listener.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;

public class SmallBusBookingAppointCancelDialog extends Dialog {
    public SmallBusBookingAppointCancelDialog(Context context, final View.OnClickListener listener) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.moudle_smallbus_booking_cancel_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        final TextView btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        final View ivClose = findViewById(R.id.iv_close);
        final TextView tvCancelContent = (TextView) findViewById(R.id.tv_cancel_content);
        SpannableString spannableString = new SpannableString("全额退款将在3个工作日内原路返回至");
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(ColorUtils.getFontRed());
        // Colours characters 6 through 11 of the text red; the end index is exclusive.
        spannableString.setSpan(fcsRed, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCancelContent.setText(spannableString);

        // Showing before the listeners are attached is fine because clicks are only handled later
        // on the UI thread.
        show();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is optional; when present it receives the clicked view, so it can
                // tell close from confirm by that view's id.
                if (null != listener) {
                    listener.onClick(v);
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != listener) {
                    listener.onClick(v);
                }
            }
        });
    }
}
