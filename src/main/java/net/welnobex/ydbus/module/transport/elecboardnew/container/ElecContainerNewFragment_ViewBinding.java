/*
 * Binds the fragment's layout views into its fields and routes taps on five of them to the
 * fragment's onClick, then undoes both on unbind. The constructor looks up each view by id in the
 * source view, checks its type and stores it on the target. For clickable views it also keeps its
 * own reference, so unbind can remove the listener after the target's fields are gone. Calls must
 * run constructor first, then unbind at most once.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.container;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class ElecContainerNewFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is what marks the bindings as
   * already cleared.
   */
  private ElecContainerNewFragment target;

  /**
   * These five views keep their own references because unbind nulls the target's fields before it
   * removes the click listeners.
   */
  private View viewNearbyStationMore;

  private View viewNearbyStation;

  private View viewRecomBtn;

  private View viewCollectBtn;

  private View viewHistoryBtn;

  @UiThread
  public ElecContainerNewFragment_ViewBinding(final ElecContainerNewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from the source view or the view has
    // another type; the quoted field name goes into that error message.
    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
    target.mElecContainerTvSearch = Utils.findRequiredViewAsType(source, R.id.elec_container_tv_search, "field 'mElecContainerTvSearch'", TextView.class);
    target.mTvRideHint = Utils.findRequiredViewAsType(source, R.id.elec_home_ride_hint, "field 'mTvRideHint'", TextView.class);
    target.mElecContainerStationNearbyTitle = Utils.findRequiredViewAsType(source, R.id.elec_container_station_nearby_title, "field 'mElecContainerStationNearbyTitle'", TextView.class);
    target.mElecContainerStationNearbyDistance = Utils.findRequiredViewAsType(source, R.id.elec_container_station_nearby_distance, "field 'mElecContainerStationNearbyDistance'", TextView.class);
    target.mElecContainerStationNearbyLine = Utils.findRequiredViewAsType(source, R.id.elec_container_station_nearby_line, "field 'mElecContainerStationNearbyLine'", TextView.class);
    // The lookup and the cast are split here so that the same view can be stored in the field,
    // kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.elec_container_nearby_station_more, "field 'elecContainerNearbyStationMore' and method 'onClick'");
    target.elecContainerNearbyStationMore = Utils.castView(view, R.id.elec_container_nearby_station_more, "field 'elecContainerNearbyStationMore'", TextView.class);
    viewNearbyStationMore = view;
    // All five listeners call the same target.onClick, so the fragment has to tell them apart by
    // the view it receives; the debouncing listener filters rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.elec_container_nearby_station, "field 'elecContainerNearbyStation' and method 'onClick'");
    target.elecContainerNearbyStation = Utils.castView(view, R.id.elec_container_nearby_station, "field 'elecContainerNearbyStation'", LinearLayout.class);
    viewNearbyStation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recom_btn, "field 'recomBtn' and method 'onClick'");
    target.recomBtn = Utils.castView(view, R.id.recom_btn, "field 'recomBtn'", TextView.class);
    viewRecomBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_btn, "field 'collectBtn' and method 'onClick'");
    target.collectBtn = Utils.castView(view, R.id.collect_btn, "field 'collectBtn'", TextView.class);
    viewCollectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_btn, "field 'historyBtn' and method 'onClick'");
    target.historyBtn = Utils.castView(view, R.id.history_btn, "field 'historyBtn'", TextView.class);
    viewHistoryBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lineContainer gets no listener, so no separate reference is kept for it.
    target.lineContainer = Utils.findRequiredViewAsType(source, R.id.line_container, "field 'lineContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecContainerNewFragment target = this.target;
    // A second unbind throws instead of doing nothing, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateViewLayout = null;
    target.mElecContainerTvSearch = null;
    target.mTvRideHint = null;
    target.mElecContainerStationNearbyTitle = null;
    target.mElecContainerStationNearbyDistance = null;
    target.mElecContainerStationNearbyLine = null;
    target.elecContainerNearbyStationMore = null;
    target.elecContainerNearbyStation = null;
    target.recomBtn = null;
    target.collectBtn = null;
    target.historyBtn = null;
    target.lineContainer = null;

    // Removing the listeners drops the anonymous listeners' hold on the fragment through the
    // captured target.
    viewNearbyStationMore.setOnClickListener(null);
    viewNearbyStationMore = null;
    viewNearbyStation.setOnClickListener(null);
    viewNearbyStation = null;
    viewRecomBtn.setOnClickListener(null);
    viewRecomBtn = null;
    viewCollectBtn.setOnClickListener(null);
    viewCollectBtn = null;
    viewHistoryBtn.setOnClickListener(null);
    viewHistoryBtn = null;
  }
}
