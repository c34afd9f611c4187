/*
 * Collects department, group, name, phone, employee number and home address to apply for the
 * enterprise passed in the launching intent. On start it refills the fields from a draft saved
 * under "key_enterprise_user_info", takes the phone from the cached user, and asks the presenter
 * for the enterprise's details. The type in that response decides whether the department field is
 * labelled as a company and required. Every edit re-checks the join button, and a click validates
 * again before the presenter sends the body. The draft is written back on back press and in
 * doFinish, and removed once the apply succeeds.
 */
package net.welnobex.ydbus.module.company.join;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.EnterpriseUserInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.network.shuttle.body.ShuttleEnterpriseUserInfoBody;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class UserJoinCompanyActivity extends AppBaseActivity<UserJoinCompanyContract.IUserJoinCompanyContractView, UserJoinCompanyContract.IUserJoinCompanyPresenter> implements UserJoinCompanyContract.IUserJoinCompanyContractView {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.tv_department_lable)
    TextView mDepartmentLable;

    @BindView(R.id.et_department)
    EditText etDepartment;
    @BindView(R.id.et_group)
    EditText etGroup;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_person_id)
    EditText etPersonId;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.btn_join)
    TextView btnJoin;

    @BindView(R.id.star_department)
    TextView mStarDepmTv;

    private ShuttleEnterprise enterprise;

    /**
     * Enterprise details from queryEnterpriseInfo. While this is null (before the response
     * arrives, or if the response had no data), the department field counts as optional in both
     * checkCommitBnt and onClick.
     */
    private ShuttleEnterprise mEnterpriseUserInfo;

    /**
     * Re-runs the join button check after every change to the given field; the other two watcher
     * callbacks do nothing.
     */
    private void AddTextChangeLisent(EditText edt) {
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshCommitButton(UserJoinCompanyActivity.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    static void refreshCommitButton(UserJoinCompanyActivity activity) {
        activity.checkCommitBnt();
    }

    /**
     * The button ends up enabled with the solid blue background only if the name is non-empty, the
     * phone passes isValidMobile and, for enterprise type 2, the department is non-empty. For
     * example, with type 2, a name, a valid phone and an empty department, it stays disabled with
     * the light background.
     */
    private void checkCommitBnt() {
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String department = etDepartment.getText().toString();
        // Disabling first means each early return below leaves the button disabled.
        btnJoin.setEnabled(false);

        if (mEnterpriseUserInfo != null && mEnterpriseUserInfo.type == 2 && ValidateUtils.isEmptyText(department)) {
            btnJoin.setBackgroundResource(R.drawable.bg_light_blue_corner5);
            return;
        }
        if (ValidateUtils.isEmptyText(name)) {
            btnJoin.setBackgroundResource(R.drawable.bg_light_blue_corner5);
            return;
        }

        if (ValidateUtils.isValidMobile(phone)) {
            btnJoin.setEnabled(true);
            btnJoin.setBackgroundResource(R.drawable.bg_selector_solid_blue_corner_3);
        } else {
            btnJoin.setBackgroundResource(R.drawable.bg_light_blue_corner5);
        }
    }

    /**
     * Puts the enterprise under the "data" extra. initData reads it back with getSerializableExtra
     * and dereferences it at once, so it must not be null.
     */
    public static void launch(Context mContext, ShuttleEnterprise enterprise) {
        Intent intent = new Intent(mContext, UserJoinCompanyActivity.class);
        intent.putExtra("data", enterprise);
        mContext.startActivity(intent);
    }

    /**
     * Stores all six fields as the draft that initData restores next time. enterpriseId is left
     * unset, so the draft refills whichever enterprise's screen opens next.
     */
    private void saveEnterpriseUserInfoTempData() {
        String department = etDepartment.getText().toString();
        String group = etGroup.getText().toString();
        String name = etName.getText().toString();
        String personNo = etPersonId.getText().toString();
        String phone = etPhone.getText().toString();
        String address = etAddress.getText().toString();

        ShuttleEnterpriseUserInfoBody userInfo = new ShuttleEnterpriseUserInfoBody();
        userInfo.employeeGroup = group;
        userInfo.deptName = department;
        userInfo.employeeName = name;
        userInfo.employeeNo = personNo;
        userInfo.employeePhone = phone;
        userInfo.homeAddress = address;
        DBUtils.write("key_enterprise_user_info", userInfo);
    }

    @Override
    protected void doFinish() {
        super.doFinish();
        //保存已经填写过的用户信息
        saveEnterpriseUserInfoTempData();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_company_user_join_activity;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The toolbar title is the enterprise abbreviation followed by a fixed suffix.
        enterprise = (ShuttleEnterprise) getIntent().getSerializableExtra("data");
        requestBaseInit(mToolBar, enterprise.abbreviation + "班线申请");
        UserInfo userInfo = UserKeeper.getInstance().getCacheUserInfo();

        //判断是否有保存过的用户数据
        if (DBUtils.contains("key_enterprise_user_info")) {
            // The draft is read back with a null default. Its phone is not restored, because the
            // phone comes from the cached user below.
            ShuttleEnterpriseUserInfoBody userInfoBody = DBUtils.read("key_enterprise_user_info", null);
            if (userInfoBody != null) {
                etDepartment.setText(userInfoBody.deptName);
                etGroup.setText(userInfoBody.employeeGroup);
                etName.setText(userInfoBody.employeeName);
                etPersonId.setText(userInfoBody.employeeNo);
                etAddress.setText(userInfoBody.homeAddress);
            }
        }
        // With a cached user, the phone comes from that user. Without one, the field is only
        // enabled so it can be typed in.
        if (userInfo != null) {
            etPhone.setText(userInfo.phoneNum);
        } else {
            etPhone.setEnabled(true);
        }
        // The answer arrives in onEnterpriseInfoSuccess, or in showError on failure.
        mPresenter.queryEnterpriseInfo(enterprise.enterpriseId);

        // The watchers are attached after the fields are prefilled, so the setText calls above do
        // not run the button check.
        AddTextChangeLisent(etDepartment);
        AddTextChangeLisent(etGroup);
        AddTextChangeLisent(etName);
        AddTextChangeLisent(etPhone);
        AddTextChangeLisent(etPersonId);
        AddTextChangeLisent(etAddress);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saves the draft after the default back handling has run.
        saveEnterpriseUserInfoTempData();
    }

    @Override
    protected UserJoinCompanyContract.IUserJoinCompanyPresenter initPresenter() {
        return new UserJoinCompanyPresenter(mLifecycleProvider, getHandler());
    }

    @OnClick(R.id.btn_join)
    public void onClick(View v) {
        String department = etDepartment.getText().toString();
        String group = etGroup.getText().toString();
        String name = etName.getText().toString();
        String personNo = etPersonId.getText().toString();
        String phone = etPhone.getText().toString();
        String address = etAddress.getText().toString();

        if (ValidateUtils.isEmptyText(name)) {
            ToastUtils.showToastCenter(this, "请输入姓名");
            return;
        }

        if (mEnterpriseUserInfo != null && mEnterpriseUserInfo.type == 2 && ValidateUtils.isEmptyText(department)) {
            ToastUtils.showToastCenter(this, "请输入所属企业");
            return;
        }

        if (ValidateUtils.isEmptyText(phone)) {
            ToastUtils.showToastCenter(this, "请输入手机号码");
            return;
        }

        if (!ValidateUtils.isValidMobile(phone)) {
            ToastUtils.showToastCenter(this, "请输入正确的手机号码");
            return;
        }

        if (phone.length() != 11) {
            ToastUtils.showToastCenter(this, "请输入正确的手机号码");
            return;
        }

        // The dialog is dismissed in showApplySuccess or showError.
        showProcessDialog();

        ShuttleEnterpriseUserInfoBody userInfo = new ShuttleEnterpriseUserInfoBody();
        userInfo.employeeGroup = group;
        userInfo.deptName = department;
        userInfo.employeeName = name;
        userInfo.employeeNo = personNo;
        userInfo.employeePhone = phone;
        userInfo.homeAddress = address;
        // Unlike the saved draft, the submitted body carries the enterprise id taken from the
        // intent.
        userInfo.enterpriseId = enterprise.enterpriseId;

        mPresenter.apply(userInfo);
    }

    @Override
    public void onEnterpriseInfoSuccess(ShuttleEnterprise data) {
        dismissProcessDialog();
        // Stored even when null. Type 2 shows the required star and the company label. Any other
        // type hides the star while keeping its space, and labels the field as a department.
        mEnterpriseUserInfo = data;
        if (data != null) {
            if (data.type == 2) {
                mStarDepmTv.setVisibility(View.VISIBLE);
                etDepartment.setHint("请填写所属企业");
                mDepartmentLable.setText("所属企业");
            } else {
                mStarDepmTv.setVisibility(View.INVISIBLE);
                etDepartment.setHint("请填写所属部门");
                mDepartmentLable.setText("所属部门");
            }
        }
    }

    @Override
    public void showApplySuccess(EnterpriseUserInfo data) {
        ToastUtils.showToastCenter(this, "申请提交成功");
        // Dropping the draft means the next opening starts with only the phone filled in.
        DBUtils.remove("key_enterprise_user_info");
        dismissProcessDialog();
        finish();
    }

    @Override
    public void showError(String message) {
        // Both presenter requests report their failures here, whether they were server messages or
        // thrown errors.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, message);
    }
}
