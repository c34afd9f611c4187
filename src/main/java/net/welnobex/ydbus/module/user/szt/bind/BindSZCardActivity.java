/*
 * Lets the user type a card number and bind it. Typing toggles the bind button. Tapping it opens a
 * progress dialog and hands mCondition to the presenter. Each presenter callback closes that
 * dialog and then shows a success dialog, a card-limit dialog, a toast, or a cleared input.
 * Leaving through goMySZT reports RESULT_OK, which the card manager screen uses to reload its
 * list.
 */
package net.welnobex.ydbus.module.user.szt.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.user.szt.manager.ManagerCardActivity;

public class BindSZCardActivity extends AppBaseActivity<BindCardContract.IBindCardView ,BindCardContract.IBindCardPrensenter > implements BindCardContract.IBindCardView{
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.input_num)
    EditText mInputNum;
    @BindView(R.id.bind)
    TextView mBind;
    @BindView(R.id.tips)
    TextView mTips;
    private String mFrom;
    /**
     * Reused for every attempt; only cardNo is overwritten before each request.
     */
    private BindCardCondition mCondition = new BindCardCondition();
    public static void launch(Context context){
        context.startActivity(new Intent(context,BindSZCardActivity.class));
    }
    @Override
    protected int getContentView() {
        return R.layout.module_szt_ui_bind;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Pan mode shifts the window so the focused input stays visible above the keyboard instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        requestBaseInit(mToolbar,getPageTitle());
        // The card manager screen passes its canonical class name here, which isFromMySZT compares
        // against.
        mFrom = getIntent().getStringExtra("from");

        // textChanges emits the current text at once and then on every edit, so the button state
        // matches the field from the start.
        RxTextView.textChanges(mInputNum).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@NonNull CharSequence charSequence) throws Exception {
                isEmpty(charSequence.toString().trim());
            }
        });

        // The icon span covers indices 0 to 2, so the two placeholder characters are drawn as the
        // tips icon and the space at index 2 separates it from the tip text.
        SpannableString spannableString = new SpannableString("占位 " + getResources().getString(R.string.szt_bind_tips));
        ImageSpan span = new ImageSpan(this, R.drawable.ic_tips, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span,0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTips.setText(spannableString);
    }

    @OnClick({R.id.bind, R.id.main_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind:
                binding();
                break;
            case R.id.main_layout:
                AndroidUtils.hideSoftInput(this,mInputNum);
                break;
        }
    }

    protected void binding(){
        showProcessDialog();
        // Trimmed like the text-watcher check, so the button is enabled only when this value is
        // non-empty.
        mCondition.cardNo = mInputNum.getText().toString().trim();
        mPresenter.bind(mCondition);
    }



    /**
     * Three spaces, for example, trim to empty and keep the button disabled.
     */
    private void isEmpty(String trim) {
        if (trim.isEmpty()){
            mBind.setEnabled(false);
        }else{
            mBind.setEnabled(true);
        }
    }

    @Override
    public void showFailure(int status,String e) {
        dismissProcessDialog();
        // 413 opens the card-limit dialog; 409 toasts and clears the field, which also disables
        // the bind button through the text watcher.
        if (status == 413){
            //同时只能添加三张卡
            showBeyondCountDialog();

        }else if (status == 409){//已经绑定过这张卡
            toastMsg("该卡已被绑定");
            mInputNum.setText("");
        }
    }

    @Override
    public void showNetWorkError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showSuccess() {
        dismissProcessDialog();
        // The dialog is not cancelable, so the user must choose between leaving and binding
        // another card.
        showSuccessDialog();
    }

    private void showSuccessDialog() {
        new MaterialDialog.Builder(this)
                .content("绑定成功！")
                .cancelable(false)
                .negativeText("返回")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        goMySZT();
                    }
                })
                .positiveText("再绑一张")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.show();
                        // Clearing the field disables the bind button until a new number is typed.
                        mInputNum.setText("");
                    }
                })
                .show();
    }

    private void showBindFailure() {
        new MaterialDialog.Builder(this)
                .content("绑定失败！")
                .cancelable(false)
                .negativeText("返回")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        goMySZT();
                    }
                })
                .positiveText("重新绑定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.show();
                    }
                })
                .show();
    }

    private void showBeyondCountDialog() {
        // Its only button leaves the screen, so after hitting the limit the user goes back to the
        // card list.
        new MaterialDialog.Builder(this)
                .content("每人最多绑定3张卡！")
                .cancelable(false)
                .positiveText("我知道了，去我的深圳通看看")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        goMySZT();
                    }
                })
                .show();
    }

    @Override
    public String getPageTitle() {
        return "绑定深圳通";
    }

    @Override
    public Status getCurrentStatus() {
        return null;
    }

    @Override
    public BindCardContract.IBindCardPrensenter initPresenter() {
        return new BindCardPresenter(mLifecycleProvider,getHandler());
    }


    private boolean isFromMySZT(){
        // False for a null or empty extra, and for any value other than the card manager's
        // canonical class name.
        return !TextUtils.isEmpty(mFrom) && mFrom.equals(ManagerCardActivity.class.getCanonicalName());
    }

    private void goMySZT(){
        // RESULT_OK is what the card manager checks before reloading its cards.
        setResult(RESULT_OK);
        finish();
    }
}
