/*
 * Hosts the intercity route page. It sets up the toolbar with a fixed title and places an
 * InterCityFragment in its container, telling the fragment through its arguments that it was
 * opened from this activity. The activity has no presenter of its own and reports no status.
 */
package net.welnobex.ydbus.module.intercity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;

public class InterCityActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, InterCityActivity.class));
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_inter_city_route;
    }

    @Override
    protected String getPageTitle() {
        return "城际线路";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        FragmentManager mFM = getSupportFragmentManager();
        FragmentTransaction transaction = mFM.beginTransaction();
        Fragment fragment = new InterCityFragment();

        Bundle bundle = new Bundle();
        // The fragment receives the key from with the value InterCityActivity, the simple class
        // name.
        bundle.putString("from", InterCityActivity.class.getSimpleName());
        fragment.setArguments(bundle);
        // Using replace means any fragment already in the container, such as one restored after
        // recreation, is swapped for this new one.
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }
}
