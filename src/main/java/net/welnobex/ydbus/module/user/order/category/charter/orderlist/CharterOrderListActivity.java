/*
 * Hosts the "my charters" screen. launch() starts it from any Context. initData sets up the
 * toolbar with a fixed title and places a new CharterOrderFragment into the fragment container,
 * and that fragment supplies the screen's content.
 */
package net.welnobex.ydbus.module.user.order.category.charter.orderlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.user.order.category.charter.CharterOrderFragment;

public class CharterOrderListActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public static void launch(Context context) {
        Intent intent = new Intent(context, CharterOrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_charter_order_list;
    }

    /**
     * Returns null because the activity sends no requests of its own; all charter data is handled
     * inside the fragment added in initData.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "我的包车";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());

        // A new fragment is created on every initData call.
        CharterOrderFragment mFragment = new CharterOrderFragment();

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // replace removes whatever fragment the container currently holds, so the container shows
        // a single CharterOrderFragment.
        transaction.replace(R.id.fragment_container, mFragment);
        transaction.commit();
    }
}
