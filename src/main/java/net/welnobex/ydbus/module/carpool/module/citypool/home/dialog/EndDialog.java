/*
 * Wraps a bottom sheet shown when a trip ends, offering a close button and two share buttons. The
 * dialog cannot be cancelled, and none of the buttons dismiss it themselves, so it stays open
 * until a caller invokes dismiss. All three buttons forward their click to one listener, which can
 * tell them apart by the clicked view's id. Each button then logs its own analytics event.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.dialog;

import android.content.Context;
import android.view.View;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.analysis.AnalysisUtil;

/**
 * class: 行程结束的 dialog
 */

public class EndDialog {

    private DialogPlus mDialogPlus;

    /**
     * With a null listener, all three buttons do nothing, not even logging.
     */
    public EndDialog(Context context, final View.OnClickListener listener) {
        mDialogPlus = new BottomDialog.Builder(context)
                .setHeader(R.layout.module_smallbus_dialog_ticket_end_header)
                .setContentView(R.layout.module_smallbus_layout_ticket_end)
                .setCancelable(false)
                .build().getDialog();
        mDialogPlus.findViewById(R.id.btn_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                    AnalysisUtil.pushEvent("动态公交-行程结束dialog","关闭");
                }
            }
        });
        mDialogPlus.findViewById(R.id.btn_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                    AnalysisUtil.pushEvent("动态公交-行程结束dialog","微信分享");
                }
            }
        });
        mDialogPlus.findViewById(R.id.btn_share_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                    AnalysisUtil.pushEvent("动态公交-行程结束dialog","朋友圈分享");
                }
            }
        });
    }

    public void show() {
        mDialogPlus.show();
    }

    public void dismiss() {
        mDialogPlus.dismiss();
    }

    /**
     * Reflects whether the underlying DialogPlus is currently showing.
     */
    public boolean isShow() {
        return mDialogPlus.isShowing();
    }

}
