/*
 * Shows the stations, driver and bus, riding time and line type of one trip, which it parses from
 * a JSON extra. It collects three star ratings and free text and sends them through
 * RidingPresenter. The JSON string travels in the launching Intent and is copied into the saved
 * state. onPostCreate, which runs after onCreate has bound the views, parses it from either source
 * before filling the views. A successful submit comes back through onSubmitEvaluateSuccess, which
 * posts EvaluateSuccessEvent and closes the screen. A token-error login result sends the
 * evaluation again with the values still on screen.
 */
package net.welnobex.ydbus.module.user.route.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.LinePlanEvaluation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.CancelLoginEvent;
import net.welnobex.ydbus.bus.event.EvaluateSuccessEvent;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.route.RidingPresenter;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 乘车评价界面
 */
public class RidingEvaluateActivity extends BaseMvpActivity<RidingPresenter<RidingEvaluateView>> implements RidingEvaluateView {

    private static final String TAG = "RidingEvaluateActivity";

    /**
     * Key shared by the launching Intent extra and the saved-state Bundle; both hold the raw JSON
     * string, not the parsed object.
     */
    private static final String EXTRA_EVALUATION = "extra_evaluation";//评价的数据

    @BindView(R.id.evalute_start_station) TextView mEvaluteStartStation;
    @BindView(R.id.evaluate_end_station) TextView mEvaluateEndStation;
    @BindView(R.id.evaluate_driver_busno) TextView mEvaluateDriverBusno;
    @BindView(R.id.evaluate_bus_type) TextView mEvaluateBusType;
    @BindView(R.id.evaluate_line_type) TextView mEvaluateLineType;
    @BindView(R.id.ratingbar_timelevel) RatingBar mRatingbarTimelevel; //到站快慢评分
    @BindView(R.id.ratingbar_comfortlevel) RatingBar mRatingbarComfortlevel; //舒适安全评分
    @BindView(R.id.ratingbar_serverlevel) RatingBar mRatingbarServerlevel; //服务周到评分
    @BindView(R.id.evaluate_content) EditText mEvaluateContent; //意见内容
    @BindView(R.id.evaluate_submit) Button mEvaluateSubmit; //意见提交
    @BindView(R.id.evaluate_tv_length_hint) TextView mTvLengthHint;

    /**
     * Set only in onPostCreate; when parsing gives null the views stay unfilled and only an error
     * toast is shown.
     */
    private LinePlanEvaluation mEvaluation;

    /**
     * Must run only once mEvaluation is non-null and the views are bound, which onPostCreate
     * ensures.
     */
    private void initViews() {
        mEvaluteStartStation.setText(mEvaluation.startStation);
        mEvaluateEndStation.setText(mEvaluation.endStation);
        mEvaluateDriverBusno.setText(mEvaluation.getDriverAndBusNoStr());
        mEvaluateBusType.setText(getString(R.string.evaluate_riding_time, mEvaluation.startTime));
        // When lineType is empty this view is not set here and keeps whatever text the layout
        // gives it.
        if (ValidateUtils.isNotEmptyText(mEvaluation.lineType))
            mEvaluateLineType.setText(mEvaluation.getLineTypeLongStr());
        mEvaluateContent.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                int length = s.length();
                // 剩余可输入字数，上限200
                mTvLengthHint.setText(getString(R.string.current_can_input_length, 200 - length));
            }
        });
    }

    /**
     * 启动评价界面
     *
     * @param context
     * @param evaluationJson 需要评价的数据
     */
    public static void launch(Context context, String evaluationJson) {
        // The string is only passed along; it is parsed later in onPostCreate, so bad JSON shows
        // up there as an error toast rather than here.
        Intent intent = new Intent(context, RidingEvaluateActivity.class);
        intent.putExtra(RidingEvaluateActivity.EXTRA_EVALUATION, evaluationJson);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request LOGIN_FOR_TOKEN_ERROR, an OK result submits the evaluation again. A cancelled
        // result leads to a CancelLoginEvent instead.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_OK) {
                onEvaluateSubmitClick();
            } else if (resultCode == RESULT_CANCELED) {
                //取消
                BusProvider.getDefaultBus().post(new CancelLoginEvent());
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riding_evaluate);
        ButterKnife.bind(this);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the Intent's original JSON, so a recreated activity parses the same trip again in
        // onPostCreate.
        outState.putString(EXTRA_EVALUATION, getIntent().getStringExtra(EXTRA_EVALUATION));
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Also called from onActivityResult to resend after a re-login, so it reads everything from
     * the views at call time.
     */
    @OnClick(R.id.evaluate_submit)
    public void onEvaluateSubmitClick() {
        //提交评价
        int timeLevel = (int) mRatingbarTimelevel.getRating();
        int serverLevel = (int) mRatingbarServerlevel.getRating();
        int comfortLevel = (int) mRatingbarComfortlevel.getRating();
        // getRating returns a float and the casts truncate, so 3.5 stars sends 3. An untouched bar
        // gives 0, which is raised to 1, so every level sent is at least 1.
        if (timeLevel == 0) {
            timeLevel = 1;
        }
        if (serverLevel == 0) {
            serverLevel = 1;
        }
        if (comfortLevel == 0) {
            comfortLevel = 1;
        }
        String content = mEvaluateContent.getText().toString();
        // The presenter reports success back through onSubmitEvaluateSuccess.
        getPresenter().submitEvaluate(mEvaluation, timeLevel, serverLevel, comfortLevel, content);
    }

    /**
     * 在获取intent参数，和启动加载数据前，都要恢复保存的bundle数据
     *
     * @param savedInstanceState
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Saved state takes priority over the Intent, although it holds the same string copied
        // under EXTRA_EVALUATION.
        if (savedInstanceState != null) {
            mEvaluation = GsonUtils.fromJson(savedInstanceState.getString(EXTRA_EVALUATION), LinePlanEvaluation.class);
        } else {
            mEvaluation = GsonUtils.fromJson(getIntent().getStringExtra(EXTRA_EVALUATION), LinePlanEvaluation.class);
        }
        if (mEvaluation == null) {
            //参数有错误
            toastMessage(R.string.unknow_error);
        } else {
            initViews();
        }
    }

    @Override public void onSubmitEvaluateSuccess(LinePlanEvaluation evaluation) {
        toastMessage(R.string.submit_evaluate_success);
        // Bus subscribers receive the evaluation handed over by the presenter before the screen
        // finishes.
        BusProvider.getDefaultBus().post(new EvaluateSuccessEvent(evaluation));
        finish();
    }

    @NonNull @Override public RidingPresenter createPresenter() {
        // The presenter gets the lifecycle provider and the handler from the base activity.
        return new RidingPresenter<>(mLifecycleProvider, getHandler());
    }
}
