package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.base.DialogActivity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13812345678";
    private static State state;
    private ActivityController<HomNewActivity> home;

    @BeforeClass
    public static void backend() {
        state = Backend.start();
    }

    @Before
    public void openLoginFromTheMyTab() {
        DBUtils.write("is_first_use", false);
        home = Robolectric.buildActivity(HomNewActivity.class).setup();
        Touch.tap(home.get().findViewById(R.id.tab_home_my));
        Ui.frames(home.get().getWindow().getDecorView());
        Touch.tap(home.get().findViewById(R.id.home_tv_login));
    }

    private LoginActivity sendCode() {
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phone_num)).setText(PHONE);
        state.smsCodes.remove(PHONE);
        Touch.tap(login.findViewById(R.id.login_btn_send_vernify_code));
        Touch.waitFor(() -> state.smsCode(PHONE) != null);
        Touch.tap(login.findViewById(R.id.login_select_protocol));
        assertTrue(((CheckBox) login.findViewById(R.id.login_select_protocol)).isChecked());
        return login;
    }

    // job SH-11
    @Test
    public void anExpiredTokenOnTheHomeScreenAsksToLogInAgain() {
        UserInfo stale = new UserInfo();
        stale.uid = "1";
        stale.token = "expired";
        stale.phoneNum = PHONE;
        UserKeeper.getInstance().login(stale);
        HomNewActivity relaunched = Robolectric.buildActivity(HomNewActivity.class).setup().get();
        Touch.waitFor(() -> shadowOf(relaunched).peekNextStartedActivity() != null
                && DialogActivity.class.getName().equals(shadowOf(relaunched).peekNextStartedActivity().getComponent().getClassName()));
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, shadowOf(relaunched).getNextStartedActivity()).setup().get();
        Touch.tap(Touch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的"));
        assertFalse(UserKeeper.getInstance().isLogin());
        Intent login = shadowOf(dialog).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("ban", false));
    }

    // job SH-10
    @Test
    public void theIssuedCodeLogsInAndTheMyTabShowsTheUser() {
        LoginActivity login = sendCode();
        ((EditText) login.findViewById(R.id.login_et_vernify_code)).setText(state.smsCode(PHONE));
        Touch.tap(login.findViewById(R.id.login_btn_login));
        Touch.waitFor(login::isFinishing);
        assertTrue(UserKeeper.getInstance().isLogin());
        assertEquals(PHONE, UserKeeper.getInstance().getPhoneNum());

        home.pause().resume();
        assertEquals("138****5678", ((TextView) home.get().findViewById(R.id.home_tv_login)).getText().toString());
    }

    @Test
    public void aWrongCodeShowsTheError() {
        LoginActivity login = sendCode();
        ((EditText) login.findViewById(R.id.login_et_vernify_code)).setText("000000".equals(state.smsCode(PHONE)) ? "111111" : "000000");
        Touch.tap(login.findViewById(R.id.login_btn_login));
        Touch.waitFor(() -> "验证码错误".equals(Touch.toast()));
        assertFalse(UserKeeper.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }
}
