/*
 * Shows a fixed result screen with a toolbar titled 上车补票. launch opens it from any Context with a
 * plain intent.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;

public class AddTicketFailActivity extends AppBaseActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, AddTicketFailActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_ticket_add_fail_ui;
    }

    /**
     * No status and no presenter are supplied, so the screen's only work is the toolbar setup in
     * initData.
     */
    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Passes the bound toolbar and the page title to the base class setup, so mToolbar must
        // already be bound when this runs.
        requestBaseInit(mToolbar, getPageTitle());
    }

    @Override
    protected String getPageTitle() {
        return "上车补票";
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
