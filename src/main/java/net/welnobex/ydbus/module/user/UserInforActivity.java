/*
 * Shows a profile screen whose toolbar has a back button, and fills the name field with a fixed
 * prefix plus the last four characters of the stored account name. The name is read again on every
 * resume. Taps on the header row and the name row both go to the one onClick method.
 */
package net.welnobex.ydbus.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;

public class UserInforActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.user_name)
    TextView mTvUserName;

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserInforActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The back-enabled toolbar takes its title from getPageTitle, so changing that string
        // changes the toolbar text.
        requestBaseInitWithBack(mToolbar, getPageTitle());

    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_ui;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "个人信息";
    }

    @OnClick({R.id.user_header_ly, R.id.user_name_ly})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_header_ly:
                break;
            case R.id.user_name_ly:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading in onResume rather than initData means a name changed on another screen shows up
        // when the user returns here.
        String accountName = UserKeeper.getInstance().getAccountName();

        // Needs an account name of at least four characters, or substring throws; for example
        // "13800001234" yields the prefix followed by "1234". A null name throws on length().
        mTvUserName.setText("匿名用户" + accountName.substring(accountName.length() - 4, accountName.length()));

    }
}
