/*
 * Shows a non-cancellable confirmation naming a boarding station, with OK and cancel buttons that
 * both dismiss and notify the same listener. The listener tells them apart by its argument: cancel
 * passes null and OK passes the clicked view.
 */
package net.welnobex.ydbus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.welnobex.ydbus.R;

/**
 * 车辆导航公用提示
 */
public class CarNavigationDialog extends Dialog {
    public CarNavigationDialog(Context context, String onstation, View.OnClickListener clickListener) {
        super(context, R.style.PrivacyThemeDialog);
        // With an empty or null station name the constructor returns right after super, so no
        // layout is set and the dialog is never shown.
        if (TextUtils.isEmpty(onstation))
            return;
        setContentView(R.layout.dialog_car_navigation);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView mOnStation = (TextView) findViewById(R.id.dialog_onstation);
        TextView mOknBtn=(TextView)findViewById(R.id.dialog_btn_ok);
        View mCancelBtn=findViewById(R.id.dialog_btn_cancel);

        mOnStation.setText(onstation);
        show();
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener!=null){
                    // Null here is what marks the cancel path for the shared listener.
                    clickListener.onClick(null);
                }
            }
        });
        mOknBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }
}
