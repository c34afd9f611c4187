/*
 * Settings screen that shows login state, app version and build, and offers address management,
 * update checks, an about page and a server environment switch. Clicks reach the single onClick
 * dispatcher. The update item goes through showWriteStorageWithCheck, and the prompted check
 * itself starts in showWriteStorage, which opens a progress dialog and asks the presenter. The
 * presenter answers through showUpdate or showError, and both close that dialog. Login state is
 * read from UserKeeper and reapplied to the login_out button in onResume and after a confirmed
 * logout.
 */
package net.welnobex.ydbus.module.user.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.base.PermissionActivity;
import net.welnobex.ydbus.bean.UpdateResult;
import net.welnobex.ydbus.dialog.ItemSelectorDialog;
import net.welnobex.ydbus.enums.NetworkEnum;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.push.PushManager;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.splash.SplashActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.more.address.UserAddressActivity;
import net.welnobex.ydbus.widget.MoreItemView;

/**
 * 设置
 */
public class MoreActivity extends PermissionActivity<MoreContract.IMoreView, MoreContract.IMorePresenter> implements MoreContract.IMoreView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.login_out)
    TextView mLoginOut;
    @BindView(R.id.item_network)
    MoreItemView mNetworkView;
    @BindView(R.id.item_update)
    MoreItemView mUpdateView;
    @BindView(R.id.tv_build)
    TextView mBuildView;


    /**
     * Used by the logout confirmation callback to refresh the button label on the given activity;
     * it only forwards to setLoginState.
     */
    static void syncLoginState(MoreActivity moreActivity) {
        moreActivity.setLoginState();
    }

    /**
     * Returns whether a user is logged in, and when not also opens the login screen, so callers
     * only need to continue on true.
     */
    private boolean checkLoginState() {
        boolean result = UserKeeper.getInstance().isLogin();
        if (!result) {
            LoginActivity.launch(this);
        }
        return result;
    }

    /**
     * Opens the url in WebBrowserActivity, passing false as the launcher's third argument.
     */
    private void goWeb(String title, String url, boolean isShare) {
        WebBrowserActivity.launchForUrl(this, url, false);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MoreActivity.class));
    }

    /**
     * Picks the login_out label from the same isLogin check that onClick uses to choose between
     * logout and login, so text and action always match.
     */
    private void setLoginState() {
        if (UserKeeper.getInstance().isLogin()) {
            mLoginOut.setText("退出登录");
        } else {
            mLoginOut.setText("登录");
        }
    }

    /**
     * 选择环境弹出框
     */
    private void showSelectNetworkDialog() {
        // The list order fixes the mapping used in onItemClick: position 0 is development, 1 is
        // test and 2 is production.
        List<String> list = new ArrayList<>();
        list.add("开发环境");
        list.add("测试环境");
        list.add("生产环境");
        ItemSelectorDialog dialog = new ItemSelectorDialog(this, list);
        dialog.setOnItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The dialog closes before the type is stored; a position outside 0 to 2 stores
                // nothing but still reaches the restart prompt.
                dialog.dismiss();
                if (position == 0) {
                    Constants.setNetworkType(NetworkEnum.DEV.getType());
                }
                if (position == 1) {
                    Constants.setNetworkType(NetworkEnum.TEST.getType());
                }
                if (position == 2) {
                    Constants.setNetworkType(NetworkEnum.FACTORY.getType());
                }
                // Every selection ends in the non-cancelable restart prompt.
                showConfirmDialog();
            }
        });
        dialog.show();
    }

    /**
     * Asks for confirmation first: only the positive button destroys push, logs out and refreshes
     * the label, while the negative button just dismisses.
     */
    public void doLoginOut() {
        new MaterialDialog.Builder(this).title("提示").content("确定要退出？").positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                toastMsg("退出成功");
                // Push is torn down before the session is cleared, and the label refresh comes
                // last so setLoginState already reads the logged-out state.
                PushManager.destroy();
                UserKeeper.getInstance().logout();
                syncLoginState(MoreActivity.this);
            }
        }).negativeText("取消").onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_more;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "设置";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        // Version and build are fixed strings; the silent check below (isTips false) can only
        // change the update item's icon, never show a toast or dialog.
        mUpdateView.setDesc("V6.0.41");
        mBuildView.setText("Build 711");
        mPresenter.checkUpdate(false);

        // The environment item starts hidden, but its description is still filled from the stored
        // type, e.g. the TEST type shows 测试环境.
        mNetworkView.setVisibility(View.GONE);

        int networkType = Constants.getNetworkType();
        if (networkType == NetworkEnum.DEV.getType()) {
            mNetworkView.setDesc("开发环境");
        }
        if (networkType == NetworkEnum.TEST.getType()) {
            mNetworkView.setDesc("测试环境");
        }
        if (networkType == NetworkEnum.FACTORY.getType()) {
            mNetworkView.setDesc("生产环境");
        }
    }


    @Override
    protected MoreContract.IMorePresenter initPresenter() {
        // The presenter gets this activity's lifecycle provider and paused handler, which it uses
        // to deliver responses and to stop them at ON_DESTROY.
        return new MorePresenter(mLifecycleProvider, getHandler());
    }

    /**
     * One handler for five views, dispatched on the clicked view's id.
     */
    @OnClick({R.id.item_update, R.id.item_address, R.id.item_network, R.id.item_about, R.id.login_out})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_address:
                // checkLoginState already redirects to login when needed, so the address screen
                // opens only for a logged-in user.
                if (checkLoginState()) {
                    UserAddressActivity.launch(this);
                }
                break;
            case R.id.item_update:
                // The prompted update check starts in showWriteStorage, not here.
                showWriteStorageWithCheck();
                break;
            case R.id.item_network://网络选择
                showSelectNetworkDialog();
                break;
            case R.id.item_about://关于我们
                goWeb("关于我们", ConfigParameter.H5_ABOUT_US, false);
                break;
            case R.id.login_out:
                if (UserKeeper.getInstance().isLogin()) {
                    doLoginOut();
                } else {
                    LoginActivity.launch(this);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the label each time the screen resumes, e.g. after returning from
        // LoginActivity.
        setLoginState();
    }

    /**
     * 提示重启应用的弹出框
     */
    public void showConfirmDialog() {

        // Not cancelable, so the button is the only way out: it relaunches the splash screen and
        // then ends the process with System.exit(0).
        new MaterialDialog.Builder(this).title("提示").content("请重启应用!").cancelable(false).positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(MoreActivity.this, SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the existing activities before the
                // splash screen starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                System.exit(0);
            }
        }).show();

    }

    @Override
    public void showError(String error) {
        // Closes the progress dialog opened by showWriteStorage before showing the message.
        dismissProcessDialog();
        toastMsg(error);
    }

    @Override
    public void showUpdate(UpdateResult.Version version, boolean isTips) {
        dismissProcessDialog();
        if (version != null) {
            // A status above 0 sets the new-version icon, while 0 or below clears it with -1, for
            // silent and prompted checks alike.
            if (version.status > 0) {
                mUpdateView.setIconStatus(R.drawable.ic_update_new);
            } else {
                mUpdateView.setIconStatus(-1);
            }

            // A silent check stops here once the icon is updated.
            if (!isTips) return;

            // An empty url counts as up to date whatever the status.
            if (TextUtils.isEmpty(version.url)) {
                toastMsg("已经是最新版本啦~");
                return;
            }
            // Trace: status 0 with popupTips 1 shows the update tip with false; status 0 otherwise
            // toasts up to date; status 1 shows the tip with false; status 2 shows it with true;
            // any other status shows nothing.
            if (version.status == 0 && version.popupTips == 1)
                Actions.updateTip(this, version, false);
            else if (version.status == 0) {
                toastMsg("已经是最新版本啦~");
            }
            if (version.status == 1)
                Actions.updateTip(this, version, false);
            if (version.status == 2)
                Actions.updateTip(this, version, true);
        } else {
            // A null version toasts up to date only for a prompted check.
            if (!isTips) return;
            toastMsg("已经是最新版本啦~");
        }
    }

    @Override
    public void showWriteStorage() {
        // The progress dialog stays open until showUpdate or showError closes it.
        showProcessDialog();
        mPresenter.checkUpdate(true);
    }
}
