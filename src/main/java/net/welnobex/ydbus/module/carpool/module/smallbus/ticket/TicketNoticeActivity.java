/*
 * Static notice screen: it shows the ticket-notice layout under a toolbar with a back button and
 * the title "验票须知". It takes no intent extras, creates no presenter (initPresenter returns null),
 * and does no work beyond the toolbar setup in initData.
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
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;

public class TicketNoticeActivity extends AppBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * The intent carries no extras, since the screen reads none.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TicketNoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_ticket_notice;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "验票须知";
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The only setup step: the toolbar gets a back action and the page title.
        requestBaseInitWithBack(mToolbar, getPageTitle());
    }
}
