package net.welnobex.ydbus.module.airport.dialog;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Airport-express notice: an icon, a message and one button, which closes it and calls the
 * listener when there is one.
 */
public class AirportHintDialog {

    private final MaterialDialog.Builder mBuilder;

    public AirportHintDialog(Context context, @DrawableRes int icon, String msg, OnSendBackListener listener) {
        this(context, icon, msg, "我知道了", listener);
    }

    public AirportHintDialog(Context context, @DrawableRes int icon, String msg, String button, OnSendBackListener listener) {
        mBuilder = new MaterialDialog.Builder(context)
                .iconRes(icon)
                .content(msg)
                .positiveText(button)
                .onPositive((dialog, which) -> {
                    if (listener != null) {
                        listener.onSendBack();
                    }
                });
    }

    public void show() {
        mBuilder.show();
    }

    public interface OnSendBackListener {
        void onSendBack();
    }
}
