package net.welnobex.ydbus.module.face;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.UIUtil;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.face.nfc.NfcListener;
import net.welnobex.ydbus.module.face.nfc.NfcUtils;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * Screen where the user types or scans an IC/NFC card number to bind it. The chosen number goes
 * back to the caller as the activity result.
 */
public class NFCBingActivity extends AppBaseActivity<NFCBingContract.IView, NFCBingContract.IPresenter> implements NFCBingContract.IView, NfcListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_card_num)
    EditText mEditTextView;
    @BindView(R.id.nfc_check)
    TextView mCheckBtn;
    @BindView(R.id.nfc_submit)
    TextView mSubmitBtn;
    private NfcUtils nfcUtils = NfcUtils.getInstance();
    /**
     * Set once the user asks to scan. onResume re-arms NFC reading only when this is true, so
     * reading never starts before that request.
     */
    private boolean isclickNFC;
    private String mICNum;

    private void ShowNoticeDialog() {
        DialogUitls.showOneBntDialog(NFCBingActivity.this, null, "温馨提示", "此卡已被绑定，需先进行解绑后再进行添加");
    }

    /**
     * Starts this screen for a result with request code 2006. ICNum, possibly null, prefills the
     * field.
     */
    public static void launch(final Activity context, String ICNum) {
        Intent intent = new Intent(context, NFCBingActivity.class);
        intent.putExtra("data", ICNum);
        context.startActivityForResult(intent, 2006);
    }

    /**
     * Returns the number under key "data" with result code 2006 and closes. An empty string means
     * the field was left empty.
     */
    private void setResultToFinish(String data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(2006, intent);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bing_nfc;
    }

    @Override
    protected NFCBingContract.IPresenter initPresenter() {
        return new NFCBingPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "IC/NFC绑定";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestCustomInit(mToolbar, getPageTitle());
        isclickNFC = false;
        mICNum = getIntent().getStringExtra("data");
        checkNfcSupported();
        // Prefilled text gets the same bold 18sp style as the watcher's non-empty state, because
        // the watcher is added afterwards and does not see this setText.
        if (!TextUtils.isEmpty(mICNum)) {
            mEditTextView.getPaint().setFakeBoldText(true);
            mEditTextView.setTextSize(18);
            mEditTextView.setText(mICNum);
        }
        mEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence.toString())) {
                    mEditTextView.getPaint().setFakeBoldText(false);
                    mEditTextView.setTextSize(16);
                } else {
                    mEditTextView.getPaint().setFakeBoldText(true);
                    mEditTextView.setTextSize(18);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Marked for API 19 like onPause and onResume, which make the same NfcUtils calls.
     */
    @OnClick({R.id.nfc_check, R.id.nfc_submit})
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nfc_check:
                // The flag is set before reading is enabled, so later onResume calls register this
                // listener again.
                isclickNFC = true;
                nfcUtils.onStartNfcAdapter(this);
                nfcUtils.setNfcListener(this);
                nfcUtils.onResumeNfcAdapter(this);
                break;
            case R.id.nfc_submit:
                submitData();
                break;
        }
    }

    private void submitData() {
        String data = mEditTextView.getText().toString();
        // Only digits and English letters pass. An empty field skips this check and finishes with
        // an empty result, without asking the server.
        if (!ValidateUtils.isNumericAndEnglish(data) && !TextUtils.isEmpty(data)) {
            showToast("只支持数字和英文字母");
            return;
        }
        if (TextUtils.isEmpty(data)) {
            setResultToFinish("");
        } else {
            // Non-empty numbers are checked by the server first. The progress dialog is dismissed
            // in bingSuccess, bingFailed or showError.
            showProcessDialog(true);
            mPresenter.QuryNFC(data);
        }
    }

    /**
     * 检查设备是否支持NFC，不支持则隐藏NFC识别按钮
     */
    public void checkNfcSupported() {
        boolean isSupport = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
        mCheckBtn.setVisibility(isSupport ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when a tag is read. The tag ID is converted by NfcUtils and written into the field. A
     * null tag or null ID changes nothing.
     */
    @Override
    public void doing(Tag tag) {
        if (tag != null && tag.getId() != null) {
            mEditTextView.setText(nfcUtils.ByteArrayToHexString(tag.getId()));
            toastMsg("识别成功");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onPause() {
        super.onPause();
        // Reading is paused whenever the screen leaves the foreground. onResume turns it back on
        // only after a scan was requested.
        nfcUtils.onPauseNfcAdapter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onResume() {
        super.onResume();
        if (isclickNFC) {
            nfcUtils.setNfcListener(this);
            nfcUtils.onResumeNfcAdapter(this);
        }
    }


    @Override
    public void showError(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(NFCBingActivity.this, message);
    }

    @Override
    public void bingFailed(String error) {
        dismissProcessDialog();
        showToast(error);
    }

    /**
     * True returns the number to the caller. False or null keeps the screen open and shows a
     * notice that the card is already bound and must be unbound first.
     */
    @Override
    public void bingSuccess(Boolean isBing) {
        dismissProcessDialog();
        if (isBing != null && isBing) {
            setResultToFinish(mEditTextView.getText().toString());
        } else {
            ShowNoticeDialog();
        }
    }

    /**
     * Sets a marquee title and a back arrow that finishes without setting a result.
     */
    protected void requestCustomInit(Toolbar toolBar, String title) {
        TextView textView = UIUtil.setCenterTitle(toolBar, title);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ToolBarUtils.updateTitleText(textView);
        toolBar.setNavigationIcon(R.drawable.ic_back_indicator);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
