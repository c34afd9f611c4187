/*
 * Connects each annotated field of RidingEvaluateActivity to its view by id and routes submit
 * button clicks to onEvaluateSubmitClick. The constructor fills the fields from a root view and
 * keeps the target and the button. unbind later clears every field and detaches the listener.
 * Binding fails with ButterKnife's exception when a required id is missing or has the wrong type.
 * A second unbind throws IllegalStateException because target is already null by then.
 */
package net.welnobex.ydbus.module.user.route.evaluate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class RidingEvaluateActivity_ViewBinding implements Unbinder {

    /**
     * Nulled by unbind, which makes it the marker that the bindings are already cleared.
     */
    private RidingEvaluateActivity target; //目标绑定的activity

    /**
     * Kept only so unbind can detach the click listener from the submit button.
     */
    private View evaluateSubmitView;

    @UiThread
    public RidingEvaluateActivity_ViewBinding(RidingEvaluateActivity target) {
        // Uses the window's decor view as root, so any view in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RidingEvaluateActivity_ViewBinding(final RidingEvaluateActivity target, View source) {
        this.target = target;

        target.mEvaluteStartStation = Utils.findRequiredViewAsType(source, R.id.evalute_start_station, "field 'mEvaluteStartStation'", TextView.class);
        target.mEvaluateEndStation = Utils.findRequiredViewAsType(source, R.id.evaluate_end_station, "field 'mEvaluateEndStation'", TextView.class);
        target.mEvaluateDriverBusno = Utils.findRequiredViewAsType(source, R.id.evaluate_driver_busno, "field 'mEvaluateDriverBusno'", TextView.class);
        target.mEvaluateBusType = Utils.findRequiredViewAsType(source, R.id.evaluate_bus_type, "field 'mEvaluateBusType'", TextView.class);
        target.mEvaluateLineType = Utils.findRequiredViewAsType(source, R.id.evaluate_line_type, "field 'mEvaluateLineType'", TextView.class);
        target.mRatingbarTimelevel = Utils.findRequiredViewAsType(source, R.id.ratingbar_timelevel, "field 'mRatingbarTimelevel'", RatingBar.class);
        target.mRatingbarComfortlevel = Utils.findRequiredViewAsType(source, R.id.ratingbar_comfortlevel, "field 'mRatingbarComfortlevel'", RatingBar.class);
        target.mRatingbarServerlevel = Utils.findRequiredViewAsType(source, R.id.ratingbar_serverlevel, "field 'mRatingbarServerlevel'", RatingBar.class);
        target.mEvaluateContent = Utils.findRequiredViewAsType(source, R.id.evaluate_content, "field 'mEvaluateContent'", EditText.class);

        // Looked up as a plain View because it serves both the mEvaluateSubmit field and the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.evaluate_submit, "field 'mEvaluateSubmit' and method 'onEvaluateSubmitClick'");
        target.mEvaluateSubmit = Utils.castView(view, R.id.evaluate_submit, "field 'mEvaluateSubmit'", Button.class);
        evaluateSubmitView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEvaluateSubmitClick();
            }
        });
        target.mTvLengthHint = Utils.findRequiredViewAsType(source, R.id.evaluate_tv_length_hint, "field 'mTvLengthHint'", TextView.class);
    }

    @Override @CallSuper public void unbind() {
        RidingEvaluateActivity target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.mEvaluteStartStation = null;
        target.mEvaluateEndStation = null;
        target.mEvaluateDriverBusno = null;
        target.mEvaluateBusType = null;
        target.mEvaluateLineType = null;
        target.mRatingbarTimelevel = null;
        target.mRatingbarComfortlevel = null;
        target.mRatingbarServerlevel = null;
        target.mEvaluateContent = null;
        target.mEvaluateSubmit = null;
        target.mTvLengthHint = null;

        // Detaching the listener keeps the button from calling into an activity whose fields are
        // now null.
        evaluateSubmitView.setOnClickListener(null);
        evaluateSubmitView = null;
    }
}
