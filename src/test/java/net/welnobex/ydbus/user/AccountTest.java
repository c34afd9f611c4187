package net.welnobex.ydbus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.keeper.UserKeeper;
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
        LoginActivity login = UserJobs.next(coupons, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_phone_num)).setText("13800138000");
        login.findViewById(R.id.login_btn_send_vernify_code).performClick();
        UserJobs.until(() -> server.smsCode("13800138000") != null);
        ((EditText) login.findViewById(R.id.login_et_vernify_code)).setText(server.smsCode("13800138000"));
        login.findViewById(R.id.login_select_protocol).performClick();
        login.findViewById(R.id.login_btn_login).performClick();
        UserJobs.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("10001", UserKeeper.getInstance().getUserId());
    }

    // job US-13: from the wallet, the list fills the page under its title
    @Test
    public void myCouponsShowsUnusedCoupons() {
        UserJobs.signIn("10001");
        WalletActivity wallet = UserJobs.open(WalletActivity.class);
        wallet.findViewById(R.id.item_coupon).performClick();
        UserCouponsActivity coupons = UserJobs.next(wallet, UserCouponsActivity.class);
        RecyclerView list = coupons.findViewById(R.id.userCouponsRecyclerView);
        UserJobs.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        assertNull(UserJobs.withText(coupons.getWindow().getDecorView(),
                "The content view in PtrFrameLayout is empty. Do you forget to specify its id in xml layout file?"));
        assertTrue(list.getHeight() > coupons.getWindow().getDecorView().getHeight() / 2);
        String text = String.join("|", UserJobs.texts(list.getChildAt(0)));
        assertTrue(text, text.contains("满5元可用") && text.contains("|3|"));
        assertTrue(text, text.contains("有效期：2024.01.01 至 2099.12.31"));
    }

    // job US-02
    @Test
    public void signingOutInSettings() {
        UserJobs.signIn("10001");
        MoreActivity more = UserJobs.open(MoreActivity.class);
        assertTrue(UserJobs.shown(more), UserJobs.shown(more).contains("检查更新"));
        more.findViewById(R.id.login_out).performClick();
        UserJobs.tapInDialog("确定");
        assertFalse(UserKeeper.getInstance().isLogin());
    }

    // job US-03
    @Test
    public void choosingHomeAddressAndSaving() {
        UserJobs.signIn("10002");
        State server = UserJobs.backend();
        UserAddressActivity address = UserJobs.open(UserAddressActivity.class);
        UserJobs.until(() -> UserJobs.shown(address).contains("09:00"));
        assertTrue(UserJobs.shown(address), UserJobs.shown(address).contains("家庭住址"));
        address.findViewById(R.id.item_home_address).performClick();
        AddressChooseActivity chooser = UserJobs.next(address, AddressChooseActivity.class);
        ((EditText) chooser.findViewById(R.id.input_word)).setText("科技园");
        RecyclerView places = chooser.findViewById(R.id.adressChooseLv);
        UserJobs.until(() -> places.getChildCount() >= 1 && UserJobs.shown(chooser).contains("南山区科技中一路"));
        places.getChildAt(0).findViewById(R.id.address_list_btn_confirm).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(address).receiveResult(new Intent(RuntimeEnvironment.getApplication(), AddressChooseActivity.class)
                .putExtra("extra_address_type", 0), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        address.findViewById(R.id.item_office_address).performClick();
        AddressChooseActivity office = UserJobs.next(address, AddressChooseActivity.class);
        ((EditText) office.findViewById(R.id.input_word)).setText("市民中心");
        RecyclerView officePlaces = office.findViewById(R.id.adressChooseLv);
        UserJobs.until(() -> officePlaces.getChildCount() >= 1 && UserJobs.shown(office).contains("福田区福中三路"));
        officePlaces.getChildAt(0).findViewById(R.id.address_list_btn_confirm).performClick();
        shadowOf(address).receiveResult(new Intent(RuntimeEnvironment.getApplication(), AddressChooseActivity.class)
                .putExtra("extra_address_type", 1), shadowOf(office).getResultCode(), shadowOf(office).getResultIntent());
        address.findViewById(R.id.saveChange).performClick();
        UserJobs.until(() -> server.find("users", "userId", "10002").has("homeName"));
        assertEquals("科技园", server.find("users", "userId", "10002").get("homeName").getAsString());
        assertEquals("市民中心", server.find("users", "userId", "10002").get("officeName").getAsString());
        assertEquals("2017-01-01 09:00:00", server.find("users", "userId", "10002").get("worktimeBegin").getAsString());
    }

    // job US-04
    @Test
    public void sendingFeedbackFromHelp() {
        UserJobs.signIn("10003");
        HelpActivity help = UserJobs.open(HelpActivity.class);
        help.findViewById(R.id.item_suggestion).performClick();
        ComplaintAndAdviceActivity advice = UserJobs.next(help, ComplaintAndAdviceActivity.class);
        RecyclerView types = advice.findViewById(R.id.recyclerView);
        UserJobs.until(() -> types.getChildCount() == 3);
        types.getChildAt(1).performClick();
        ((EditText) advice.findViewById(R.id.suggestContentView)).setText("希望B601增加班次");
        advice.findViewById(R.id.submitAdviceButton).performClick();
        State server = UserJobs.backend();
        UserJobs.until(() -> server.find("suggestions", "userId", "10003") != null);
        assertEquals("2", server.find("suggestions", "userId", "10003").get("typeNum").getAsString());
    }

    // job US-05
    @Test
    public void complaintProgressListsAndOpensAComplaint() {
        UserJobs.signIn("10006");
        ComplaintProcessActivity process = UserJobs.open(ComplaintProcessActivity.class);
        RecyclerView list = UserJobs.find(process.getWindow().getDecorView(), RecyclerView.class);
        UserJobs.until(() -> String.join("|", UserJobs.texts(list)).contains("民治地铁站"));
        assertFalse(String.join("|", UserJobs.texts(list)).contains("深大北门"));
        list.getChildAt(0).performClick();
        ComplaintProcessDetailActivity detail = UserJobs.next(process, ComplaintProcessDetailActivity.class);
        assertTrue(UserJobs.shown(detail), UserJobs.shown(detail).contains("B601 在民治地铁站没有停车"));
    }

    // job US-06
    @Test
    public void turningPersonalisedAdsOff() {
        UserJobs.signIn("10004");
        State server = UserJobs.backend();
        AdvSettingActivity ads = UserJobs.open(AdvSettingActivity.class);
        UserJobs.until(() -> ads.findViewById(R.id.setting_switch).isSelected());
        ads.findViewById(R.id.setting_switch).performClick();
        UserJobs.until(() -> server.find("users", "userId", "10004").has("adSwitch"));
        assertEquals(0, server.find("users", "userId", "10004").get("adSwitch").getAsInt());
    }

    // job US-07
    @Test
    public void deletingMyAccountWithTheSmsCode() {
        UserJobs.signIn("10008");
        State server = UserJobs.backend();
        MyAcountActivity account = UserJobs.open(MyAcountActivity.class);
        account.findViewById(R.id.item_myaccount_unregister).performClick();
        UnRegisterActivity unregister = UserJobs.next(account, UnRegisterActivity.class);
        unregister.findViewById(R.id.item_unregister_bnt).performClick();
        UserJobs.until(() -> server.smsCode("13800130008") != null);
        ((EditText) unregister.findViewById(R.id.et_code)).setText(server.smsCode("13800130008"));
        unregister.findViewById(R.id.unregister_checkbox_select).performClick();
        unregister.findViewById(R.id.item_unregister_bnt).performClick();
        UserJobs.until(() -> !UserKeeper.getInstance().isLogin());
        assertNull(server.find("users", "userId", "10008"));
        UserJobs.tapInDialog("确定");
        assertTrue(unregister.isFinishing());
    }
}
