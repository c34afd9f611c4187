/*
 * Hosts one WebviewFragment under a fixed tag and chooses its starting page from the launch
 * intent. The two static starters put either a title string resource id or a raw URL into the
 * intent. onPostCreate reads whichever is present, maps the known title ids to page addresses, and
 * adds the fragment only if no fragment with that tag exists yet. Lifecycle callbacks switch the
 * fragment's user-visible hint, back presses go to the fragment, and page titles the fragment
 * reports reach the toolbar through onTitleChanged.
 */
package net.welnobex.ydbus.module.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;

/**
 * 网页浏览活动
 */
public class WebBrowserActivity extends BaseAnalysisActivity implements BackPressHandler {

    //Fragment标签
    private String fragmentTag = "web_fragment";

    /**
     * 打开一个网页浏览Activity
     *
     * @param titleResourceId 标题资源Id
     */
    public static void startByTitleResource(Context context, int titleResourceId) {
        // onPostCreate uses this id both as the toolbar title and to pick the page; an id outside
        // its mapping leaves the page URL as an empty string.
        context.startActivity(new Intent(context, WebBrowserActivity.class)
                .putExtra("extra_title_resource_id", titleResourceId));
    }


    /**
     * 打开一个网页浏览Activity
     *
     * @param target  目标页面链接
     */
    public static void startByUrl(Context context, String target) {
        // onPostCreate reads this extra only when the intent has no title id extra, so a title id
        // always takes priority.
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("extra_web_url", target);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_web_browser);
        // Bound after setContentView so the views it looks up already exist.
        ButterKnife.bind(this);
        initToolbar();
    }


    protected void initToolbar() {
        // Removes any toolbar menu items, so the browser screen shows no actions.
        clearToolbarMenu();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs on the main thread, so runOnUiThread runs this block at once rather
        // than posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //1、解析参数得到某些页面所对应的url
                String initialTargetUrl = "";
                if (getIntent().hasExtra("extra_title_resource_id")) {
                    // 0 is the default for a missing value and is never a valid resource id, so it
                    // is not passed to setText.
                    int titleResourceId = getIntent().getIntExtra("extra_title_resource_id", 0);
                    if (titleResourceId != 0 && tvToolBarTitle != null) {
                        tvToolBarTitle.setText(titleResourceId);
                    }

                    // For example, about_us selects the about page, while app_upgrade loads a page
                    // bundled in the app's assets instead of a remote one.
                    if (titleResourceId == R.string.common_problem) {
                        initialTargetUrl = "http://www.transit-app.example/static/problem.html";
                    } else if (titleResourceId == R.string.about_us) {
                        initialTargetUrl = "http://www.transit-app.example/static/about-us.html";
                    } else if (titleResourceId == R.string.user_guide) {
                        initialTargetUrl = "http://www.transit-app.example/static/user-guide.html";
                    } else if (titleResourceId == R.string.user_protocol) {
                        initialTargetUrl = "http://www.transit-app.example/static/agreement.html";
                    } else if (titleResourceId == R.string.app_upgrade) {
                        initialTargetUrl = "file:///android_asset/version_check.html";
                    }
                } else {
                    // Null when the intent carries neither extra.
                    initialTargetUrl = getIntent().getStringExtra("extra_web_url");
                }

                //动态初始WebviewFragment
                if (findWebFragment() != null) {
                    return;
                }
                WebviewFragment webviewFragment = WebviewFragment.newInstance(initialTargetUrl);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.web_activity_container, webviewFragment, fragmentTag);
                // Allows the commit even after state was saved; executing pending transactions
                // attaches the fragment now, so the hint below and later findWebFragment calls see
                // it.
                fragmentTransaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                webviewFragment.setUserVisibleHint(true);
            }
        });
    }


    private void clearToolbarMenu() {
        getToolbar().getMenu().clear();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Tells the fragment it is hidden while the activity is paused; onResume reverses this.
        Fragment fragment = findWebFragment();
        if (fragment != null && fragment instanceof WebviewFragment) {
            fragment.setUserVisibleHint(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Fragment fragment = findWebFragment();
        if (fragment != null && fragment instanceof WebviewFragment) {
            fragment.setUserVisibleHint(true);
        }
    }


    private Fragment findWebFragment() {
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }


    @Override
    public void onBackPressed() {
        // The fragment goes back in web history or finishes this activity; the default handling
        // applies only when no web fragment is attached.
        Fragment fragment = findWebFragment();
        if (fragment != null && fragment instanceof WebviewFragment) {
            WebviewFragment webviewFragment = (WebviewFragment) fragment;
            webviewFragment.handleBackPress();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 标题改变的时候回调该方法
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // The fragment's chrome client calls setTitle, which lands here, so page titles replace
        // the toolbar text.
        super.onTitleChanged(title, color);
        if (tvToolBarTitle != null) {
            tvToolBarTitle.setText(title);
        }
    }

}
