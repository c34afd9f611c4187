/*
 * Lets a user submit a real name and ID card number for verification. Each keystroke in either
 * field re-runs checkEmpty, so the confirm button is enabled only with both fields filled and an
 * 18-character ID. On confirm, check validates the name, then presence, then the ID format, and
 * stops at the first failure with a toast. If all pass, it fills the condition, shows the progress
 * dialog and asks the presenter to submit. The presenter answers through authSuccess, which closes
 * the screen, or showError. Both dismiss the dialog.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.verified;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.utils.IdCardCheckUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.TravelItemView;

public class SmallBusAuthRealNameActivity extends AppBaseActivity<SmallBusAuthRealNameContract.ISmallBusAuthRealNameView, SmallBusAuthRealNameContract.ISmallBusAuthRealNamePresenter> implements SmallBusAuthRealNameContract.ISmallBusAuthRealNameView {

    @BindView(R.id.tv_name)
    TravelItemView itemViewName;
    @BindView(R.id.tv_id_card)
    TravelItemView itemViewCard;
    @BindView(R.id.btn_confirm)
    TextView confirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Reused across submissions; check overwrites both fields before each request.
     */
    private SmallBusAuthRealNameCondition mCondition = new SmallBusAuthRealNameCondition();

    private void check() {
        String name = itemViewName.getContent();
        String cardNo = itemViewCard.getContent();

        if (!ValidateUtils.isValidName(name)) {
            ToastUtils.showToastCenter(this, "姓名为字母或汉字");
            return;
        }

        if (ValidateUtils.isEmptyText(cardNo)) {
            ToastUtils.showToastCenter(this, "请输入身份证号");
            return;
        }

        // IDCardValidate returns a non-empty string when the number is rejected, so any text here
        // means invalid.
        if (!TextUtils.isEmpty(IdCardCheckUtil.IDCardValidate(cardNo))) {
            ToastUtils.showToastCenter(this, "身份证号码错误");
            return;
        }

        mCondition.realName = name;
        mCondition.idCard = cardNo;
        // The dialog stays up until the presenter calls authSuccess or showError.
        showProcessDialog();
        mPresenter.authRealName(mCondition);
    }

    // Enables the confirm button only when a name and an 18-character ID number are entered
    private void checkEmpty() {
        String name = itemViewName.getContent();
        String cardNo = itemViewCard.getContent();
        if (ValidateUtils.isEmptyText(name) || ValidateUtils.isEmptyText(cardNo)) {
            confirm.setEnabled(false);
        } else if (cardNo.length() != 18) {
            confirm.setEnabled(false);
        } else {
            confirm.setEnabled(true);
        }
    }

    private void initView() {
        // Called from initData, after the content view is set, so the bound views exist when the
        // watchers are attached.
        requestBaseInitWithBack(toolbar, getPageTitle());

        itemViewName.getContentView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every change, so deleting a character immediately disables the
                // button again.
                checkEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        itemViewCard.getContentView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SmallBusAuthRealNameActivity.class));
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected String getPageTitle() {
        return "实名认证";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_verified_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected SmallBusAuthRealNameContract.ISmallBusAuthRealNamePresenter initPresenter() {
        // The presenter gets this screen's lifecycle provider and handler, which it uses to scope
        // and deliver the request result.
        return new SmallBusAuthRealNamePresenter(mLifecycleProvider, getHandler());
    }

    @OnClick({R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                check();
                break;
            default:
                break;
        }
    }

    @Override
    public void authSuccess() {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, "实名认证成功");
        finish();
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }
}
