/*
 * Shows a non-cancellable dialog offering two call options, each marked by its own check image,
 * and reports the choice when the call button is pressed. Tapping an option row shows its own mark
 * and hides the other, so after any tap exactly one mark is visible. The call button dismisses,
 * writes one of two fixed numbers into the clicked view's tag and passes that view to the caller's
 * listener. The close icon only dismisses.
 */
package net.welnobex.ydbus.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import net.welnobex.ydbus.R;

/**
 * 拨打客服电话
 */
public class CallDialog extends Dialog {
    public CallDialog(Activity context, View.OnClickListener onClickListener) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_call_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View mImageLayout1 = findViewById(R.id.img_call_ly_1);
        View mImageLayout2 = findViewById(R.id.img_call_ly_2);

        View mImage1 = findViewById(R.id.img_select1);
        View mImage2 = findViewById(R.id.img_select2);
        TextView mBtnOk = (TextView) findViewById(R.id.btn_call);
        View mIcon = findViewById(R.id.iv_close);
        show();

        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 90 percent of the display; a 720-pixel-wide screen gives 648 pixels.
        lp.width = (int) (display.getWidth() * 0.9);
        getWindow().setAttributes(lp);

        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDialog.this.dismiss();
            }
        });
        // Each row sets both marks, which keeps the two states exclusive; before any tap, the
        // layout's initial visibility decides the choice.
        mImageLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImage1.setVisibility(View.VISIBLE);
                mImage2.setVisibility(View.GONE);
            }
        });

        mImageLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImage1.setVisibility(View.GONE);
                mImage2.setVisibility(View.VISIBLE);
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDialog.this.dismiss();
                // the selected option decides which number is passed on in the tag
                if (mImage1.getVisibility() == View.VISIBLE){
                    v.setTag("4000000001");
                }else {
                    v.setTag("13000000000");
                }
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }
}
