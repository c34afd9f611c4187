/*
 * Binds the four annotated views of ComplaintAndAdviceActivity to their layout ids and wires two
 * click handlers. For each view, bind looks it up through the Finder and casts it into the
 * matching field on the target. The type view and the submit button also get a debouncing listener
 * that forwards the click to the activity's handler. unbind clears the same four fields.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class ComplaintAndAdviceActivity$$ViewBinder<T extends ComplaintAndAdviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so an id absent from the layout fails here instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.suggestTypeView, "field 'problemTypeView' and method 'onProblemTypeViewClick'");
    target.problemTypeView = finder.castView(view, R.id.suggestTypeView, "field 'problemTypeView'");
    // The debouncing listener filters out rapid repeat clicks before calling into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onProblemTypeViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.suggestContentView, "field 'adviceContentView'");
    target.adviceContentView = finder.castView(view, R.id.suggestContentView, "field 'adviceContentView'");
    view = finder.findRequiredView(source, R.id.submitAdviceButton, "field 'submitAdviceButton' and method 'onSubmitAdviceClick'");
    target.submitAdviceButton = finder.castView(view, R.id.submitAdviceButton, "field 'submitAdviceButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmitAdviceClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textLenthView, "field 'textLenthView'");
    target.textLenthView = finder.castView(view, R.id.textLenthView, "field 'textLenthView'");
  }

  /**
   * Nulls every field set in bind so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.problemTypeView = null;
    target.adviceContentView = null;
    target.submitAdviceButton = null;
    target.textLenthView = null;
  }
}
