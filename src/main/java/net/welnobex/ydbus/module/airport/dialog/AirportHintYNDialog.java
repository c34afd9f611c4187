package net.welnobex.ydbus.module.airport.dialog;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Airport-express question: an icon, a message and a yes and a no button; each closes it and
 * calls its listener.
 */
public class AirportHintYNDialog {

    private final MaterialDialog.Builder mBuilder;

    /**
     * Yes ("确定") calls the listener, no ("取消") only closes.
     */
    public AirportHintYNDialog(Context context, @DrawableRes int icon, String msg, OnSendBackListener listener) {
        this(context, icon, msg, "确定", "取消", listener::onSendBack, null);
    }

    public AirportHintYNDialog(Context context, @DrawableRes int icon, String msg, String yes, String no,
                               OnYSendBackListener yesListener, OnNSendBackListener noListener) {
        mBuilder = new MaterialDialog.Builder(context)
                .iconRes(icon)
                .content(msg)
                .positiveText(yes)
                .negativeText(no)
                .onPositive((dialog, which) -> {
                    if (yesListener != null) {
                        yesListener.onYSendBack();
                    }
                })
                .onNegative((dialog, which) -> {
                    if (noListener != null) {
                        noListener.onNSendBack();
                    }
                });
    }

    public void show() {
        mBuilder.show();
    }

    public interface OnSendBackListener {
        void onSendBack();
    }

    public interface OnYSendBackListener {
        void onYSendBack();
    }

    public interface OnNSendBackListener {
        void onNSendBack();
    }
}
