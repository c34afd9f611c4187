/*
 * Shows a one-button result dialog straight from its constructor. The title and content views are
 * hidden when their strings are empty. The OK button dismisses the dialog and then notifies the
 * optional listener.
 */
package net.welnobex.ydbus.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class ResultrDialog extends Dialog {

    /**
     * onOk replaces the button text only when it is non-empty; otherwise the layout's text stays.
     */
    public ResultrDialog(Activity context, String title, String content, final View.OnClickListener listener, String onOk) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_result_ui);
        // 点击返回键关闭
        setCancelable(true);
        // The back key cancels the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false);
        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) findViewById(R.id.dialog_content);
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }else
            tvTitle.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }else
            tvContent.setVisibility(View.GONE);
        TextView ok = (TextView) findViewById(R.id.dialog_ok);
        if (!TextUtils.isEmpty(onOk))
            ok.setText(onOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // The listener receives null as its View, so it must not use that argument.
                if (listener != null)
                    listener.onClick(null);
            }
        });
        show();
    }
}
