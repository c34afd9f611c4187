/*
 * Connects the eleven views of the riding evaluation layout to the activity's fields and sends
 * clicks on the submit button to onEvaluateSubmitClick. bind finds each view by resource id,
 * throwing if it is absent, and casts it to the field's type. unbind nulls the same eleven fields.
 */
package net.welnobex.ydbus.module.riding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class RidingEvaluateActivity$$ViewBinder<T extends net.welnobex.ydbus.module.riding.RidingEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.evalute_start_station, "field 'mEvaluteStartStation'");
    target.mEvaluteStartStation = finder.castView(view, R.id.evalute_start_station, "field 'mEvaluteStartStation'");
    view = finder.findRequiredView(source, R.id.evaluate_end_station, "field 'mEvaluateEndStation'");
    target.mEvaluateEndStation = finder.castView(view, R.id.evaluate_end_station, "field 'mEvaluateEndStation'");
    view = finder.findRequiredView(source, R.id.evaluate_driver_busno, "field 'mEvaluateDriverBusno'");
    target.mEvaluateDriverBusno = finder.castView(view, R.id.evaluate_driver_busno, "field 'mEvaluateDriverBusno'");
    view = finder.findRequiredView(source, R.id.evaluate_bus_type, "field 'mEvaluateBusType'");
    target.mEvaluateBusType = finder.castView(view, R.id.evaluate_bus_type, "field 'mEvaluateBusType'");
    view = finder.findRequiredView(source, R.id.evaluate_line_type, "field 'mEvaluateLineType'");
    target.mEvaluateLineType = finder.castView(view, R.id.evaluate_line_type, "field 'mEvaluateLineType'");
    view = finder.findRequiredView(source, R.id.ratingbar_timelevel, "field 'mRatingbarTimelevel'");
    target.mRatingbarTimelevel = finder.castView(view, R.id.ratingbar_timelevel, "field 'mRatingbarTimelevel'");
    view = finder.findRequiredView(source, R.id.ratingbar_comfortlevel, "field 'mRatingbarComfortlevel'");
    target.mRatingbarComfortlevel = finder.castView(view, R.id.ratingbar_comfortlevel, "field 'mRatingbarComfortlevel'");
    view = finder.findRequiredView(source, R.id.ratingbar_serverlevel, "field 'mRatingbarServerlevel'");
    target.mRatingbarServerlevel = finder.castView(view, R.id.ratingbar_serverlevel, "field 'mRatingbarServerlevel'");
    view = finder.findRequiredView(source, R.id.evaluate_content, "field 'mEvaluateContent'");
    target.mEvaluateContent = finder.castView(view, R.id.evaluate_content, "field 'mEvaluateContent'");
    // One lookup of the submit view serves both the field and the click handler, which is why its
    // error message names both.
    view = finder.findRequiredView(source, R.id.evaluate_submit, "field 'mEvaluateSubmit' and method 'onEvaluateSubmitClick'");
    target.mEvaluateSubmit = finder.castView(view, R.id.evaluate_submit, "field 'mEvaluateSubmit'");
    // The listener is attached to the found view before the variable is reused for the next
    // lookup. DebouncingOnClickListener drops clicks that arrive before its re-enable post runs on
    // the main thread, so a quick double tap sends one submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View view) {
        target.onEvaluateSubmitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.evaluate_tv_length_hint, "field 'mTvLengthHint'");
    target.mTvLengthHint = finder.castView(view, R.id.evaluate_tv_length_hint, "field 'mTvLengthHint'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The click listener stays on the submit button and
    // still calls onEvaluateSubmitClick on the target.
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
  }
}
