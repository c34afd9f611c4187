/*
 * Hosts the charter-bus fragment under a toolbar and adds a toolbar button that leads to the
 * user's charter orders. initData sets up the toolbar first, then attaches the button listener,
 * and finally places a new CharterBusFragment in the container. A user who is not logged in and
 * taps the button is sent to the login screen instead.
 */
package net.welnobex.ydbus.module.charter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.order.category.charter.orderlist.CharterOrderListActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * @desc 包车主页面
 */

public class SubmitCharteredBusActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Starts this activity with a plain intent and no extras, so callers pass nothing but a
     * context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SubmitCharteredBusActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_submit_chartered_bus;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns no presenter; the activity itself makes no requests.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "包车";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 初始化toolbar
        requestBaseInit(mToolbar, getPageTitle());
        View tvMyCharter = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "我的包车");
        tvMyCharter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyCharterClick();
            }
        });
        CharterBusFragment fragment = CharterBusFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before the new one is shown.
        ft.replace(R.id.charter_fragment_container, fragment);
        ft.commit();
    }

    /**
     * Login is checked at the moment of the click, so a user who logs in later reaches the order
     * list on the next tap.
     */
    public void onMyCharterClick() {
        if (!UserKeeper.getInstance().isLogin()) {
            LoginActivity.launch(this);
            return;
        }
        CharterOrderListActivity.launch(this);
    }
}
