package net.welnobex.ydbus.base;

import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.BaseWebView;

/**
 * Base of the in-app browser: a toolbar, a progress bar and a web view (activity_app_browse). The
 * subclass finds the views and loads mUrl.
 */
public abstract class AppBaseBrowseActivity extends AppBaseActivity {
    protected BaseWebView mWebView;
    protected Toolbar mToolbar;
    protected ProgressBar mProgressBar;
    protected String mUrl;
    protected String mTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_app_browse;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return mTitle;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
