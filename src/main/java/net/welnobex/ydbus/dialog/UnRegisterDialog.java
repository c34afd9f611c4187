/*
 * Asks for confirmation in a dialog shown from its constructor. Cancel only dismisses. OK
 * dismisses and then calls the optional listener with a null View. The back key closes the dialog,
 * but a tap outside it does not.
 */
package net.welnobex.ydbus.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class UnRegisterDialog extends Dialog {

    public UnRegisterDialog(Activity context, final View.OnClickListener listener) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_unregister_dialog_ui);
        // 点击返回键关闭
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        TextView cancel = (TextView) findViewById(R.id.dialog_cancel);
        TextView ok = (TextView) findViewById(R.id.dialog_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener runs after dismiss and gets null as its View argument.
                if (listener != null)
                    listener.onClick(null);
            }
        });
        show();
    }
}
