package net.welnobex.ydbus.module.carpool.module.me.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.network.shuttle.body.FeedbackBody;

/**
 * 意见反馈 of the airport and intercity carpool homes: up to 200 characters, sent to sys/feedback.
 */
public class SuggestionActivity extends AppBaseActivity {
    private static final int MAX_LENGTH = 200;

    Toolbar mToolbar;
    TextView mLengthView;
    EditText mInputContent;
    TextView mSubmitAdviceButton;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SuggestionActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.module_carpool_activity_suggestion;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, "意见反馈");
        mInputContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        mLengthView.setText(getString(R.string.text_length_leave, MAX_LENGTH));
        mSubmitAdviceButton.setEnabled(false);
        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mLengthView.setText(getString(R.string.text_length_leave, MAX_LENGTH - s.length()));
                mSubmitAdviceButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    public void onClick(View view) {
        if (view.getId() == R.id.main_layout) {
            AndroidUtils.hideSoftInput(this, mInputContent);
        } else if (view.getId() == R.id.submitAdviceButton) {
            submit();
        }
    }

    private void submit() {
        FeedbackBody body = new FeedbackBody();
        body.content = mInputContent.getText().toString().trim();
        showProcessDialog();
        SmallBusApi.getCommonApi().feedback(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) {
                        dismissProcessDialog();
                        if (result.isSuccess()) {
                            toastMsg("感谢您的反馈");
                            finish();
                        } else {
                            toastMsg(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissProcessDialog();
                        toastMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
