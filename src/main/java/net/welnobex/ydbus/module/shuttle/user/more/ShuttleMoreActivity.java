package net.welnobex.ydbus.module.shuttle.user.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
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
import net.welnobex.ydbus.module.shuttle.user.boarding.ShuttleBoardingCodeActivity;
import net.welnobex.ydbus.module.splash.SplashActivity;
import net.welnobex.ydbus.module.user.UserInforActivity;
import net.welnobex.ydbus.module.user.adv.AdvSettingActivity;
import net.welnobex.ydbus.module.user.more.MoreContract;
import net.welnobex.ydbus.module.user.more.MorePresenter;
import net.welnobex.ydbus.module.user.unregister.MyAcountActivity;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.widget.MoreItemView;

/**
 * 设置: account, boarding code, CMB secret-free pay, ads, network, policies, update, about and
 * log out. The update check is the one of module.user.more.
 */
@SuppressLint("CheckResult")
public class ShuttleMoreActivity extends PermissionActivity<MoreContract.IMoreView, MoreContract.IMorePresenter>
        implements MoreContract.IMoreView {
    private static final String H5_SDK_INFO = Constants.H5_HOST + "chuxing-h5/agreement/sdk-list.html";
    private static final String H5_COLLECT_INFO = Constants.H5_HOST + "chuxing-h5/agreement/collect-list.html";
    /** SecretFreePayRecord.status of a paid, so opened, secret-free agreement */
    private static final int CMB_PAID = 1;
    private static final List<String> NETWORK_NAMES = Arrays.asList("开发环境", "测试环境", "生产环境");

    Toolbar mToolbar;
    MoreItemView mUpdateView;
    TextView mLoginOut;
    TextView mBuildView;
    MoreItemView mNetworkView;
    MoreItemView mCmbPayView;
    MoreItemView mMyAccount;

    private boolean mCmbOpened;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ShuttleMoreActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_activity_more;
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
    protected MoreContract.IMorePresenter initPresenter() {
        return new MorePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            mUpdateView.setDesc("V" + info.versionName);
            mBuildView.setText("Build " + info.versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        mPresenter.checkUpdate(false);
        // The environment row stays hidden, as on the older settings screen.
        mNetworkView.setVisibility(View.GONE);
        mNetworkView.setDesc(NETWORK_NAMES.get(networkIndex()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLoginOut.setText(isLogin() ? "退出登录" : "登录");
        queryCmbPay();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_user_info:
                if (isShuttleLogin()) UserInforActivity.launch(this);
                break;
            case R.id.item_boarding_code:
                if (isShuttleLogin()) ShuttleBoardingCodeActivity.launch(this);
                break;
            case R.id.item_myaccount_bnt:
                if (isShuttleLogin()) MyAcountActivity.launch(this);
                break;
            case R.id.item_cmb_pay:
                if (isShuttleLogin()) onCmbPayClick();
                break;
            case R.id.item_adv_setting:
                if (isShuttleLogin()) AdvSettingActivity.launch(this);
                break;
            case R.id.item_network:
                showSelectNetworkDialog();
                break;
            case R.id.item_privacy:
                WebBrowserActivity.launchForUrl(this, ConfigParameter.H5_PRIACY, false);
                break;
            case R.id.item_protocol:
                WebBrowserActivity.launchForUrl(this, ConfigParameter.H5_PROTOCOL, false);
                break;
            case R.id.item_sdk_info:
                WebBrowserActivity.launchForUrl(this, H5_SDK_INFO, false);
                break;
            case R.id.item_collect_info:
                WebBrowserActivity.launchForUrl(this, H5_COLLECT_INFO, false);
                break;
            case R.id.item_update:
                showWriteStorageWithCheck();
                break;
            case R.id.item_about:
                WebBrowserActivity.launchForUrl(this, ConfigParameter.H5_ABOUT_US, false);
                break;
            case R.id.login_out:
                if (isLogin()) {
                    new MaterialDialog.Builder(this).title("提示").content("确定要退出？").positiveText("确定")
                            .onPositive((dialog, which) -> {
                                toastMsg("退出成功");
                                PushManager.destroy();
                                UserKeeper.getInstance().logout();
                                mLoginOut.setText("登录");
                                mCmbPayView.setDesc("");
                            }).negativeText("取消").show();
                } else {
                    isShuttleLogin();
                }
                break;
        }
    }

    private void queryCmbPay() {
        if (!isLogin()) {
            return;
        }
        ShuttleApi.getSecretFreeApi().querySecretFreePayRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(result -> {
                    mCmbOpened = result.isSuccess() && result.data != null && result.data.status == CMB_PAID;
                    mCmbPayView.setDesc(mCmbOpened ? "已开通" : "未开通");
                }, throwable -> mCmbPayView.setDesc(""));
    }

    /** Opened: asks to close the agreement. Not opened: signs it on the bank's page. */
    private void onCmbPayClick() {
        if (mCmbOpened) {
            new MaterialDialog.Builder(this).title("提示").content("确定要关闭小额免密支付？").positiveText("确定")
                    .onPositive((dialog, which) -> ShuttleApi.getSecretFreeApi().closeSecretFreePayRecord()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                            .subscribe(result -> {
                                toastMsg(result.isSuccess() ? "已关闭" : result.getMessage());
                                queryCmbPay();
                            }, throwable -> showError(ExceptionUtil.getMessage(throwable))))
                    .negativeText("取消").show();
            return;
        }
        showProcessDialog();
        ShuttleApi.getSecretFreeApi().getNetPaymentParam()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(result -> {
                    dismissProcessDialog();
                    Object url = result.isSuccess() && result.data != null ? result.data.get("url") : null;
                    if (url == null || TextUtils.isEmpty(url.toString())) {
                        toastMsg(result.isSuccess() ? "暂不支持开通" : result.getMessage());
                    } else {
                        WebBrowserActivity.launchForUrl(this, url.toString(), false);
                    }
                }, throwable -> showError(ExceptionUtil.getMessage(throwable)));
    }

    private static int networkIndex() {
        int type = Constants.getNetworkType();
        return type == NetworkEnum.DEV.getType() ? 0 : type == NetworkEnum.TEST.getType() ? 1 : 2;
    }

    private void showSelectNetworkDialog() {
        ItemSelectorDialog dialog = new ItemSelectorDialog(this, NETWORK_NAMES);
        dialog.setOnItemClickListener((view, position) -> {
            dialog.dismiss();
            NetworkEnum[] types = {NetworkEnum.DEV, NetworkEnum.TEST, NetworkEnum.FACTORY};
            Constants.setNetworkType(types[position].getType());
            new MaterialDialog.Builder(this).title("提示").content("请重启应用!").cancelable(false).positiveText("确定")
                    .onPositive((d, which) -> {
                        Intent intent = new Intent(this, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        System.exit(0);
                    }).show();
        });
        dialog.show();
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        toastMsg(error);
    }

    @Override
    public void showUpdate(UpdateResult.Version version, boolean isTips) {
        dismissProcessDialog();
        mUpdateView.setIconStatus(version != null && version.status > 0 ? R.drawable.ic_update_new : -1);
        if (!isTips) {
            return;
        }
        if (version == null || TextUtils.isEmpty(version.url) || (version.status == 0 && version.popupTips != 1)) {
            toastMsg("已经是最新版本啦~");
        } else {
            Actions.updateTip(this, version, version.status == 2);
        }
    }

    @Override
    public void showWriteStorage() {
        showProcessDialog();
        mPresenter.checkUpdate(true);
    }
}
