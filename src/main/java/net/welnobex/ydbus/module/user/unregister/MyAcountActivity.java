/*
 * Shows the account screen, whose single action item opens UnRegisterActivity for a result. When
 * that screen returns result code 10001, which UnRegisterActivity sets after a successful
 * deletion, this screen closes as well.
 */
package net.welnobex.ydbus.module.user.unregister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;

public class MyAcountActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public static void launch(Context context){
        Intent intent = new Intent(context, MyAcountActivity.class);
        context.startActivity(intent);
    }
    @OnClick(R.id.item_myaccount_unregister)
    public void onClick(View view) {
        // Passing this activity makes UnRegisterActivity.launch use startActivityForResult, so the
        // outcome arrives in onActivityResult below.
        UnRegisterActivity.launch(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_myaccount;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }
    @Override
    protected String getPageTitle() {
        return "我的账号";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar,getPageTitle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; request code and data are ignored, and any other
        // result, such as a back press, leaves this screen open.
        if (resultCode == 10001){
            finish();
        }
    }
}
