/*
 * Shows a login-expired dialog over a full-screen window. Its single "好的" button dismisses the
 * dialog, stops push through PushManager.destroy(), logs out through UserKeeper, opens
 * LoginActivity with "ban" set to true, and finishes this activity.
 */
package net.welnobex.ydbus.module.carpool.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.module.login.LoginActivity;
import net.welnobex.ydbus.module.carpool.push.PushManager;

/**
 * 登录过期提示, 确认后退出登录并跳转到登录页
 */

@Deprecated
public class DialogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to full width and height before the dialog is created over it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        CenterDialog.create(this, false, "提示", "您的登录信息已过期, 请重新登录", null, null, "好的", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                dialog.dismiss();
                PushManager.destroy();
                UserKeeper.getInstance().logout();
                Intent loginIntent = new Intent(DialogActivity.this, LoginActivity.class);
                loginIntent.putExtra("ban", true);
                // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task, clearing
                // the activities above it and delivering this intent to its onNewIntent instead of
                // creating a second copy.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(loginIntent);
                finish();
            }
        }).show();
    }
}
