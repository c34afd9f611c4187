/*
 * Base activity that sets up a shared toolbar, event-bus registration and the loading, empty,
 * error and content display calls of the MVP view contract. After setContentView, onContentChanged
 * adopts the layout's toolbar and title view. onPostCreate then looks up an optional
 * StateFrameLayout and empty view. The show and hide methods use the StateFrameLayout when it
 * exists and otherwise fall back to a ProcessDialog or the empty view. Registration on the default
 * bus runs from onCreate to onDestroy, so every subclass receives CancelLoginEvent for its whole
 * lifetime.
 */
package net.welnobex.ydbus.module.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.base.LifeCycleActivity;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.Toost;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.CancelLoginEvent;
import net.welnobex.ydbus.dialog.ProcessDialog;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.widget.StateFrameLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * 基础Activity
 */

public abstract class BaseActivity extends LifeCycleActivity implements BaseMvpView, Constant, EventBusEvent.INotify {
    /**
     * 返回true时,若存在StateFrameLayout则用其加载状态代替进度对话框.
     */
    public boolean shouldInterceptProcessDialog(){
        // Subclasses return false to get the dialog even when a StateFrameLayout is present;
        // hideProgress checks the same flag, so showing and hiding stay on the same mechanism.
        return true;
    }

    @Subscribe
    public void onCancelLoginEvent(CancelLoginEvent event){
        // isAssignableFrom is true only when this class is HomNewActivity or one of its
        // superclasses, so those stay open and every other activity closes when login is
        // cancelled.
        if (!getClass().isAssignableFrom(HomNewActivity.class)) {
            finish();
        }
    }

    Toolbar toolbar;

    /**
     * toolbar title
     */
    protected TextView tvToolBarTitle;

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Every call resets the configuration to defaults, e.g. a user font scale of 1.3 becomes
        // 1.0, so text sizes do not follow the system setting.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 此subscribe只为了管理subscription的生命周期
     */
    protected final LifecycleProvider<Lifecycle.Event> mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

    protected StateFrameLayout mStateView;
    protected boolean hasNewMessage;
    View emptyView;
    private MenuItem messageItem;
    private ProcessDialog progress;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        final View toolbar = findViewById(R.id.toolbar);
        tvToolBarTitle = (TextView) findViewById(R.id.toolBarTitle);
        ImageView toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        // When there is no view with the toolbar id nothing is set up; the title view and back
        // icon are only configured inside this branch.
        if (toolbar != null) {
            setSupportActionBar(this.toolbar = (Toolbar) toolbar);
            // Clears the platform navigation icon; the layout's own toolbar_back image is used
            // instead.
            this.toolbar.setNavigationIcon(null);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar == null) {
                return;
            }
            // The label the framework put on the action bar is moved into the custom title view,
            // and the action bar title is blanked so it is not drawn twice.
            String defaultTitle = (String) actionBar.getTitle();
            actionBar.setTitle("");

            if (tvToolBarTitle != null) {
                tvToolBarTitle.setText(defaultTitle);
            }
            if (toolbarBack != null) {
                if (shouldDisplayBackIcon()) {
                    toolbarBack.setVisibility(View.VISIBLE);
                    toolbarBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so the title does not
                    // shift position.
                    toolbarBack.setVisibility(View.INVISIBLE);
                }
            }


        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Hook for subclasses; it is read only in onContentChanged, so its value when the content is
     * set is what counts.
     */
    protected boolean shouldDisplayBackIcon() {
        return true;
    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void showProgress(String message) {
        showProgress(message, true);
    }

    @Override
    public void showProgress(String message, boolean canceledOnTouchOutside) {
        if (mStateView != null && shouldInterceptProcessDialog()) {
            mStateView.setState(0);
        } else {
            // The dialog is built once and reused, so the canceledOnTouchOutside flag of the first
            // call applies to all later calls.
            if (progress == null) {
                progress = ProcessDialog.create(this, canceledOnTouchOutside);
            }

            progress.show();
        }
    }

    @Override
    public void showProgress(int messageResId) {
        showProgress(getString(messageResId));
    }

    @Override
    public void showProgress(boolean canceledOnTouchOutside) {
        showProgress("加载中...", canceledOnTouchOutside);
    }

    @Override
    public void showProgress() {
        showProgress("加载中...");
    }

    @Override
    public void hideProgress() {
        if(mStateView!=null && shouldInterceptProcessDialog()){
            // State 3 is the same value showContent sets.
            mStateView.setState(3);
        }else if(progress!=null) {
            progress.dismiss();
        }
    }

    @Override
    public void showEmptyView() {
        if (mStateView != null) {
            mStateView.setState(2);
        } else if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyView() {
        if (mStateView != null) {
            mStateView.setState(3);
        } else if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContent() {
        if (mStateView != null) {
            mStateView.setState(3);
        }
    }

    @Override
    public void showError() {
        if (mStateView != null) {
            mStateView.setState(1);
        }
    }

    @Override
    public void toastMessage(String message) {
        Toost.show(message);
    }

    @Override
    public void toastMessage(int messageResId) {
        Toost.show(messageResId);
    }

    @Override
    public void onTokenError() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Pairs with unregister in onDestroy; methods such as onCancelLoginEvent are found through
        // their Subscribe annotation.
        BusProvider.getDefaultBus().register(this);
    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed before the activity goes away, so it does
        // not outlive its window.
        if (progress != null) {
            progress.dismiss();
        }
        BusProvider.getDefaultBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }

    @Override
    public void onNotify(EventBusEvent event) {

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so views inflated by a subclass's setContentView there already
        // exist.
        emptyView = findViewById(R.id.emptyView);
        View view = findViewById(R.id.stateFrameLayoutView);
        // instanceof also rejects null, leaving mStateView null when the layout lacks the view or
        // it has another type; the fallback branches then apply.
        if (view instanceof StateFrameLayout) {
            mStateView = (StateFrameLayout) view;
        }
        if (mStateView != null) {
            mStateView.setOnRetryClickListener(new StateFrameLayout.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    BaseActivity.this.onRetryClick();
                }
            });
        }
    }

    /**
     * Hook for subclasses, reached from the StateFrameLayout retry listener.
     */
    protected void onRetryClick() {

    }


}
