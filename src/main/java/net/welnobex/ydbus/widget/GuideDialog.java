/*
 * Shows a guide dialog, in the GuideDialog style unless another theme is passed, whose only
 * built-in way to close is its close view, because touches outside do not cancel it.
 */
package net.welnobex.ydbus.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import net.welnobex.ydbus.R;

public class GuideDialog extends Dialog {
    private Context context;

    public GuideDialog(@NonNull Context context) {
        this(context, R.style.GuideDialog);
    }

    public GuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    /**
     * The content view is set before iv_close is looked up, since findViewById searches the
     * content just set.
     */
    public void init() {
        setContentView(R.layout.hongkong_buy_ticket_guide_dialog_layout);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
