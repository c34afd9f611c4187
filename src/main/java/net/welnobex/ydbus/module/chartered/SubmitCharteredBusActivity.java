/*
 * Screen for submitting a charter-bus request. onCreate puts a new CharterBusFragment into the
 * container. The "my charter" tap sends a logged-out user to login and a logged-in one to the
 * orders screen.
 */
package net.welnobex.ydbus.module.chartered;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;
import net.welnobex.ydbus.module.search.fragment.CharterBusFragment;
import net.welnobex.ydbus.module.userorder.UserOrdersActivity;

public class SubmitCharteredBusActivity extends BaseAnalysisActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SubmitCharteredBusActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_chartered_bus);

        CharterBusFragment charterBusFragment = CharterBusFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A fresh fragment replaces the container content on every onCreate, including recreation
        // of the activity.
        fragmentTransaction.replace(R.id.charter_fragment_container, charterBusFragment);
        fragmentTransaction.commit();
    }

    @OnClick(R.id.add_charter_bus_fl_my)
    public void onMyCharterClick() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
        } else {
            // Opens tab index 2 of the orders screen. Nothing here reacts to login finishing, so a
            // user who was logged out must tap again afterwards.
            UserOrdersActivity.startWithTab(this, 2);
        }
    }
}
