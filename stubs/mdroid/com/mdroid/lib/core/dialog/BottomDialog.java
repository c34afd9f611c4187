// Stands in for the com.mdroid library (not served): a DialogPlus sheet at the bottom of the screen, with an optional header and footer.
package com.mdroid.lib.core.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnShowListener;
import com.orhanobut.dialogplus.ViewHolder;

public class BottomDialog {
    private final DialogPlus mDialog;

    public static class Builder {
        private final DialogPlusBuilder mBuilder;

        public Builder(Context context) {
            this(context, true);
        }

        public Builder(Context context, boolean cancelable) {
            mBuilder = DialogPlus.newDialog(context).setGravity(Gravity.BOTTOM).setCancelable(cancelable);
        }

        public BottomDialog build() {
            return new BottomDialog(mBuilder.create());
        }

        public BottomDialog create() {
            return build();
        }

        public Builder setCancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        /** The content's layout. */
        public Builder setContentView(int layoutResId) {
            mBuilder.setContentHolder(new ViewHolder(layoutResId));
            return this;
        }

        public Builder setContent(int layoutResId) {
            return setContentView(layoutResId);
        }

        public Builder setContentView(View contentView) {
            mBuilder.setContentHolder(new ViewHolder(contentView));
            return this;
        }

        /** The sheet's background. */
        public Builder setContentBackgroundResource(int backgroundResId) {
            mBuilder.setContentBackgroundResource(backgroundResId);
            return this;
        }

        /** The footer's layout, below the content. */
        public Builder setFooter(int layoutResId) {
            mBuilder.setFooter(layoutResId);
            return this;
        }

        /** The header's layout, above the content. */
        public Builder setHeader(int layoutResId) {
            mBuilder.setHeader(layoutResId);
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
    }

    private BottomDialog(DialogPlus dialog) {
        mDialog = dialog;
    }

    public DialogPlus getDialog() {
        return mDialog;
    }

    public BottomDialog show() {
        mDialog.show();
        return this;
    }
}
