/*
 * Binds ElecDesignResultActivity's result list and state view fields to their views by id when
 * ButterKnife.bind runs, failing with the quoted field name if either is missing, and nulls both
 * on unbind so the activity drops its view references.
 */
package net.welnobex.ydbus.module.elecboard;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.StateView;

public class ElecDesignResultActivity$$ViewBinder<T extends ElecDesignResultActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mDesignResultRv = (RecyclerView) finder.castView(finder.findRequiredView(source,
            R.id.design_result_rv, "field 'mDesignResultRv'"), R.id.design_result_rv, "field 'mDesignResultRv'");
    target.mDesignResultSv = (StateView) finder.castView(finder.findRequiredView(source,
            R.id.design_result_sv, "field 'mDesignResultSv'"), R.id.design_result_sv, "field 'mDesignResultSv'");
  }

  @Override public void unbind(T target) {
    target.mDesignResultRv = null;
    target.mDesignResultSv = null;
  }
}
