/*
 * Binds the five views of an ElecDesignResultHolder to their widgets in a route result row, and
 * clears them again. bind finds each required id in the source view and casts it to the field's
 * type, failing with the quoted field description if the id is missing. unbind nulls the same five
 * fields.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecDesignResultAdapter$ElecDesignResultHolder$$ViewBinder<T extends ElecDesignResultAdapter.ElecDesignResultHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.design_result_item_tv_tag, "field 'mDesignResultItemTvTag'");
    target.mDesignResultItemTvTag = finder.<TextView>castView(view, R.id.design_result_item_tv_tag, "field 'mDesignResultItemTvTag'");
    view = finder.findRequiredView(source, R.id.design_result_item_tv_name, "field 'mDesignResultItemTvName'");
    target.mDesignResultItemTvName = finder.<TextView>castView(view, R.id.design_result_item_tv_name, "field 'mDesignResultItemTvName'");
    view = finder.findRequiredView(source, R.id.design_result_item_tv_detail, "field 'mDesignResultItemTvDetail'");
    target.mDesignResultItemTvDetail = finder.<TextView>castView(view, R.id.design_result_item_tv_detail, "field 'mDesignResultItemTvDetail'");
    view = finder.findRequiredView(source, R.id.design_result_item_tv_note, "field 'mDesignResultItemTvNote'");
    target.mDesignResultItemTvNote = finder.<TextView>castView(view, R.id.design_result_item_tv_note, "field 'mDesignResultItemTvNote'");
    // The note container is a LinearLayout, which the adapter hides as a whole when a result has
    // no note.
    view = finder.findRequiredView(source, R.id.design_result_item_ll_note, "field 'mDesignResultItemLlNote'");
    target.mDesignResultItemLlNote = finder.<LinearLayout>castView(view, R.id.design_result_item_ll_note, "field 'mDesignResultItemLlNote'");
  }

  /**
   * Mirrors bind field for field, so the holder stops referencing the row's widgets. Keep the two
   * lists in step.
   */
  @Override public void unbind(T target) {
    target.mDesignResultItemTvTag = null;
    target.mDesignResultItemTvName = null;
    target.mDesignResultItemTvDetail = null;
    target.mDesignResultItemTvNote = null;
    target.mDesignResultItemLlNote = null;
  }
}
