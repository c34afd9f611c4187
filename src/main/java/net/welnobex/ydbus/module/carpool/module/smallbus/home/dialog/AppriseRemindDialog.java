/*
 * Modal confirmation dialog that displays itself as soon as it is constructed and runs the
 * caller's click listener only when the confirm button is pressed.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class AppriseRemindDialog extends Dialog {

    public AppriseRemindDialog(Activity context, View.OnClickListener listener){
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_apprise_remind_ui);
        setCancelable(true);
        // The back key can cancel it, but a tap outside the dialog cannot.
        setCanceledOnTouchOutside(false);

        TextView cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        TextView confirmBtn = (TextView) findViewById(R.id.btn_confirm);
        confirmBtn.getPaint().setFakeBoldText(true);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppriseRemindDialog.this.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and the listener receives the
                // confirm button view.
                AppriseRemindDialog.this.dismiss();
                if(listener != null){
                    listener.onClick(v);
                }
            }
        });

        show();
    }
}
