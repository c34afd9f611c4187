/*
 * Binds nine views of an ElecDesignDetailActivity layout into the activity's fields by id,
 * including a map view and a recycler view, with no click handlers. Construction looks up each
 * view under a root view and fails if one is missing or has the wrong class. unbind clears the
 * fields and may be called only once.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;

public class ElecDesignDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null so that a second call can be
   * detected.
   */
  private ElecDesignDetailActivity target;

  @UiThread
  public ElecDesignDetailActivity_ViewBinding(ElecDesignDetailActivity target) {
    // Searches the activity window's decor view, so the activity's content view must be set before
    // this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecDesignDetailActivity_ViewBinding(ElecDesignDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the
    // exception message names the field.
    target.mDesignDetailTvName = Utils.findRequiredViewAsType(source, R.id.design_detail_tv_name, "field 'mDesignDetailTvName'", TextView.class);
    target.mDesignDetailTvInfo = Utils.findRequiredViewAsType(source, R.id.design_detail_tv_info, "field 'mDesignDetailTvInfo'", TextView.class);
    target.mDesignDetailMap = Utils.findRequiredViewAsType(source, R.id.design_detail_map, "field 'mDesignDetailMap'", MapView.class);
    target.mDesignDetailRv = Utils.findRequiredViewAsType(source, R.id.design_detail_rv, "field 'mDesignDetailRv'", RecyclerView.class);
    target.mDesignDetailTvSwitch = Utils.findRequiredViewAsType(source, R.id.design_detail_tv_switch, "field 'mDesignDetailTvSwitch'", TextView.class);
    target.mLlAnchor = Utils.findRequiredViewAsType(source, R.id.design_detail_ll_anchor, "field 'mLlAnchor'", LinearLayout.class);
    target.mRvContainer = Utils.findRequiredViewAsType(source, R.id.design_detail_rv_container, "field 'mRvContainer'", FrameLayout.class);
    target.mTextContainer = Utils.findRequiredViewAsType(source, R.id.design_detail_text_container, "field 'mTextContainer'", LinearLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.design_detail_content_container, "field 'mContentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecDesignDetailActivity target = this.target;
    // Calling unbind twice throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the references are cleared here; no lifecycle method is called on the map view or any
    // other bound view.
    target.mDesignDetailTvName = null;
    target.mDesignDetailTvInfo = null;
    target.mDesignDetailMap = null;
    target.mDesignDetailRv = null;
    target.mDesignDetailTvSwitch = null;
    target.mLlAnchor = null;
    target.mRvContainer = null;
    target.mTextContainer = null;
    target.mContentContainer = null;
  }
}
