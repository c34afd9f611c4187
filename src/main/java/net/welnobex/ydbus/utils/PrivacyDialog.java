/*
 * Shows a modal privacy-consent dialog as soon as it is constructed. The two marked titles 《用户协议》
 * and 《隐私政策》 in the given text become blue, 16sp, non-underlined links that open a WebViewActivity
 * with the matching page. The dialog can only be left through its two buttons. The exit button
 * dismisses it and ends the process with System.exit(0). The enter button dismisses it and then
 * calls the listener, if one was given.
 */
package net.welnobex.ydbus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.common.browser.WebViewActivity;

public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Activity context, String text, View.OnClickListener listener) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_privacy);
        // Back presses and outside touches are both disabled, so the user must choose exit or
        // enter.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView tvTips = (TextView) findViewById(R.id.tv_privacy_tips);
        TextView btnExit = (TextView) findViewById(R.id.btn_exit);
        TextView btnEnter = (TextView) findViewById(R.id.btn_enter);
        // The dialog is shown before the text and width are set. The window attributes are applied
        // to the dialog that is already showing.
        show();
        // The text must contain both titles. indexOf returns -1 for a missing title, and setSpan
        // rejects a negative start by throwing, which would abort the constructor.
        int start1 = text.indexOf("《用户协议》");
        final int start2 = text.indexOf("《隐私政策》");
        SpannableString span = new SpannableString(text);
        // The span length 6 is the full title including its two brackets: 《, four characters, and
        // 》.
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_1B6FFF)), start1, start1 + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_1B6FFF)), start2, start2 + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(16, true), start1, start1 + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(16, true), start2, start2 + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the link color but removes the underline that ClickableSpan draws by
                // default.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                WebViewActivity.launch(context, "用户协议", UrlConstant.H5_PROTOCOL);
            }

        }, start1, start1 + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                WebViewActivity.launch(context, "隐私政策", ConfigParameter.H5_PRIACY);
            }

        }, start2, start2 + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight color stops a colored background from flashing over a link when
        // it is tapped.
        tvTips.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what passes taps on to the ClickableSpans. Without it, the links
        // would not respond.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(span);

        WindowManager wm = context.getWindowManager();
        Display d = wm.getDefaultDisplay();//获取屏幕宽、高度
        WindowManager.LayoutParams p = getWindow().getAttributes();//获取对话框当前的参数值
        // On a display 1080 pixels wide, the dialog becomes 864 pixels wide.
        p.width = (int) (d.getWidth() * 0.8);//宽度设置为屏幕的0.8
        getWindow().setAttributes(p);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Ends the whole process, not just this activity, so no later screen runs.
                System.exit(0);
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The listener is called with a null view, so it must not use its argument.
                    listener.onClick(null);
                }
            }
        });
    }
}
