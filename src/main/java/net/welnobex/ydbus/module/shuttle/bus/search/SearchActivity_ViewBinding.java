/*
 * Connects SearchActivity's view fields to the views found under a root view by id, and sends
 * clicks on five of those views to the activity's onClick. The constructor fills the activity's
 * fields and keeps each clickable view in its own field. This lets unbind remove the listeners
 * later. unbind then clears the activity's fields and those views, and it can run only once,
 * because a second call throws.
 */
package net.welnobex.ydbus.module.shuttle.bus.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards, which is how unbind detects a repeated
   * call.
   */
  private SearchActivity target;

  /**
   * Each of these view fields keeps a view that got a click listener, so that unbind can remove
   * that listener again.
   */
  private View view2131296384;

  private View view2131296538;

  private View view2131296404;

  private View view2131296611;

  private View view2131296369;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window; the layout must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method being bound, and the library reports it
    // when the view is missing or has the wrong type.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mIvBack'", TextView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);
    target.mAreaRecycleView = Utils.findRequiredViewAsType(source, R.id.dialog_text_area_list, "field 'mAreaRecycleView'", RecyclerView.class);
    // layoutHistory and layoutHomeWork are bound as plain View with no type check, unlike the
    // typed fields around them.
    target.layoutHistory = Utils.findRequiredView(source, R.id.tv_history_title, "field 'layoutHistory'");
    target.tvLocationName = Utils.findRequiredViewAsType(source, R.id.adapter_search_address_tv_name, "field 'tvLocationName'", TextView.class);
    target.tvLocationAddress = Utils.findRequiredViewAsType(source, R.id.adapter_search_address_tv_addr, "field 'tvLocationAddress'", TextView.class);
    target.tvLocationStation = Utils.findRequiredViewAsType(source, R.id.adapter_search_address_tv_station, "field 'tvLocationStation'", TextView.class);
    target.layoutHomeWork = Utils.findRequiredView(source, R.id.layout_home_work, "field 'layoutHomeWork'");
    target.tvHomeAddress = Utils.findRequiredViewAsType(source, R.id.tv_home_address, "field 'tvHomeAddress'", TextView.class);
    target.tvWorkAddress = Utils.findRequiredViewAsType(source, R.id.tv_work_address, "field 'tvWorkAddress'", TextView.class);
    // The same local variable is reused for each clickable view, and it is stored in its field
    // before the listener is set.
    view = Utils.findRequiredView(source, R.id.layout_current_location, "method 'onClick'");
    view2131296384 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // released, so a quick double tap reaches onClick once; all five views share target.onClick,
    // which must tell them apart by view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_home, "method 'onClick'");
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_work, "method 'onClick'");
    view2131296611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_edt, "method 'onClick'");
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_edt, "method 'onClick'");
    view2131296369 = view;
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
    SearchActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to these views, so the activity no longer
    // holds the view tree through them.
    target.mIvBack = null;
    target.mDeleteView = null;
    target.mSearchView = null;
    target.mList = null;
    target.mAreaRecycleView = null;
    target.layoutHistory = null;
    target.tvLocationName = null;
    target.tvLocationAddress = null;
    target.tvLocationStation = null;
    target.layoutHomeWork = null;
    target.tvHomeAddress = null;
    target.tvWorkAddress = null;

    // The anonymous listeners capture the activity, so removing them from the views drops the
    // views' references back to the activity.
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296611.setOnClickListener(null);
    view2131296611 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
  }
}
