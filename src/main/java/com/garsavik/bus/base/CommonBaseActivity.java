/*
 * Base activity that sets up shared state in onCreate, then calls the onInitView, network check
 * and onLoadData hooks in that order for subclasses to fill in. Pending HTTP requests tagged with
 * the runtime class's simple name are cancelled on back press and on destroy. One loading dialog
 * is created per instance, and dismissLoadingDialog hides it.
 */
package com.garsavik.bus.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import net.welnobex.ydbus.R;
import com.garsavik.bus.dialog.LoadingDialog;
import com.garsavik.bus.util.NetworkUtil2;
import com.garsavik.bus.util.ToastUtils;
import com.mr.http.core.RequestQueueManager;

import java.text.SimpleDateFormat;

@SuppressLint("NewApi")
public abstract class CommonBaseActivity extends FragmentActivity {
    /**
     * Simple name of the runtime subclass, used as the tag whose requests are cancelled; two
     * activity classes with the same simple name share a tag.
     */
    protected final String logTag = this.getClass().getSimpleName();
    public Context context = null;
    protected Intent intent = null;
    protected Bundle extras = null;
    public LoadingDialog loadingDialog = null;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void finish() {
        super.finish();
    }

    public void onClick(View view) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void onBackPressed() {
        super.onBackPressed();
        RequestQueueManager.cancelRequests(logTag);

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }



    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A window feature must be requested before content is set, which is why onInitView, where
        // subclasses can set their layout, runs after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = this;
        intent = getIntent();
        extras = getIntent().getExtras();
        // Gives subclasses a non-null Bundle even when the intent carries no extras.
        if (extras == null) {
            extras = new Bundle();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");

        if (loadingDialog ==null)
            loadingDialog=new LoadingDialog(this);

        onInitView(bundle);
        // Private methods are not overridden, so this resolves to the method here even in
        // subclasses that declare their own checkNetwork; it only shows a toast.
        checkNetwork();
        onLoadData();
    }

    private void checkNetwork() {
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.toast_please_check_net);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        RequestQueueManager.cancelRequests(logTag);

    }

    protected void onInitView(Bundle bundle) {

    }

    protected void onLoadData() {

    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
        checkNetwork();
    }


    /**
     * 回收drawable内存
     */
    public void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
        // children are visited before removal so each subtree is released first.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }


}
