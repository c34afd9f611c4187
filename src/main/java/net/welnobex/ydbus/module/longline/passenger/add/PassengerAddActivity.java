/*
 * Lets the user add a long-line passenger or edit an existing one by name and ID-card number, and
 * returns RESULT_OK to the launching activity on success. launchForResult passes the mode and, for
 * editing, the passenger. initData reads them, prefills the fields and installs a filter on the
 * name field. onSubmitClick validates the input, fills the shared PassengerAddCondition and hands
 * it to the presenter, which answers through showAddPassengerSuccess or showError.
 */
package net.welnobex.ydbus.module.longline.passenger.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.utils.IdCardCheckUtil;
import net.welnobex.ydbus.utils.ToastUtils;

public class PassengerAddActivity extends
        AppBaseActivity<PassengerAddContract.IPassengerAddView, PassengerAddContract.IPassengerAddPresenter>
        implements PassengerAddContract.IPassengerAddView {
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_PASSENGER_INFO = "extra_passenger_info";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.passenger_submit)
    TextView mSubmitView;
    @BindView(R.id.passenger_add_name_edit)
    EditText passengerAddNameEdit;
    @BindView(R.id.passenger_add_id_num_edit)
    EditText passengerAddIdNumEdit;
    private int type = 0;//0:添加，1:编辑

    /**
     * One condition object is reused across submits; riderId is only written in edit mode, so in
     * add mode it keeps its default null.
     */
    private PassengerAddCondition mCondition = new PassengerAddCondition();

    /**
     * passenger is only read back when type is 1, so add callers may pass null; the result reaches
     * the caller's onActivityResult under REQUEST_CODE_PASSENGER_TO_ADD.
     */
    public static void launchForResult(Activity context, int type, LonglinePassenger passenger) {
        Intent intent = new Intent(context, PassengerAddActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_PASSENGER_INFO, passenger);
        context.startActivityForResult(intent, Constant.REQUEST_CODE_PASSENGER_TO_ADD);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_passenger_add;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    /**
     * Set only in edit mode from the intent; onSubmitClick copies its riderId so the request
     * targets the existing rider.
     */
    private LonglinePassenger passenger;

    @Override
    protected void initData(Bundle savedInstanceState) {
        String title = "添加乘客";
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        if (type == 1) {
            passenger = (LonglinePassenger) getIntent().getSerializableExtra(EXTRA_PASSENGER_INFO);
            title = "编辑乘客信息";
            passengerAddNameEdit.setText(passenger.contactName);
            passengerAddIdNumEdit.setText(passenger.contactIdNo);
            // Puts the cursor after the prefilled name rather than at the start.
            passengerAddNameEdit.setSelection(passenger.contactName.length());
        }
        requestBaseInit(mToolbar, title);
        passengerAddNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rewrites the field whenever filtering changes it, so typing "Li 明1" leaves
                // "Li明". setText fires this callback again, but the second pass finds the text
                // already filtered, so it stops after one extra call.
                String string = passengerAddNameEdit.getText().toString();
                String trim = stringFilter(string.toString());
                if (!string.equals(trim)) {
                    passengerAddNameEdit.setText(trim);
                    passengerAddNameEdit.setSelection(trim.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /*正则去除中文和英文字母以外的字符*/
    public static String stringFilter(String str) throws PatternSyntaxException {
        // The class matches everything outside ASCII letters and the CJK block, so spaces, digits
        // and punctuation are removed; an empty input gives an empty string.
        String regEx = "[^a-zA-Z\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @OnClick(R.id.passenger_submit)
    public void onSubmitClick() {
        // Checks run in the order name, ID number, then ID-card format, and the first failure
        // shows a toast and stops the submit. IDCardValidate signals a valid number by returning
        // an empty result.
        String name = passengerAddNameEdit.getText().toString().trim();
        String idNum = passengerAddIdNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastCenter(this, "请输入身份证上的姓名");
            return;
        }
        if (TextUtils.isEmpty(idNum)) {
            ToastUtils.showToastCenter(this, "请输入身份证号码");
            return;
        }
        String errMsg = IdCardCheckUtil.IDCardValidate(idNum);
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showToastCenter(this, errMsg);
            return;
        }
        mCondition.contactName = name;
        mCondition.contactIdNo = idNum;
        mCondition.idType = "idCard";
        if (type == 1) {
            mCondition.riderId = passenger.riderId;
        }
        // The progress dialog stays up until showError dismisses it or success finishes the
        // activity.
        showProcessDialog();
        mPresenter.addPassenger(mCondition);
    }

    public void resetDeleteView() {
    }


    @Override
    public void showAddPassengerSuccess() {
        if (type == 0) {
            ToastUtils.showToastCenter(this, "添加成功");
        } else {
            ToastUtils.showToastCenter(this, "编辑成功");
        }
        // The launcher gets RESULT_OK for both add and edit; only the toast text differs.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    @Override
    protected PassengerAddContract.IPassengerAddPresenter initPresenter() {
        // The presenter gets this activity's lifecycle provider and handler, so its request is cut
        // off at ON_DESTROY and its results arrive through this handler.
        return new PassengerAddPresenter(mLifecycleProvider, getHandler());
    }
}
