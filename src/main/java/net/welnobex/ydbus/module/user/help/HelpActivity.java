/*
 * Shows the help and feedback menu and sends each tapped item to its screen. The feedback item
 * first checks login through UserKeeper and opens the login screen instead when the user is not
 * logged in. The guide, FAQ, privacy and user-agreement items open their ConfigParameter addresses
 * in WebBrowserActivity. No presenter or status page is used.
 */
package net.welnobex.ydbus.module.user.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.user.help.advice.ComplaintAndAdviceActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;

/**
 * 帮助与反馈
 */

public class HelpActivity extends AppBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public static void launch(Context context) {
        Intent intent = new Intent(context, HelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_help_main_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "帮助与反馈";
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets up the toolbar with the title returned by getPageTitle.
        requestBaseInit(mToolbar, getPageTitle());
    }

    /**
     * 检查登录状态，未登录时跳转到登录页
     *
     * @return 是否已登录
     */
    private boolean checkLoginState() {
        boolean isLogin = UserKeeper.getInstance().isLogin();
        // Only the login screen is started here. The caller gets false and stops, so after logging
        // in the user must tap the item again.
        if (!isLogin) {
            LoginActivity.launch(HelpActivity.this);
        }
        return isLogin;
    }

    /**
     * 在内置浏览器中打开网页
     *
     * @param title   页面标题
     * @param url     网页地址
     * @param isShare 是否可分享
     */
    private void goWeb(String title, String url, boolean isShare) {
        WebBrowserActivity.launchForUrl(HelpActivity.this, url, false);
    }

    @OnClick({R.id.item_suggestion,
            R.id.item_guide,
            R.id.item_question,
            R.id.privacy,
            R.id.protocol
    })
    public void onClick(View view) {
        // Each id bound in @OnClick has its own case; the default branch ignores any other view.
        switch (view.getId()) {
            case R.id.item_suggestion://意见反馈
                // Feedback is the only item gated on login.
                if (checkLoginState()) {
                    ComplaintAndAdviceActivity.launch(this);
                }
                break;
            case R.id.item_guide://用户指南
                // These four items need no login and differ only in the title and address passed
                // to goWeb.
                goWeb("用户指南", ConfigParameter.H5_GUIDE, false);
                break;
            case R.id.item_question://常见问题
                goWeb("常见问题", ConfigParameter.H5_COMMOM_QUESTION, false);
                break;
            case R.id.privacy:
                goWeb("隐私政策", ConfigParameter.H5_PRIACY, false);
                break;
            case R.id.protocol:
                goWeb("用户协议", ConfigParameter.H5_PROTOCOL, false);
                break;
            default:
                break;
        }
    }
}
