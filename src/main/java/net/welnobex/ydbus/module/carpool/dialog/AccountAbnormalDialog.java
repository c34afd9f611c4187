package net.welnobex.ydbus.module.carpool.dialog;

import android.app.Activity;

import com.mdroid.lib.core.dialog.CenterDialog;

/**
 * 账户异常（code 10097）：本账户暂不能叫车或补票。
 */
public class AccountAbnormalDialog {

    public static void show(Activity activity) {
        CenterDialog.create(activity, true, "账户异常", "您的账户存在异常，暂无法使用该服务，如有疑问请联系客服", null, null, "知道了", null).show();
    }
}
