package net.welnobex.ydbus.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mdroid.lib.core.base.BaseActivity;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.utils.UIUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.dialog.ProcessDialog;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * Base of the app's screens: ButterKnife binding, a loading dialog, toasts, the toolbar title with
 * a back arrow and the login check.
 */
public abstract class AppBaseActivity<V extends AppBaseView, T extends BasePresenter<V>> extends BaseActivity<V, T> {
    private Unbinder mUnbinder;
    private ProcessDialog mProcessDialog;

    @Override
    protected void bind() {
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void unbind() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    protected void onDestroy() {
        dismissProcessDialog();
        super.onDestroy();
    }

    public String getPageTag() {
        return getClass().getName();
    }

    /**
     * Leaves the screen; screens that ask before leaving override it.
     */
    protected void doFinish() {
        finish();
    }

    /**
     * The carpool screens' doFinish.
     */
    protected void executeFinish() {
        finish();
    }

    public void showProcessDialog() {
        showProcessDialog(false);
    }

    public void showProcessDialog(boolean cancelable) {
        dismissProcessDialog();
        mProcessDialog = ProcessDialog.create(this, cancelable).show();
    }

    public void showProcessDialog(String message) {
        dismissProcessDialog();
        mProcessDialog = ProcessDialog.create(this).content(message).show();
    }

    public void dismissProcessDialog() {
        if (mProcessDialog != null) {
            mProcessDialog.dismiss();
            mProcessDialog = null;
        }
    }

    public void toastMsg(String msg) {
        ToastUtils.showToast(this, msg);
    }

    public void toastMsg(int resId) {
        ToastUtils.showToast(this, resId);
    }

    public void showToast(String msg) {
        toastMsg(msg);
    }

    public boolean isLogin() {
        return UserKeeper.getInstance().isLogin();
    }

    /**
     * Logged out: opens the login screen, whose result comes back under requestCode, and returns
     * false.
     */
    public boolean isShuttleLogin(int requestCode) {
        if (isLogin()) {
            return true;
        }
        LoginActivity.launch4Login(this, requestCode);
        return false;
    }

    public boolean isShuttleLogin() {
        return isShuttleLogin(-1);
    }

    /**
     * Puts the title in the toolbar and a back arrow that acts as the back key. Returns the title
     * view.
     */
    public TextView requestBaseInit(Toolbar toolbar, String title) {
        return initToolbar(toolbar, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public TextView requestBaseInitWithBack(Toolbar toolbar, String title) {
        return requestBaseInit(toolbar, title);
    }

    public TextView requestBaseInitMarquee(Toolbar toolbar, String title) {
        TextView titleView = requestBaseInit(toolbar, title);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        return titleView;
    }

    static TextView initToolbar(Toolbar toolbar, String title, View.OnClickListener onBack) {
        TextView titleView = UIUtil.setCenterTitle(toolbar, title);
        ToolBarUtils.updateTitleText(titleView);
        toolbar.setNavigationIcon(R.drawable.ic_back_indicator);
        toolbar.setNavigationOnClickListener(onBack);
        return titleView;
    }
}
