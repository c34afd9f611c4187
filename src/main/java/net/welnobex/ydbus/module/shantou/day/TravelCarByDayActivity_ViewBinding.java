/*
 * Looks up the six annotated views of TravelCarByDayActivity by id under a root view and assigns
 * them to its fields, then clears them on unbind. findRequiredViewAsType fails with the field name
 * if an id is missing or the view has another type.
 */
package net.welnobex.ydbus.module.shantou.day;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class TravelCarByDayActivity_ViewBinding implements Unbinder {
	private TravelCarByDayActivity target;

	@UiThread
	public TravelCarByDayActivity_ViewBinding(TravelCarByDayActivity target) {
		// With no root given, the activity window's decor view is searched.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public TravelCarByDayActivity_ViewBinding(TravelCarByDayActivity target, View source) {
		this.target = target;

		target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
		target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
		target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
		target.rvBusType = Utils.findRequiredViewAsType(source, R.id.rv_bus_type, "field 'rvBusType'", RecyclerView.class);
		target.rvBusTypeDetail = Utils.findRequiredViewAsType(source, R.id.rv_bus_type_detail, "field 'rvBusTypeDetail'", RecyclerView.class);
		target.rvBusList = Utils.findRequiredViewAsType(source, R.id.rv_bus_list, "field 'rvBusList'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TravelCarByDayActivity target = this.target;
		// A second unbind throws, because target is set to null on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolBar = null;
		target.tvLocation = null;
		target.tvDate = null;
		target.rvBusType = null;
		target.rvBusTypeDetail = null;
		target.rvBusList = null;
	}
}
