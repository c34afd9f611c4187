/*
 * Shows a cancellable confirm dialog with a title, HTML content and two buttons, reusing the
 * common dialog layout. Both buttons dismiss and then report to the one listener, which
 * distinguishes them by its argument. Empty or null texts keep the layout defaults, and the dialog
 * shows itself from the constructor.
 */
package net.welnobex.ydbus.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.welnobex.ydbus.R;

/**
 * 公用提示
 * 1）标题
 * 2）内容
 * 3）左按钮（取消）
 * 4）右按钮（确定）
 */
public class NoPremissDialog extends Dialog {
    public NoPremissDialog(Activity context, String title, String contentleft, String contentright, String content, View.OnClickListener clickListener) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_commont_ui);
        // The back key closes the dialog without running either button handler, so the listener is
        // not called then. A touch outside is ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        TextView mTitlev=(TextView)findViewById(R.id.dialog_title);
        TextView mContent=(TextView)findViewById(R.id.dialog_content);
        TextView mCancell=(TextView)findViewById(R.id.dialog_cancel);
        TextView mContentr=(TextView)findViewById(R.id.dialog_ok);
        if (!TextUtils.isEmpty(title)){
            mTitlev.setText(title);
        }
        if (!TextUtils.isEmpty(contentleft)){
            mCancell.setText(contentleft);
        }
        if (!TextUtils.isEmpty(contentright)){
            mContentr.setText(contentright);
        }
        if (!TextUtils.isEmpty(content)){
            // The content is parsed as HTML, so markup in it is rendered rather than shown as
            // text.
            mContent.setText(Html.fromHtml(content));
        }
        // the cancel button passes null so the listener can tell it from the ok button
        mCancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener!=null){
                    clickListener.onClick(null);
                }
            }
        });
        mContentr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener!=null){
                    // OK forwards the button view itself, which the listener can tell apart from
                    // the null sent by cancel.
                    clickListener.onClick(v);
                }
            }
        });
        show();
    }
}
