/*
 * Shows a vertical list of menu entries and routes a tap on each entry to another screen. The
 * adapter reports a tap as the icon resource id of the entry, and the click handler switches on
 * that id. Coupons, account, advice and bills first go through checkLogin, which returns false
 * when no user is logged in. The help, about, guide and protocol entries open a web page without
 * that check.
 */
package net.welnobex.ydbus.module.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;
import net.welnobex.ydbus.module.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.user.AccountBillActivity;
import net.welnobex.ydbus.module.user.ComplaintAndAdviceActivity;
import net.welnobex.ydbus.module.user.UserAccountActivity;
import net.welnobex.ydbus.module.user.UserCouponsActivity;

public class MoreActivity extends BaseAnalysisActivity {
    @Bind(R.id.more_recyeler_view)
    RecyclerView mMoreRecyelerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Must come after setContentView so the recycler view is in the layout; binding earlier
        // would fail to find the required view.
        ButterKnife.bind(this);
        // The list is vertical and not reversed, so rows appear top to bottom in adapter order.
        mMoreRecyelerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        MoreAdapter adapter = new MoreAdapter();
        adapter.setOnItemClickListener(new MoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int iconId) {
                // Keyed by the icon id the adapter tags on each row rather than by position, so
                // reordering the adapter's arrays keeps the routing; an id with no case does
                // nothing.
                switch (iconId) {
                    case R.mipmap.icon_my_coupon:
                        // Returning here skips the target screen because checkLogin has already
                        // opened the login screen in its place.
                        if (!checkLogin()) return;
                        UserCouponsActivity.start(MoreActivity.this);
                        break;
                    case R.mipmap.icon_set_address:
                        if (!checkLogin()) return;

                        UserAccountActivity.start(MoreActivity.this);
                        break;
                    case R.mipmap.icon_common_question:
                        WebBrowserActivity.startByTitleResource(MoreActivity.this, R.string.common_problem);
                        break;
                    case R.mipmap.icon_about_us:
                        WebBrowserActivity.startByTitleResource(MoreActivity.this, R.string.about_us);
                        break;
                    case R.mipmap.icon_user_guide:
                        WebBrowserActivity.startByTitleResource(MoreActivity.this, R.string.user_guide);
                        break;
                    case R.mipmap.icon_user_rule:
                        WebBrowserActivity.startByTitleResource(MoreActivity.this, R.string.user_protocol);
                        break;
                    case R.mipmap.icon_send_advice:
                        if (!checkLogin()) return;
                        ComplaintAndAdviceActivity.start(MoreActivity.this);
                        break;
                    case R.mipmap.icon_my_bills:
                        if (!checkLogin()) return;

                        AccountBillActivity.launch(MoreActivity.this);
                        break;
                }
            }
        });
        mMoreRecyelerView.setAdapter(adapter);
    }

    // Opens the login screen when no user is logged in
    private boolean checkLogin() {
        // The login state is read again on every tap, so a user who logs in and comes back gets
        // through on the next tap.
        boolean isLogin = UserManager.getInstance().isLogin();
        if (!isLogin)
            LoginActivity.start(MoreActivity.this);
        return isLogin;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MoreActivity.class));
    }
}
