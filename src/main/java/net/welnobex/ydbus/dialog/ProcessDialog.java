/*
 * Builds a centred loading dialog on DialogPlus with wrap-content size, a rounded dark background
 * and the loading layout. The static factories build the DialogPlus and hand it to the
 * constructor. The constructor adjusts the window and finds the two text views. The content and
 * description setters return this, so a caller can chain create(ctx).content(...).show().
 */
package net.welnobex.ydbus.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import net.welnobex.ydbus.R;

/**
 * 加载对话框
 */
public class ProcessDialog {
    private final DialogPlus mDialog;
    private final TextView mContent;
    private final TextView mDescription;

    public static ProcessDialog create(Context context) {
        return create(context, false);
    }

    /**
     * cancelable goes straight to DialogPlus.setCancelable; the one-argument create passes false.
     */
    public static ProcessDialog create(Context context, boolean cancelable) {
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentBackgroundResource(R.drawable.bg_border_corners10_black)
                .setContentHolder(new ViewHolder(R.layout.dialog_loading_content_block_new))
                .setCancelable(cancelable)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        return new ProcessDialog(dialog);
    }

    public ProcessDialog(DialogPlus dialog) {
        mDialog = dialog;
        // Passing FLAG_ALT_FOCUSABLE_IM as both value and mask changes only that bit, which
        // Android uses to alter how the window relates to the input method.
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        mDialog.getWindow().getAttributes().dimAmount = 0.0f;
        mContent = (TextView) mDialog.findViewById(R.id.content);
        mDescription = (TextView) mDialog.findViewById(R.id.description);
    }

    public ProcessDialog content(CharSequence content) {
        // Visibility is forced on each call, so calling this even with empty text makes the view
        // visible.
        mContent.setVisibility(View.VISIBLE);
        mContent.setText(content);
        return this;
    }

    public ProcessDialog description(CharSequence description) {
        mDescription.setVisibility(View.VISIBLE);
        mDescription.setText(description);
        return this;
    }

    public DialogPlus dialog() {
        return mDialog;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public ProcessDialog show() {
        // The guard makes repeated show calls harmless while the dialog is already up.
        if (!mDialog.isShowing())
            mDialog.show();
        return this;
    }
}
