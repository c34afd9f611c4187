package net.welnobex.ydbus.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.mdroid.lib.core.base.BaseFragment;
import com.mdroid.lib.core.base.BasePresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.dialog.ProcessDialog;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * Fragment twin of AppBaseActivity: ButterKnife binding, a loading dialog, toasts and the login
 * check.
 */
public abstract class AppBaseFragment<V extends AppBaseView, T extends BasePresenter<V>> extends BaseFragment<V, T> {
    private Unbinder mUnbinder;
    private ProcessDialog mProcessDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        dismissProcessDialog();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    public void showProcessDialog() {
        showProcessDialog(false);
    }

    public void showProcessDialog(boolean cancelable) {
        dismissProcessDialog();
        mProcessDialog = ProcessDialog.create(mActivity, cancelable).show();
    }

    public void dismissProcessDialog() {
        if (mProcessDialog != null) {
            mProcessDialog.dismiss();
            mProcessDialog = null;
        }
    }

    public void toastMsg(String msg) {
        ToastUtils.showToast(mActivity, msg);
    }

    public void toastMsg(int resId) {
        ToastUtils.showToast(mActivity, resId);
    }

    /**
     * Logged out: opens the login screen, whose result comes back to this fragment under
     * requestCode, and returns false.
     */
    public boolean isShuttleLogin(int requestCode) {
        if (UserKeeper.getInstance().isLogin()) {
            return true;
        }
        startActivityForResult(new Intent(mActivity, LoginActivity.class), requestCode);
        return false;
    }

    public boolean isShuttleLogin() {
        return isShuttleLogin(-1);
    }

    /**
     * Titles the page's own toolbar (id toolbar) with a back arrow that acts as the back key.
     */
    public TextView requestBaseInit(String title) {
        Toolbar toolbar = mContentContainer.findViewById(R.id.toolbar);
        return AppBaseActivity.initToolbar(toolbar, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }
}
