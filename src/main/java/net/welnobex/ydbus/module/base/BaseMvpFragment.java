/*
 * Base fragment that ties an MVP presenter to the view lifecycle and shows loading, error, empty
 * and content states. onViewCreated builds a presenter, attaches this fragment to it and wires the
 * retry button of an optional StateFrameLayout. onDestroyView detaches the presenter and drops it.
 * Each progress and state call goes to that layout when the inflated view has one, and otherwise
 * falls back to a ProcessDialog.
 */
package net.welnobex.ydbus.module.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.utils.Toost;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.dialog.ProcessDialog;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.widget.StateFrameLayout;

public abstract class BaseMvpFragment<P extends BaseFragmentMvpPresenter> extends BasePermissionFragment implements BaseMvpView, Constant {
    private P mPresenter;

    /**
     * Creates the presenter lazily when called before onViewCreated or after onDestroyView.
     * onViewCreated replaces whatever is stored here with a fresh instance.
     */
    protected P getPresenter() {
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        return mPresenter;
    }

    protected abstract P createPresenter();

    @Override
    public void onRefreshComplete() {

    }

    /**
     * Exposes this fragment's lifecycle events so Rx streams can be bound to them.
     * BaseMvpPresenter's constructor accepts this type.
     */
    protected final LifecycleProvider<Lifecycle.Event> mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    private ProcessDialog mProcessDialog;
    protected StateFrameLayout mStateView;

    @Override
    public void hideProgress() {
        // With a state layout present, the dialog is not dismissed here. State 3 is the same state
        // that showContent and hideEmptyView set.
        if (mStateView != null) {
            mStateView.setState(3);
        } else if (mProcessDialog != null) {
            mProcessDialog.dismiss();
        }
    }

    /**
     * When the session expires, try to log in again
     */
    @Override
    public void onTokenError() {
        // Log out before opening the login screen. The result comes back to this fragment's
        // onActivityResult under request code LOGIN_FOR_TOKEN_ERROR.
        UserKeeper.getInstance().logout();
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), LoginActivity.LOGIN_FOR_TOKEN_ERROR);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is created on every view creation, so one from an earlier view is not
        // reused. A null result from createPresenter is tolerated.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }

        // Layouts without this id leave mStateView null, which makes progress calls use the dialog
        // instead.
        mStateView = view.findViewById(R.id.stateFrameLayoutView);
        if (mStateView != null) {
            mStateView.setOnRetryClickListener(new StateFrameLayout.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    BaseMvpFragment.this.onRetryClick();
                }
            });
        }
    }

    /**
     * Reached from the state layout's retry listener. It is empty by default, so subclasses
     * override it to react to a retry.
     */
    protected void onRetryClick(){

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching clears the presenter's subscriptions. Nulling the field makes getPresenter
        // build a new presenter if it is called before the next onViewCreated.
        if (mPresenter != null) {
            mPresenter.detachView(false);
            mPresenter = null;
        }
        // Runs after super.onDestroyView. When no state layout was found, this dismisses a dialog
        // left open by a load started on this view.
        hideProgress();
    }

    @Override
    public void showProgress(int messageId) {
        showProgress(getString(messageId));
    }

    @Override
    public void toastMessage(int messageId) {
        Toost.show(messageId);
    }

    @Override
    public void toastMessage(String message) {
        Toost.show(message);
    }

    @Override
    public void showContent() {
        if (mStateView != null) {
            mStateView.setState(3);
        }
    }

    @Override
    public void showProgress() {
        showProgress(R.string.loading);
    }

    @Override
    public void showProgress(String content) {
        showProgress(content, true);
    }

    @Override
    public void showProgress(boolean cancelable) {
        showProgress("加载中...", cancelable);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The cancelable flag only matters when the dialog is first created, and later calls reuse the
     * same ProcessDialog whatever flag they pass. For example, showProgress(false) followed by
     * showProgress(true) leaves a non-cancelable dialog.
     */
    @Override
    public void showProgress(String content, boolean cancelable) {
        if (mStateView != null) {
            mStateView.setState(0);
        } else {
            if (mProcessDialog == null) {
                mProcessDialog = ProcessDialog.create(getContext(), cancelable);
            }
            mProcessDialog.show();
        }
    }

    @Override
    public void showError() {
        if (mStateView != null) {
            mStateView.setState(1);
        }
    }

    @Override
    public void showEmptyView() {
        if (mStateView != null) {
            mStateView.setState(2);
        }
    }

    @Override
    public void hideEmptyView() {
        if (mStateView != null) {
            mStateView.setState(3);
        }
    }
}
