/*
 * Lets the user turn personalized ads on or off, with the server holding the real value. On start
 * the switch is shown off, then the presenter is asked for the stored value, which arrives in
 * onShowAdvSettingSuccess. A tap shows a progress dialog and asks the presenter to store the
 * opposite of isSelect. On success isSelect flips and the switch is redrawn; on failure only a
 * toast appears. isSelect changes only in the presenter callbacks.
 */
package net.welnobex.ydbus.module.user.adv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;

public class AdvSettingActivity extends AppBaseActivity<AdvSettingContract.IAdvSettingView,
        AdvSettingContract.IAdvSettingPresenter> implements AdvSettingContract.IAdvSettingView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.setting_switch)
    ImageView mSwitch;
    /**
     * Local copy of the switch state; true matches flag 1 sent to the server.
     */
    boolean isSelect = false;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AdvSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        mSwitch.setSelected(isSelect);
        mPresenter.queryAdvertisingSetting();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_advsetting_layout;
    }

    @Override
    protected AdvSettingContract.IAdvSettingPresenter initPresenter() {
        // The lifecycle provider and handler let the presenter deliver results on the handler and
        // stop them once the activity is destroyed.
        return new AdvSettingPresenter(mLifecycleProvider, getHandler());
    }


    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "个性化广告设置";
    }

    @OnClick({R.id.setting_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_switch:
                // The switch flips only after the server confirms. A failure only toasts and
                // leaves the old state shown.
                showProcessDialog(true);
                // Example: with isSelect false this sends 1, and onAdvSettingSuccess then sets
                // isSelect to true.
                mPresenter.advertisingSetting(!isSelect ? 1 : 0);
                break;
        }
    }

    @Override
    public void onAdvSettingSuccess() {
        dismissProcessDialog();
        // Flips the local state instead of reading a value from the response, which relies on the
        // request having asked for !isSelect.
        isSelect = !isSelect;
        mSwitch.setSelected(isSelect);
        toastMsg("操作成功");
    }

    @Override
    public void onShowAdvSettingSuccess(AdvSettingBean bean) {
        dismissProcessDialog();
        // Any nonzero flag counts as on, so 2 would also select the switch.
        isSelect = bean.switchFlag == 0 ? false : true;
        mSwitch.setSelected(isSelect);
    }

    @Override
    public void onFial(String message) {
        dismissProcessDialog();
        // The message is ignored, so a server rejection and a network error show the same toast.
        toastMsg("操作失败");
    }
}
