package net.welnobex.ydbus.module.city;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class CitySelectedActivity_ViewBinding implements Unbinder {
  private CitySelectedActivity target;

  private View viewCancel;

  private View viewSearchLocalChange;

  @UiThread
  public CitySelectedActivity_ViewBinding(CitySelectedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitySelectedActivity_ViewBinding(final CitySelectedActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mOverlayView = Utils.findRequiredViewAsType(source, R.id.cp_overlay, "field 'mOverlayView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_local_change, "field 'mSelectMoreView' and method 'onClick'");
    target.mSelectMoreView = view;
    viewSearchLocalChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSelectCityTv = Utils.findRequiredViewAsType(source, R.id.select_city_tv, "field 'mSelectCityTv'", TextView.class);
    target.topMoreLy = Utils.findRequiredView(source, R.id.search_top_seelect_morely, "field 'topMoreLy'");
    target.cityLayout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'cityLayout'", RelativeLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.searchRecyclerView, "field 'searchRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CitySelectedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mOverlayView = null;
    target.mSelectMoreView = null;
    target.mSelectCityTv = null;
    target.topMoreLy = null;
    target.cityLayout = null;
    target.mSearchView = null;
    target.searchRecyclerView = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSearchLocalChange.setOnClickListener(null);
    viewSearchLocalChange = null;
  }
}
