/*
 * Offers four constructors for a titled or untitled confirm dialog with a cancel button and an OK
 * button. Each one sets its layout, fills the texts, wires the buttons and shows itself before
 * returning. Empty or null texts leave the layout's defaults in place. The plain-string variants
 * render content as HTML, and one of them also appends a refund notice link and routes taps on the
 * content to a second listener. The SpannableString variant shows its spans with clickable links.
 */
package net.welnobex.ydbus.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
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
public class CommontDialog extends Dialog {
    public CommontDialog(Activity context, String title, String contentleft, String contentright, String content, View.OnClickListener clickListener) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_commont_ui);
        // The back key closes the dialog, but a touch outside does not. Closing with back runs
        // neither button handler, so no listener hears of it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        TextView mTitlev = (TextView) findViewById(R.id.dialog_title);
        TextView mContent = (TextView) findViewById(R.id.dialog_content);
        TextView mCancell = (TextView) findViewById(R.id.dialog_cancel);
        TextView mContentr = (TextView) findViewById(R.id.dialog_ok);
        if (!TextUtils.isEmpty(title)) {
            mTitlev.setText(title);
        }
        if (!TextUtils.isEmpty(contentleft)) {
            mCancell.setText(contentleft);
        }
        if (!TextUtils.isEmpty(contentright)) {
            mContentr.setText(contentright);
        }
        if (!TextUtils.isEmpty(content)) {
            // Html.fromHtml parses the content, so markup in it is rendered rather than shown
            // literally.
            mContent.setText(Html.fromHtml(content));
        }
        mCancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses, and the listener is not told about it.
                dismiss();
            }
        });
        mContentr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    // The listener receives null rather than the button view.
                    clickListener.onClick(null);
                }
            }
        });
        show();
    }

    /**
     * Same as the first constructor, plus a second listener for taps on the content text; here OK
     * passes the clicked view instead of null.
     */
    public CommontDialog(Activity context, String title, String contentleft, String contentright, String content, View.OnClickListener clickListener,View.OnClickListener cancellistener) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_commont_ui);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        TextView mTitlev = (TextView) findViewById(R.id.dialog_title);
        TextView mContent = (TextView) findViewById(R.id.dialog_content);
        TextView mCancell = (TextView) findViewById(R.id.dialog_cancel);
        TextView mContentr = (TextView) findViewById(R.id.dialog_ok);
        if (!TextUtils.isEmpty(title)) {
            mTitlev.setText(title);
        }
        if (!TextUtils.isEmpty(contentleft)) {
            mCancell.setText(contentleft);
        }
        if (!TextUtils.isEmpty(contentright)) {
            mContentr.setText(contentright);
        }
        if (!TextUtils.isEmpty(content)) {
            // The anchor for 退票须知 and a closing 。 are appended after the caller's HTML, so content
            // "A" renders as A, then the underlined link, then the full stop.
            mContent.setText(Html.fromHtml(content + "<a href='refund_notice'><u>退票须知</u></a>。"));
            // 启用可点击链接
            mContent.setMovementMethod(LinkMovementMethod.getInstance());
            // 设置链接颜色
            mContent.setLinkTextColor(Color.parseColor("#1B6FFF"));
            // A tap on the content text dismisses and hands the content view to cancellistener.
            // This handler is only installed when content is non-empty.
            mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (cancellistener != null) {
                        cancellistener.onClick(v);
                    }
                }
            });
        }
        mCancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mContentr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        show();
    }

    /**
     * 公用提示，无标题
     */
    public CommontDialog(Activity context, String contentleft, String contentright, String content, View.OnClickListener clickListener) {
        super(context, R.style.PrivacyThemeDialog);
        // Uses the untitled layout, so no title view is looked up and no title is taken.
        setContentView(R.layout.dialog_commont_notitle_ui);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        TextView mContent = (TextView) findViewById(R.id.dialog_content);
        TextView mCancell = (TextView) findViewById(R.id.dialog_cancel);
        TextView mContentr = (TextView) findViewById(R.id.dialog_ok);
        if (!TextUtils.isEmpty(contentleft)) {
            mCancell.setText(contentleft);
        }
        if (!TextUtils.isEmpty(contentright)) {
            mContentr.setText(contentright);
        }
        if (!TextUtils.isEmpty(content)) {
            mContent.setText(Html.fromHtml(content));
        }
        mCancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mContentr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    // As in the first constructor, the listener receives null, not the button
                    // view.
                    clickListener.onClick(null);
                }
            }
        });
        show();
    }

    /**
     * Takes prepared spans instead of HTML, so any clickable parts come from the caller's
     * SpannableString.
     */
    public CommontDialog(Activity context, String title, String contentleft, String contentright, SpannableString content, View.OnClickListener clickListener) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_commont_ui);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        TextView mTitlev = (TextView) findViewById(R.id.dialog_title);
        TextView mContent = (TextView) findViewById(R.id.dialog_content);
        TextView mCancell = (TextView) findViewById(R.id.dialog_cancel);
        TextView mContentr = (TextView) findViewById(R.id.dialog_ok);
        // Only this variant draws the OK label in fake bold, through the view's Paint.
        mContentr.getPaint().setFakeBoldText(true);
        if (!TextUtils.isEmpty(title)) {
            mTitlev.setText(title);
        }
        if (!TextUtils.isEmpty(contentleft)) {
            mCancell.setText(contentleft);
        }
        if (!TextUtils.isEmpty(contentright)) {
            mContentr.setText(contentright);
        }
        // TextUtils.isEmpty accepts any CharSequence, so a null or zero-length span leaves the
        // default text and none of the link setup runs.
        if (!TextUtils.isEmpty(content)) {
            // NO_GRAVITY drops whatever gravity the layout gives the content view, so the spanned
            // text aligns from the start.
            mContent.setGravity(Gravity.NO_GRAVITY);
            // A transparent highlight hides the colour a TextView paints behind a pressed link.
            mContent.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod is what lets ClickableSpans in the content receive taps.
            mContent.setMovementMethod(LinkMovementMethod.getInstance());
            mContent.setText(content);
        }
        mCancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mContentr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(null);
                }
            }
        });
        show();
    }
}
