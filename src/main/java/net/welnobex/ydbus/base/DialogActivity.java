/*
 * Hosts a full-window activity that shows one non-cancellable forced-logout dialog, chosen by the
 * "type" extra that the static launch methods put on the intent. For OTHER_LOGIN, a CenterDialog
 * shows either the passed "msg" or a default notice, then opens LoginActivity. For TOKEN_EXPIRED,
 * a MaterialDialog shuts down PushManager and logs out through UserKeeper before it opens
 * LoginActivity. Both branches pass "ban"=true and finish this activity.
 */
package net.welnobex.ydbus.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.push.PushManager;
import net.welnobex.ydbus.module.user.login.LoginActivity;

public class DialogActivity extends AppCompatActivity {
    //token过期和其他设备登录
    public static final int TOKEN_EXPIRED =100;
    public static final int OTHER_LOGIN =101;

    public static void launch(Context context,int type){
        Intent intent = new Intent(context,DialogActivity.class);
        intent.putExtra("type",type);
        // With SINGLE_TOP plus CLEAR_TOP, any activities above an existing DialogActivity in the
        // task are cleared instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    /**
     * The msg is shown only in the OTHER_LOGIN branch, and the TOKEN_EXPIRED dialog always shows
     * fixed text.
     */
    public static void launch(Context context,int type,String msg){
        Intent intent = new Intent(context,DialogActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("msg",msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretching the window makes this activity cover the whole screen behind its dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // If the "type" extra is missing, it defaults to TOKEN_EXPIRED, so a bare intent logs the
        // user out.
        int type = getIntent().getIntExtra("type",TOKEN_EXPIRED);
        String msg = getIntent().getStringExtra("msg");
        if(type == OTHER_LOGIN){
            // A null or empty msg falls back to the built-in other-device notice.
            CenterDialog.create(this,false,"温馨提示", TextUtils.isEmpty(msg)?"您的账号已经其它客户端登录，您已被迫退出登录。":msg,
                    null,null,"确定",new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    Intent intent = new Intent(DialogActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("ban",true);
                    startActivity(intent);
                    finish();
                }
            }).hideNegative().show();
        }
        // This is a plain if, but the two codes differ, so only one branch runs, and any other
        // type value shows no dialog.
        if(type == TOKEN_EXPIRED){
            // With cancelable(false), back and outside touches cannot dismiss the dialog, so the
            // positive button is the only way out.
            new MaterialDialog.Builder(this).title("提示").cancelable(false).content("您的登录信息已过期, 请重新登录").positiveText("好的").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    // Push is stopped and the session cleared before LoginActivity starts, so the
                    // login screen opens with no logged-in user; the OTHER_LOGIN branch skips both
                    // steps.
                    PushManager.destroy();
                    UserKeeper.getInstance().logout();
                    Intent intent = new Intent(DialogActivity.this, LoginActivity.class);
                    intent.putExtra("ban",true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }).build().show();
        }
    }
}
