/*
 * Builds and at once shows a dialog about an existing order. The boolean flag picks the texts: a
 * payment prompt when true, an in-progress order prompt when false. The dialog closes on back but
 * not on a touch outside it. Each button dismisses the dialog first. Where a button reports back,
 * it tags the clicked view with an integer and passes it to the single listener the caller
 * supplied, so the listener tells the actions apart by getTag().
 */
package net.welnobex.ydbus.base;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class DialogTraver extends Dialog {

    public DialogTraver(Activity ac, boolean p, final View.OnClickListener listener) {
        super(ac, R.style.PrivacyThemeDialog);
        final boolean isPay = p;
        setContentView(R.layout.dialog_traver_ui);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        TextView content = (TextView) findViewById(R.id.dialog_content);
        TextView cancel = (TextView) findViewById(R.id.dialog_cancel);
        TextView ok = (TextView) findViewById(R.id.dialog_ok);
        ok.getPaint().setFakeBoldText(true);

        if (isPay){
            SpannableString sp = new SpannableString("您有一个待支付的订单！");
            // The span runs from index 2 to the end of the 11-character string, so all but the
            // first two characters take the color.
            sp.setSpan(new ForegroundColorSpan(ac.getResources().getColor(R.color.blue_1B6FFF)), 2, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            title.setText("待支付订单");
            content.setText(sp);
            ok.setText("立即支付");
            cancel.setText("取消订单");
        }else {
            SpannableString sp = new SpannableString("你已经有一个进行中的订单，不能重复下单。");
            // Indices 4 to 12 color eight characters and stop before the comma at index 12.
            sp.setSpan(new ForegroundColorSpan(ac.getResources().getColor(R.color.orange_ff8d3f)), 4, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            title.setText("进行中的订单");
            content.setText(sp);
            ok.setText("查看订单");
            cancel.setText("取消");
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogTraver.this.dismiss();
                if (listener != null){
                    if (isPay){
                        // Tag 1 marks the payment action and 2 the view-order action; the cancel
                        // button uses 3.
                        v.setTag(1);
                    }else {
                        v.setTag(2);
                    }

                    listener.onClick(v);

                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogTraver.this.dismiss();
                // Without the payment flag, cancel only closes the dialog and the listener is
                // never called.
                if (isPay){
                    if (listener != null){
                        v.setTag(3);
                        listener.onClick(v);
                    }

                }
            }
        });

        // Construction alone displays the dialog, so callers need not call show().
        show();

    }
}
