/*
 * Non-cancelable bottom sheet shown at the end of a trip with a close button and two share
 * buttons, all three forwarding their click to one caller-supplied listener. The listener receives
 * the clicked view, so it has to tell the buttons apart by view id; show, dismiss and isShow
 * delegate to the underlying DialogPlus.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog;

import android.content.Context;
import android.view.View;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.analysis.AnalysisUtil;

public class EndDialog {

    private DialogPlus mDialogPlus;

    public EndDialog(Context context, final View.OnClickListener listener) {
        // Because the sheet is built with setCancelable(false), it stays open until dismiss is
        // called.
        mDialogPlus = new BottomDialog.Builder(context).setHeader(R.layout.module_smallbus_dialog_ticket_end_header).setContentView(R.layout.module_smallbus_layout_ticket_end).setCancelable(false).build().getDialog();
        mDialogPlus.findViewById(R.id.btn_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button logs its own analytics event, but only when a listener is present.
                if (listener != null) {
                    listener.onClick(v);
                    AnalysisUtil.pushEvent("动态公交-行程结束dialog", "关闭");
                }
            }
        });
        mDialogPlus.findViewById(R.id.btn_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                    AnalysisUtil.pushEvent("动态公交-行程结束dialog", "微信分享");
                }
            }
        });
        mDialogPlus.findViewById(R.id.btn_share_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                    AnalysisUtil.pushEvent("动态公交-行程结束dialog", "朋友圈分享");
                }
            }
        });
    }

    public boolean isShow() {
        return mDialogPlus.isShowing();
    }

    public void dismiss() {
        mDialogPlus.dismiss();
    }

    public void show() {
        mDialogPlus.show();
    }
}
