/*
 * Lets the user rate a finished ride and write an evaluation. The evaluation arrives as a JSON
 * string in the launch intent, and onPostCreate parses it and fills the header views. A submit
 * click reads the three ratings and the text and hands them, with the evaluation, to the
 * presenter. On success it shows a toast, posts an EvaluateSuccessEvent on the app event bus and
 * closes. A login result for LOGIN_FOR_TOKEN_ERROR either repeats the submission or posts an
 * AlterCancelEvent.
 */
package net.welnobex.ydbus.module.riding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.LinePlanEvaluation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.EventBus;
import net.welnobex.ydbus.bus.event.AlterCancelEvent;
import net.welnobex.ydbus.bus.event.EvaluateSuccessEvent;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.riding.presenter.RidingPresenter;
import net.welnobex.ydbus.module.riding.view.RidingEvaluateView;

public class RidingEvaluateActivity extends BaseMvpActivity implements RidingEvaluateView {
    /**
     * Set from the intent in onPostCreate and passed unchanged to the presenter on every submit.
     */
    private LinePlanEvaluation evaluation;
    private final static String TAG = RidingEvaluateActivity.class.getSimpleName();
    @Bind(R.id.evalute_start_station)
    TextView mEvaluteStartStation;
    @Bind(R.id.evaluate_end_station)
    TextView mEvaluateEndStation;
    @Bind(R.id.evaluate_driver_busno)
    TextView mEvaluateDriverBusno;
    @Bind(R.id.evaluate_bus_type)
    TextView mEvaluateBusType;
    @Bind(R.id.evaluate_line_type)
    TextView mEvaluateLineType;
    @Bind(R.id.ratingbar_timelevel)
    RatingBar mRatingbarTimelevel;
    @Bind(R.id.ratingbar_comfortlevel)
    RatingBar mRatingbarComfortlevel;
    @Bind(R.id.ratingbar_serverlevel)
    RatingBar mRatingbarServerlevel;
    @Bind(R.id.evaluate_content)
    EditText mEvaluateContent;
    @Bind(R.id.evaluate_submit)
    Button mEvaluateSubmit;
    @Bind(R.id.evaluate_tv_length_hint)
    TextView mTvLengthHint;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public RidingPresenter newPresenter() {
        return new RidingPresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riding_evaluate);
        ButterKnife.bind(this);
    }

    /**
     * Expects an evaluation that is already serialised, and stores the string as it is under
     * "extra_evaluation".
     */
    public static void start(Context context, String evalutionJson) {
        Intent intent = new Intent(context, RidingEvaluateActivity.class);
        intent.putExtra("extra_evaluation", evalutionJson);
        context.startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The launch intent is kept across recreation, so the evaluation is always read from it.
        String evaluStr = getIntent().getStringExtra("extra_evaluation");
        evaluation = GsonUtils.fromJson(evaluStr, LinePlanEvaluation.class);
        // A null result only shows an error toast. The activity stays open with empty header views
        // and no length watcher.
        if (evaluation == null){
            toastMessage(R.string.unknow_error);
        }
        else{
            showEvaluation();
        }
    }

    private void showEvaluation() {
        mEvaluteStartStation.setText(evaluation.startStation);
        mEvaluateEndStation.setText(evaluation.endStation);
        mEvaluateDriverBusno.setText(evaluation.getDriverAndBusNoStr());
        // Fills this view with the ride's start time through the evaluate_riding_time format
        // string.
        mEvaluateBusType.setText(getString(R.string.evaluate_riding_time, evaluation.startTime));
        // The line type text is set only when lineType is non-empty; otherwise the view keeps its
        // layout text.
        if (StringUtils.isNotEmpty(evaluation.lineType)) {
            mEvaluateLineType.setText(evaluation.getLineTypeLongStr());
        }
        // The watcher is registered only after a successful parse. The remaining-length hint
        // changes only from the first edit onward.
        mEvaluateContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows 200 minus the current length, so 37 characters give 163. Nothing here
                // clamps the value.
                int length = s.length();
                mTvLengthHint.setText(getString(R.string.current_can_input_length,
                        200 - length));
            }
        });
    }

    @OnClick(R.id.evaluate_submit)
    public void onEvaluateSubmitClick(){
        // getRating returns a float that the cast truncates, so 3.5 stars become 3. Any level that
        // comes out as 0 is raised to 1, so each level sent is at least 1.
        int timeLevel = (int) mRatingbarTimelevel.getRating();
        int serviceLevel = (int) mRatingbarServerlevel.getRating();
        int comfortLevel = (int) mRatingbarComfortlevel.getRating();
        if (timeLevel == 0)
            timeLevel = 1;
        if (serviceLevel == 0)
            serviceLevel = 1;
        if (comfortLevel == 0)
            comfortLevel = 1;
        String content = mEvaluateContent.getText().toString();
        ((RidingPresenter) getPresenter()).submitEvaluation(evaluation, timeLevel, serviceLevel, comfortLevel, content);
    }

    @Override
    public void onSubmitSuccess(LinePlanEvaluation evaluation) {
        // The event carries the evaluation passed to this callback, not the field parsed from the
        // intent. finish runs after the post.
        toastMessage(R.string.submit_evaluate_success);
        EventBus.getInstance().post(new EvaluateSuccessEvent(evaluation));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code LOGIN_FOR_TOKEN_ERROR, RESULT_OK resubmits the current ratings and text,
        // and RESULT_CANCELED posts AlterCancelEvent. Other results do nothing.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR){
            if (resultCode == Activity.RESULT_OK){
                onEvaluateSubmitClick();
            }
            else if (resultCode == Activity.RESULT_CANCELED){
                EventBus.getInstance().post(new AlterCancelEvent());
            }
        }
    }
}
