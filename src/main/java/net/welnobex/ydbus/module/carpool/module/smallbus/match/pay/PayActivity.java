/*
 * Shows the order payment page with a fixed title and the pay layout, and builds a PayPresenter
 * from the activity's lifecycle provider and handler.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;

public class PayActivity extends AppBaseActivity<PayContract.IPayView, PayContract.IPayPresenter> {

    /**
     * Starts PayActivity with the ticket stored under the extra key "data"; any code that reads
     * the extra must use the same key.
     */
    public static void lanuch(Context context, Ticket ticket) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("data", ticket);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_pay_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getPageTitle() {
        return "支付订单";
    }

    @Override
    protected PayContract.IPayPresenter initPresenter() {
        return new PayPresenter(mLifecycleProvider, getHandler());
    }
}
