/*
 * Builds and at once shows a non-cancellable call prompt whose description, phone number and
 * service hours come from the caller, above a header image loaded with Glide. The close icon only
 * dismisses. The call button dismisses, stores the phone string as the clicked view's tag and then
 * forwards that view, so the listener reads the number back through getTag(). Nothing else happens
 * after construction until a button is tapped.
 */
package net.welnobex.ydbus.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.welnobex.ydbus.R;

/**
 * 拨打客服电话
 */
public class CallCastonDialog extends Dialog {
    public CallCastonDialog(Activity context, String content, String phone, String times, View.OnClickListener onClickListener) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_call_caston);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView mBtnOk = (TextView) findViewById(R.id.btn_call);
        View mIcon = findViewById(R.id.iv_close);
        TextView mCallPhone = (TextView) findViewById(R.id.dialog_callphone);
        TextView mCalldescr = (TextView) findViewById(R.id.dialog_calldescr);
        TextView mCallTime = (TextView) findViewById(R.id.dialog_calltime);
        ImageView mImg = (ImageView) findViewById(R.id.bg_call_img);
        // The placeholder and the error drawable are the same, so the header shows that drawable
        // while loading and keeps it if the download fails.
        Glide.with(context).load("https://cdn.example/xcx/resources/guide_image/order_call_bg.png").apply(RequestOptions.placeholderOf(R.drawable.bg_old_personer).error(R.drawable.bg_old_personer)).into(mImg);
        // An empty or null description keeps the layout's own text, while phone and times are
        // always written.
        if (!TextUtils.isEmpty(content)) {
            mCalldescr.setText(content);
        }
        mCallPhone.setText(phone);
        mCallTime.setText(times);
        show();
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is widened after show(); on a 1080-pixel-wide display this gives 0.9 × 1080 =
        // 972 pixels, truncated by the int cast.
        lp.width = (int) (display.getWidth() * 0.9);
        getWindow().setAttributes(lp);

        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallCastonDialog.this.dismiss();
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallCastonDialog.this.dismiss();
                // The tag has to be set before the listener runs, since it is the only way the
                // number reaches the listener.
                v.setTag(phone);
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }
}
