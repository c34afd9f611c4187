// Stands in for the com.mdroid library (not served): a DialogPlus box in the middle of the screen, either with the caller's content or with a title, a message, a close mark and up to two buttons.
package com.mdroid.lib.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnShowListener;
import com.orhanobut.dialogplus.ViewHolder;

public class CenterDialog {
    private final DialogPlus mDialog;
    private final TextView mClose;
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mNegative;
    private final TextView mPositive;

    public static class Builder {
        private final Context mContext;
        private final DialogPlusBuilder mBuilder;
        private boolean mFooter;

        public Builder(Context context) {
            mContext = context;
            mBuilder = DialogPlus.newDialog(context).setContentBackgroundResource(android.R.color.transparent)
                    .setContentWidth((int) (0.85 * AndroidUtils.getScreenWidth(context))).setMargin(0, -1, 0, -1)
                    .setCancelable(true).setGravity(Gravity.CENTER);
        }

        /** Without content of the caller's, the dialog shows a title and a message. */
        public CenterDialog build() {
            TextView[] views = new TextView[5];
            if (mBuilder.getHolder() == null) {
                mBuilder.setContentHolder(new ViewHolder(defaultContent(mContext, views, !mFooter)));
            }
            if (mFooter) {
                mBuilder.setFooter(defaultFooter(mContext, views));
            }
            return new CenterDialog(mBuilder.create(), views);
        }

        public Builder setCancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public Builder setContentView(int layoutResId) {
            mBuilder.setContentHolder(new ViewHolder(layoutResId));
            return this;
        }

        public Builder setContentView(View contentView) {
            mBuilder.setContentHolder(new ViewHolder(contentView));
            return this;
        }

        /** Adds the row of the negative and positive buttons. */
        public Builder withButtons() {
            mFooter = true;
            return this;
        }

        public Builder setContentHeight(int height) {
            mBuilder.setContentHeight(height);
            return this;
        }

        public Builder setMargin(int left, int top, int right, int bottom) {
            mBuilder.setMargin(left, top, right, bottom);
            return this;
        }

        public Builder notCancelable() {
            mBuilder.setCancelable(false);
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            mBuilder.setOnDismissListener(listener);
            return this;
        }

        public Builder setOnShowListener(OnShowListener listener) {
            mBuilder.setOnShowListener(listener);
            return this;
        }

        public Builder setContentWidth(int width) {
            mBuilder.setContentWidth(width);
            return this;
        }
    }

    private static GradientDrawable background(Context context, boolean top, boolean bottom) {
        float t = top ? AndroidUtils.dp2px(context, 6) : 0;
        float b = bottom ? AndroidUtils.dp2px(context, 6) : 0;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadii(new float[]{t, t, t, t, b, b, b, b});
        return drawable;
    }

    private static TextView text(Context context, float sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** views: close, title, content, negative, positive. */
    private static View defaultContent(Context context, TextView[] views, boolean roundBottom) {
        int pad = AndroidUtils.dp2px(context, 20);
        FrameLayout frame = new FrameLayout(context);
        frame.setBackground(background(context, true, roundBottom));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        views[1] = text(context, 17, 0xFF222222);
        views[1].setTypeface(Typeface.DEFAULT_BOLD);
        views[2] = text(context, 15, 0xFF666666);
        views[2].setPadding(0, AndroidUtils.dp2px(context, 10), 0, 0);
        column.addView(views[1]);
        column.addView(views[2]);
        frame.addView(column);
        views[0] = text(context, 18, 0xFF999999);
        views[0].setText("\u2715");
        views[0].setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        views[0].setVisibility(View.GONE);
        frame.addView(views[0], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    private static View defaultFooter(Context context, TextView[] views) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackground(background(context, false, true));
        int height = AndroidUtils.dp2px(context, 48);
        views[3] = text(context, 16, 0xFF666666);
        views[4] = text(context, 16, 0xFF1B6FFF);
        for (int i = 3; i <= 4; i++) {
            views[i].setVisibility(View.GONE);
            row.addView(views[i], new LinearLayout.LayoutParams(0, height, 1));
        }
        return row;
    }

    public static CenterDialog create(Context context, CharSequence title, CharSequence content,
                                 CharSequence negative, IDialog.OnClickListener negativeListener,
                                 CharSequence positive, IDialog.OnClickListener positiveListener) {
        return create(context, true, title, content, negative, negativeListener, positive, positiveListener);
    }

    /** A button whose text is empty stays hidden. */
    public static CenterDialog create(Context context, boolean cancelable, CharSequence title, CharSequence content,
                                 CharSequence negative, IDialog.OnClickListener negativeListener,
                                 CharSequence positive, IDialog.OnClickListener positiveListener) {
        CenterDialog dialog = new Builder(context).withButtons().setCancelable(cancelable).build().setContent(content).setTitle(title);
        if (!TextUtils.isEmpty(negative)) {
            dialog.setNegative(negative, negativeListener);
        }
        if (!TextUtils.isEmpty(positive)) {
            dialog.setPositive(positive, positiveListener);
        }
        return dialog;
    }

    public static CenterDialog createCancelable(Context context, boolean cancelable, CharSequence title,
                                                CharSequence content, CharSequence negative,
                                                IDialog.OnClickListener negativeListener, CharSequence positive,
                                                IDialog.OnClickListener positiveListener) {
        return create(context, cancelable, title, content, negative, negativeListener, positive, positiveListener);
    }

    private CenterDialog(DialogPlus dialog, TextView[] views) {
        mDialog = dialog;
        mClose = views[0];
        mTitle = views[1];
        mContent = views[2];
        mNegative = views[3];
        mPositive = views[4];
        if (mClose != null) {
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
    }

    public TextView getContent() {
        return mContent;
    }

    public DialogPlus getDialog() {
        return mDialog;
    }

    public TextView getNegative() {
        return mNegative;
    }

    public TextView getPositive() {
        return mPositive;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public CenterDialog hideNegative() {
        mNegative.setVisibility(View.GONE);
        return this;
    }

    public CenterDialog hideTitle() {
        mTitle.setVisibility(View.GONE);
        return this;
    }

    /** Shows the close mark; a tap on it closes the dialog and then tells the listener. */
    public CenterDialog showClose(final IDialog.OnClickListener listener) {
        mClose.setVisibility(View.VISIBLE);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                listener.onClick(mDialog, mClose);
            }
        });
        return this;
    }

    /** An empty message is hidden. */
    public CenterDialog setContent(CharSequence content) {
        mContent.setText(TextUtils.isEmpty(content) ? "" : content);
        mContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Without a listener the button closes the dialog. */
    public CenterDialog setNegative(CharSequence text, IDialog.OnClickListener listener) {
        setButton(mNegative, text, listener);
        return this;
    }

    public CenterDialog setPositive(CharSequence text, IDialog.OnClickListener listener) {
        setButton(mPositive, text, listener);
        return this;
    }

    private void setButton(final TextView button, CharSequence text, final IDialog.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mDialog, button);
                } else {
                    mDialog.dismiss();
                }
            }
        });
    }

    /** An empty title is hidden. */
    public CenterDialog setTitle(CharSequence title) {
        mTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CenterDialog show() {
        mDialog.show();
        return this;
    }
}
