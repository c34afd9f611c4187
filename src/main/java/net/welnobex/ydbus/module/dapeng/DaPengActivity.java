/*
 * Hosts a tabbed pager whose pages DaPengPagerAdapter builds from a URL and a line label passed in
 * the launching intent. start packs both values as extras. onCreate inflates and binds the views,
 * then setupViewPager reads the extras back and links the tabs to the pager. A back press goes
 * first to the visible page when that page is a WebviewFragment.
 */
package net.welnobex.ydbus.module.dapeng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;
import net.welnobex.ydbus.module.browser.BackPressHandler;
import net.welnobex.ydbus.module.browser.WebviewFragment;
import net.welnobex.ydbus.module.dapeng.adapter.DaPengPagerAdapter;

public class DaPengActivity  extends BaseAnalysisActivity implements BackPressHandler {
    @Bind(R.id.dapeng_viewpager)
    ViewPager mDapengViewpager;
    @Bind(R.id.dapeng_tab)
    TabLayout mDapengTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dapeng);
        ButterKnife.bind(this);
        setupViewPager();
    }

    private void setupViewPager() {
        // These extra keys must match the ones written in start; a missing extra arrives as null
        // and is passed to the adapter unchanged.
        String url = getIntent().getStringExtra("dapeng_url");
        String lineLabel = getIntent().getStringExtra("line_label");
        DaPengPagerAdapter adapter = new DaPengPagerAdapter(getSupportFragmentManager(), url, lineLabel);
        mDapengViewpager.setAdapter(adapter);
        mDapengTab.setupWithViewPager(mDapengViewpager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // pager fragments are tagged "android:switcher:<pager id>:<position>"
        Fragment f = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + mDapengViewpager.getId() + ":" + mDapengViewpager.getCurrentItem());
        // When the visible page is a WebviewFragment, that page handles the press and super is not
        // called, so the activity stays open; otherwise the default back behaviour runs.
        if (f != null && f instanceof WebviewFragment) {
            ((WebviewFragment) f).handleBackPress();
        } else{
            super.onBackPressed();
        }
    }

    public static void start(Context context, String url, String line_label){
        Intent intent = new Intent(context, DaPengActivity.class);
        intent.putExtra("dapeng_url", url);
        intent.putExtra("line_label", line_label);
        context.startActivity(intent);
    }
}
