/*
 * Connects the real-time location activity's layout views to the activity's fields, and sends
 * clicks from five of those views to the activity's single onClick(View). The constructor looks up
 * each view by id under a source view and casts it where the field type needs that. It keeps the
 * five clickable views so that unbind can detach their listeners later. unbind clears the
 * activity's fields and listeners once, and a second call throws. Every lookup is required, so
 * binding can only succeed after the layout containing all these ids is in place.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;

public class ShuttleBusRealTimeLocationActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives the bindings; unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private ShuttleBusRealTimeLocationActivity target;

    /**
     * The five click sources are held here only so that unbind can remove their listeners; the
     * activity itself never sees these fields.
     */
    private View bntLightView;
    private View returnImgView;
    private View showOnMapView;
    private View showLocalView;
    private View refreshView;

    @UiThread
    public ShuttleBusRealTimeLocationActivity_ViewBinding(ShuttleBusRealTimeLocationActivity target) {
        // Binds against the window's decor view, so the content view must already be set, or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShuttleBusRealTimeLocationActivity_ViewBinding(final ShuttleBusRealTimeLocationActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the
        // quoted text names the field in that error message.
        target.mTvBusTime = Utils.findRequiredViewAsType(source, R.id.tv_line_bus_time,
                "field 'mTvBusTime'", TextView.class);
        target.mTvBusNO = Utils.findRequiredViewAsType(source, R.id.line_detail_bus_no,
                "field 'mTvBusNO'", TextView.class);
        target.mTvBusStart = Utils.findRequiredViewAsType(source, R.id.tv_line_bus_start_station,
                "field 'mTvBusStart'", TextView.class);
        target.mTvBusEnd = Utils.findRequiredViewAsType(source, R.id.tv_line_bus_end_station,
                "field 'mTvBusEnd'", TextView.class);
        // This view is both a field and a click source, so it is found once untyped, then cast for
        // mTvBntLight and kept raw for its listener.
        View showLightView = Utils.findRequiredView(source, R.id.bus_real_time_show_light, "field 'mTvBntLight' and method 'onClick'");
        target.mTvBntLight = Utils.castView(showLightView, R.id.bus_real_time_show_light,
                "field 'mTvBntLight'", ImageView.class);
        bntLightView = showLightView;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before calling
        // doClick.
        showLightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five click sources call the same onClick, which must tell them apart by the
                // id of v.
                target.onClick(v);
            }
        });
        target.mAlarmDescView = Utils.findRequiredViewAsType(source, R.id.tv_alarm_bell,
                "field 'mAlarmDescView'", TextView.class);
        target.mBusTimeArrive = Utils.findRequiredViewAsType(source, R.id.bus_time_arrive,
                "field 'mBusTimeArrive'", TextView.class);
        target.mBusTimeUnit = Utils.findRequiredViewAsType(source, R.id.bus_time_unit,
                "field 'mBusTimeUnit'", TextView.class);
        target.mBusWillBeArrive = Utils.findRequiredViewAsType(source, R.id.bus_will_be_arrive,
                "field 'mBusWillBeArrive'", TextView.class);
        target.mBusGpsIcon = Utils.findRequiredViewAsType(source, R.id.bus_gps_icon,
                "field 'mBusGpsIcon'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.time_real_routeStationsRecyclerView,
                "field 'mRecyclerView'", RecyclerView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView,
                "field 'mMapView'", UdianMapView.class);
        // Bound as a plain View, so no type check is made for this field.
        target.mBusStationLy = Utils.findRequiredView(source, R.id.bus_station_ly,
                "field 'mBusStationLy'");
        target.designNestedScrollView = Utils.findRequiredViewAsType(source, R.id.design_bus_paths_bottom_sheet,
                "field 'designNestedScrollView'", NestedScrollView.class);
        // The remaining four views are looked up only to attach click handling; the activity has
        // no field for them.
        returnImgView = Utils.findRequiredView(source, R.id.bus_real_time_return_img, "method 'onClick'");
        returnImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        showOnMapView = Utils.findRequiredView(source, R.id.bus_real_time_show_onmap, "method 'onClick'");
        showOnMapView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        showLocalView = Utils.findRequiredView(source, R.id.bus_real_time_show_local, "method 'onClick'");
        showLocalView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        refreshView = Utils.findRequiredView(source, R.id.line_bus_real_time_refresh, "method 'onClick'");
        refreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Releases the activity's view references and the anonymous listeners, each of which captures
     * the activity; the CallSuper annotation requires subclasses that override this to call it.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShuttleBusRealTimeLocationActivity target = this.target;
        // Only the first call does any work; any later call fails here before touching the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind reaches the guard above even
        // though the fields are already null.
        this.target = null;

        target.mTvBusTime = null;
        target.mTvBusNO = null;
        target.mTvBusStart = null;
        target.mTvBusEnd = null;
        target.mTvBntLight = null;
        target.mAlarmDescView = null;
        target.mBusTimeArrive = null;
        target.mBusTimeUnit = null;
        target.mBusWillBeArrive = null;
        target.mBusGpsIcon = null;
        target.mRecyclerView = null;
        target.mMapView = null;
        target.mBusStationLy = null;
        target.designNestedScrollView = null;

        // Detaching each listener drops that listener's captured reference to the activity, so the
        // views no longer keep it reachable.
        bntLightView.setOnClickListener(null);
        bntLightView = null;
        returnImgView.setOnClickListener(null);
        returnImgView = null;
        showOnMapView.setOnClickListener(null);
        showOnMapView = null;
        showLocalView.setOnClickListener(null);
        showLocalView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
