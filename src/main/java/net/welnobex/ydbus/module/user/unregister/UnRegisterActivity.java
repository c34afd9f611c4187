/*
 * Runs the account deletion flow in two stages on one screen. On start it asks the presenter
 * whether the user's orders allow deletion. The main button then waits for that answer, or sends
 * the user to CannotUnRegisterActivity, or switches to the confirm stage. The confirm stage
 * requests a verification code, shows a consent checkbox and enables the button only while the box
 * is checked. Submitting sends phone and code to the presenter, whose callbacks show a toast or a
 * failure dialog, or log out and return result 10001 to the caller.
 */
package net.welnobex.ydbus.module.user.unregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.dialog.ResultrDialog;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.QueryOrderBean;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.widget.VerifyCode;

public class UnRegisterActivity extends AppBaseActivity<UnRegisterContract.IUnRegisterView, UnRegisterContract.IUnRegisterPresenter> implements UnRegisterContract.IUnRegisterView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.unregister_time_or_resend)
    TextView mResendTv;
    @BindView(R.id.item_unregister_bnt)
    TextView mOK;
    @BindView(R.id.unregister_condition_unok)
    View mLyUnOk;
    @BindView(R.id.unregister_condition_ok)
    View mLyOk;
    @BindView(R.id.unregister_checkbox_select)
    CheckBox mSelectCheckBox;
    @BindView(R.id.unregister_code)
    VerifyCode mCodeTV;

    /**
     * Cached user from UserKeeper; its phoneNum goes with each phone-based presenter request.
     */
    private UserInfo mUser;
    private String code;
    /**
     * Last successful order-check answer. It stays null until onQueryOrderSucess runs, and
     * goToConditionChange treats null as deletable.
     */
    QueryOrderBean mQueryOrderBean;
    /**
     * True while a button tap waits on an order check, so the answer moves the flow on, or shows
     * the error, only when the user asked for it.
     */
    private boolean isClickQueryOrder;
    /**
     * Gates the main button: until an order check has succeeded, taps re-run the check instead of
     * advancing.
     */
    private boolean isQueryOrderSucess;


    /**
     * False for the first stage (conditions and apply button), true for the confirm stage
     * (checkbox, code entry, confirm button).
     */
    boolean isgoToConditionOk = false;

    @OnClick({R.id.item_unregister_bnt, R.id.unregister_time_or_resend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_unregister_bnt:
                // Example: if the check on open failed, a tap shows progress, sets
                // isClickQueryOrder and queries again; onQueryOrderSucess then calls
                // goToConditionChange itself.
                if (!isQueryOrderSucess){
                    showProcessDialog(true);
                    isClickQueryOrder = true;
                    mPresenter.queryOrder(mUser.phoneNum);
                    return;
                }
                // In the confirm stage a tap submits; in the first stage it advances to the
                // confirm stage.
                if (isgoToConditionOk) {
                    code = mCodeTV.getPhoneCode();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showToastSys(this, "验证码不能为空");
                        return;
                    }
                    unRegisterAccount();
                } else {
                    goToConditionChange();
                }
                break;
            // Resend link; onCountDown enables it only once the countdown value reaches 60.
            case R.id.unregister_time_or_resend: {
                showProcessDialog(true);
                mPresenter.getUnregisterCode(mUser.phoneNum);
                break;
            }
        }
    }

    static void toggleCondition(UnRegisterActivity activity) {
        activity.goToConditionChange();
    }
    private void goToConditionChange() {
        // An answer that forbids deletion always diverts to the explanation screen with its info
        // text, in either stage, and leaves the stage unchanged.
        if (mQueryOrderBean != null && !mQueryOrderBean.canDeleted){
            CannotUnRegisterActivity.launch(this,mQueryOrderBean.info);
            return;
        }
        if (isgoToConditionOk) {
            isgoToConditionOk = false;
            mLyUnOk.setVisibility(View.VISIBLE);
            mSelectCheckBox.setVisibility(View.GONE);
            mLyOk.setVisibility(View.GONE);
            mOK.setText("申请注销");
            mOK.setEnabled(true);
        } else {
            isgoToConditionOk = true;
            mLyUnOk.setVisibility(View.GONE);
            mSelectCheckBox.setVisibility(View.VISIBLE);
            mLyOk.setVisibility(View.VISIBLE);
            mOK.setText("确认注销当前账号");
            mOK.setEnabled(false);
            mPresenter.getUnregisterCode(mUser.phoneNum);
        }
    }

    @Override
    protected UnRegisterContract.IUnRegisterPresenter initPresenter() {
        return new UnRegisterPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_unregister;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "注销账号";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar,getPageTitle());
        // Flags are reset so each initData starts in the first stage with no check result.
        isgoToConditionOk = false;
        isQueryOrderSucess = false;
        code = "";
        // Replaces the toolbar's navigation action: in the confirm stage it returns to the first
        // stage, otherwise it closes the screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isgoToConditionOk){
                    toggleCondition(UnRegisterActivity.this);
                }else{
                    UnRegisterActivity.this.finish();
                }
            }
        });
        // mUser must be non-null here, because its phoneNum is read right below.
        mUser = UserKeeper.getInstance().getCacheUserInfo();
        isClickQueryOrder = false;
        // Background check on open; isClickQueryOrder is false, so its answer is only stored and
        // not acted on.
        mPresenter.queryOrder(mUser.phoneNum);
        mSelectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox state alone drives whether the confirm button is enabled.
                mOK.setEnabled(isChecked);
            }
        });
    }

    private void unRegisterAccount() {
        // Second guard besides the disabled button.
        if (!mSelectCheckBox.isChecked()) {
            ToastUtils.showToast(this, "请勾选我确认注销");
            return;
        }
        showProcessDialog();
        mPresenter.unregisterAccount(mUser.phoneNum, code);
    }

    private void unRegisterAccountFail() {
        new ResultrDialog(this, "注销失败",
                "请联系客服或稍后再试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("RegisterAccount", "注销失败---------");
                UnRegisterActivity.this.finish();
            }
        }, "确定");
    }

    private void unRegisterAccountSucessful() {
        new ResultrDialog(this, "注销成功",
                "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("RegisterAccount", "注销成功---------");
                Intent intent = new Intent();
                intent.setClass(UnRegisterActivity.this,MyAcountActivity.class);
                // Result code 10001 is the value MyAcountActivity.onActivityResult checks before
                // closing itself.
                setResult(10001,intent);
                UnRegisterActivity.this.finish();
            }
        }, "");
    }

    @Override
    public void onUnregisterAccountFail(String smg) {
        dismissProcessDialog();
        // Messages mentioning the verification code stay on screen as a toast so the user can
        // retry. Any other failure, including a null message, shows the dialog that closes the
        // screen.
        if (smg != null && smg.contains("验证码")) {
            ToastUtils.showToastSys(this, smg);
        } else {
            unRegisterAccountFail();
        }
    }

    @Override
    public void onUnregisterAccountSucess() {
        dismissProcessDialog();
        // Logs out before the dialog appears, whether or not the user ever taps it.
        Actions.logout();
        unRegisterAccountSucessful();
    }

    @Override
    public void onCodeSucess() {
        ToastUtils.showToast(this, "验证码已发送");
        dismissProcessDialog();
        // Starts the presenter's countdown, which reports back through onCountDown.
        mPresenter.startCountDown();
        isClickQueryOrder = false;
    }

    @Override
    public void onCodeFail(String smg) {
        dismissProcessDialog();
        ToastUtils.showToast(this, smg);
    }

    @Override
    public void onCountDown(Long sec) {
        // Below 60 the link is disabled and shows 60 - sec, so sec = 15 shows 45. At 60 or more it
        // is enabled again as the resend prompt.
        if (sec < 60) {
            mResendTv.setEnabled(false);
            mResendTv.setTextColor(getResources().getColor(R.color.new_text_gray));
            mResendTv.setText(getString(R.string.has_send_code, 60 - sec));
        } else {
            mResendTv.setEnabled(true);
            SpanUtils spanUtils = new SpanUtils(this);
            spanUtils.append("未收到验证码？试试");
            spanUtils.append("重新发送");
            spanUtils.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
            mResendTv.setText(spanUtils.create());
        }
    }

    @Override
    public void onQueryOrderSucess(QueryOrderBean b) {
        LogUtils.d("onQueryOrderSucess","b = " + b);
        // The answer is stored in every case, but the flow advances only if a tap was waiting on
        // it.
        isQueryOrderSucess = true;
        mQueryOrderBean = b;
        dismissProcessDialog();
        if (isClickQueryOrder){
            isClickQueryOrder = false;
            goToConditionChange();
        }
    }

    @Override
    public void onQueryOrderFail(String smg) {
        dismissProcessDialog();
        LogUtils.d("onQueryOrderSucess","onQueryOrderFail  b = " + smg);
        isQueryOrderSucess = false;
        // Failures of the silent check on open are not shown; only checks triggered by a tap show
        // the message.
        if (isClickQueryOrder){
            isClickQueryOrder = false;
            ToastUtils.showToast(this,smg);
        }
    }

    public static void launch(Activity context) {
        Intent intent = new Intent(context, UnRegisterActivity.class);
        // Request code 10001; the caller checks only the result code.
        context.startActivityForResult(intent,10001);
    }
}
