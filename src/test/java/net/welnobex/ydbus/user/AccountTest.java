package net.welnobex.ydbus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.shuttle.user.more.ShuttleMoreActivity;
import net.welnobex.ydbus.module.user.adv.AdvSettingActivity;
import net.welnobex.ydbus.module.user.complaint.ComplaintProcessActivity;
import net.welnobex.ydbus.module.user.complaint.ComplaintProcessDetailActivity;
import net.welnobex.ydbus.module.user.help.HelpActivity;
import net.welnobex.ydbus.module.user.help.advice.ComplaintAndAdviceActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.more.MoreActivity;
import net.welnobex.ydbus.module.user.more.address.AddressChooseActivity;
import net.welnobex.ydbus.module.user.more.address.UserAddressActivity;
import net.welnobex.ydbus.module.user.unregister.MyAcountActivity;
import net.welnobex.ydbus.module.user.unregister.UnRegisterActivity;
import net.welnobex.ydbus.module.user.wallet.WalletActivity;
import net.welnobex.ydbus.module.user.wallet.coupon.UserCouponsActivity;
import net.welnobex.ydbus.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    // job US-01
    @Test
    public void signingInFromMyCouponsReturnsThere() {
        UserKeeper.getInstance().logout();
        State server = UserJobs.backend();
        UserCouponsActivity coupons = UserJobs.open(UserCouponsActivity.class);
        LoginActivity login = Touch.next(coupons, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_phone_num)).setText("13800138000");
        Touch.tap(login.findViewById(R.id.login_btn_send_vernify_code));
        Touch.waitFor(() -> server.smsCode("13800138000") != null);
        ((EditText) login.findViewById(R.id.login_et_vernify_code)).setText(server.smsCode("13800138000"));
        Touch.tap(login.findViewById(R.id.login_select_protocol));
        Touch.tap(login.findViewById(R.id.login_btn_login));
        Touch.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("10001", UserKeeper.getInstance().getUserId());
    }

    // job US-13: from the wallet, the list fills the page under its title and shows several coupons
    @Test
    public void myCouponsShowsUnusedCoupons() {
        UserJobs.signIn("10001");
        WalletActivity wallet = UserJobs.open(WalletActivity.class);
        Touch.tap(wallet.findViewById(R.id.item_coupon));
        UserCouponsActivity coupons = Touch.next(wallet, UserCouponsActivity.class);
        RecyclerView list = coupons.findViewById(R.id.userCouponsRecyclerView);
        Touch.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        View toolbar = coupons.findViewById(R.id.toolbar);
        int[] under = new int[2];
        toolbar.getLocationInWindow(under);
        int[] top = new int[2];
        list.getLocationInWindow(top);
        assertEquals(under[1] + toolbar.getHeight(), top[1]);
        String first = UserJobs.shown(list.getChildAt(0));
        assertTrue(first, first.contains("满5元可用") && first.contains("3|元"));
        assertTrue(first, first.contains("有效期：2024.01.01 至 2099.12.31"));
        // both coupons show at once in the window
        assertTrue(UserJobs.shown(list), UserJobs.shown(list).split("有效期").length == 3);
    }

    // job US-02
    @Test
    public void signingOutInSettings() {
        UserJobs.signIn("10001");
        MoreActivity more = UserJobs.open(MoreActivity.class);
        assertTrue(UserJobs.shown(more), UserJobs.shown(more).contains("检查更新"));
        Touch.tap(more.findViewById(R.id.login_out));
        UserJobs.tapInDialog("确定");
        assertFalse(UserKeeper.getInstance().isLogin());
    }

    /** Chooses the place found for the word, as the address page's result. */
    private static void choose(UserAddressActivity address, int item, String word, String shows) {
        Touch.tap(address.findViewById(item));
        AddressChooseActivity chooser = Touch.next(address, AddressChooseActivity.class);
        ((EditText) chooser.findViewById(R.id.input_word)).setText(word);
        RecyclerView places = chooser.findViewById(R.id.adressChooseLv);
        Touch.waitFor(() -> places.getChildCount() >= 1 && Touch.containing(places, shows) != null);
        Touch.tap(places.getChildAt(0).findViewById(R.id.address_list_btn_confirm));
        assertTrue(chooser.isFinishing());
        shadowOf(address).receiveResult(new Intent(RuntimeEnvironment.getApplication(), AddressChooseActivity.class)
                .putExtra("extra_address_type", item == R.id.item_home_address ? 0 : 1),
                shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    // job US-03: from the settings' 常用地址
    @Test
    public void choosingHomeAddressAndSaving() {
        UserJobs.signIn("10002");
        State server = UserJobs.backend();
        MoreActivity more = UserJobs.open(MoreActivity.class);
        Touch.tap(more.findViewById(R.id.item_address));
        UserAddressActivity address = Touch.next(more, UserAddressActivity.class);
        Touch.waitFor(() -> UserJobs.shown(address).contains("09:00"));
        assertTrue(UserJobs.shown(address), UserJobs.shown(address).contains("家庭住址"));
        choose(address, R.id.item_home_address, "科技园", "南山区科技中一路");
        choose(address, R.id.item_office_address, "市民中心", "福田区福中三路");
        Touch.tap(address.findViewById(R.id.saveChange));
        Touch.waitFor(() -> server.find("users", "userId", "10002").has("homeName"));
        assertEquals("科技园", server.find("users", "userId", "10002").get("homeName").getAsString());
        assertEquals("市民中心", server.find("users", "userId", "10002").get("officeName").getAsString());
        assertEquals("2017-01-01 09:00:00", server.find("users", "userId", "10002").get("worktimeBegin").getAsString());
    }

    // job US-03: the address page's × clears the word typed
    @Test
    public void addressPageCrossClearsTheWordTyped() {
        UserJobs.signIn("10002");
        MoreActivity more = UserJobs.open(MoreActivity.class);
        Touch.tap(more.findViewById(R.id.item_address));
        UserAddressActivity address = Touch.next(more, UserAddressActivity.class);
        Touch.tap(address.findViewById(R.id.item_home_address));
        AddressChooseActivity chooser = Touch.next(address, AddressChooseActivity.class);
        EditText word = chooser.findViewById(R.id.input_word);
        Touch.type(word, "科技园");
        Touch.tap(chooser.findViewById(R.id.delete));
        assertEquals("", word.getText().toString());
    }

    // job US-04
    @Test
    public void sendingFeedbackFromHelp() {
        UserJobs.signIn("10003");
        HelpActivity help = UserJobs.open(HelpActivity.class);
        Touch.tap(help.findViewById(R.id.item_suggestion));
        ComplaintAndAdviceActivity advice = Touch.next(help, ComplaintAndAdviceActivity.class);
        RecyclerView types = advice.findViewById(R.id.recyclerView);
        Touch.waitFor(() -> types.getChildCount() == 3);
        Touch.tap(types.getChildAt(1));
        Touch.type(advice.findViewById(R.id.suggestContentView), "希望B601增加班次");
        Touch.tap(advice.findViewById(R.id.submitAdviceButton));
        State server = UserJobs.backend();
        Touch.waitFor(() -> server.find("suggestions", "userId", "10003") != null);
        assertEquals("2", server.find("suggestions", "userId", "10003").get("typeNum").getAsString());
    }

    // job US-05
    @Test
    public void complaintProgressListsAndOpensAComplaint() {
        UserJobs.signIn("10006");
        ComplaintProcessActivity process = UserJobs.open(ComplaintProcessActivity.class);
        RecyclerView list = UserJobs.find(process.getWindow().getDecorView(), RecyclerView.class);
        Touch.waitFor(() -> UserJobs.shown(list).contains("民治地铁站"));
        assertFalse(UserJobs.shown(list).contains("深大北门"));
        Touch.tap(list.getChildAt(0));
        ComplaintProcessDetailActivity detail = Touch.next(process, ComplaintProcessDetailActivity.class);
        assertTrue(UserJobs.shown(detail), UserJobs.shown(detail).contains("B601 在民治地铁站没有停车"));
    }

    // job US-06: from the settings the home's gear opens
    @Test
    public void turningPersonalisedAdsOff() {
        UserJobs.signIn("10004");
        State server = UserJobs.backend();
        ShuttleMoreActivity settings = UserJobs.open(ShuttleMoreActivity.class);
        Touch.tap(settings.findViewById(R.id.item_adv_setting));
        AdvSettingActivity ads = Touch.next(settings, AdvSettingActivity.class);
        Touch.waitFor(() -> ads.findViewById(R.id.setting_switch).isSelected());
        Touch.tap(ads.findViewById(R.id.setting_switch));
        Touch.waitFor(() -> server.find("users", "userId", "10004").has("adSwitch"));
        assertEquals(0, server.find("users", "userId", "10004").get("adSwitch").getAsInt());
        // a switch the server refuses (the login ended on the server) stays as it was
        Touch.waitFor(() -> !ads.findViewById(R.id.setting_switch).isSelected());
        server.sessions.clear();
        Touch.tap(ads.findViewById(R.id.setting_switch));
        Touch.waitFor(() -> "操作失败".equals(Touch.toast()));
        assertFalse(ads.findViewById(R.id.setting_switch).isSelected());
    }

    // job US-07: from the settings the home's gear opens
    @Test
    public void deletingMyAccountWithTheSmsCode() {
        UserJobs.signIn("10008");
        State server = UserJobs.backend();
        ShuttleMoreActivity settings = UserJobs.open(ShuttleMoreActivity.class);
        Touch.tap(settings.findViewById(R.id.item_myaccount_bnt));
        MyAcountActivity account = Touch.next(settings, MyAcountActivity.class);
        Touch.tap(account.findViewById(R.id.item_myaccount_unregister));
        UnRegisterActivity unregister = Touch.next(account, UnRegisterActivity.class);
        Touch.tap(unregister.findViewById(R.id.item_unregister_bnt));
        Touch.waitFor(() -> server.smsCode("13800130008") != null);
        // back to the conditions, the button takes the user on again, to a new code
        server.smsCodes.remove("13800130008");
        Touch.tap(UserJobs.find(unregister.findViewById(R.id.toolbar), ImageButton.class));
        Touch.tap(unregister.findViewById(R.id.item_unregister_bnt));
        Touch.waitFor(() -> server.smsCode("13800130008") != null);
        ((EditText) unregister.findViewById(R.id.et_code)).setText(server.smsCode("13800130008"));
        Touch.tap(unregister.findViewById(R.id.unregister_checkbox_select));
        Touch.tap(unregister.findViewById(R.id.item_unregister_bnt));
        Touch.waitFor(() -> !UserKeeper.getInstance().isLogin());
        assertNull(server.find("users", "userId", "10008"));
        UserJobs.tapInDialog("确定");
        assertTrue(unregister.isFinishing());
    }
}
