/*
 * Binds views from BookingRouteActivity's layout to the activity's fields and routes clicks on the
 * return image, the current-location icon and the warning close button to the activity's single
 * onClick method. The constructor looks up every view at once and fails if any required view is
 * missing. unbind() reverses this, nulling each injected field and click listener so the activity
 * and its views are no longer held. It may run only once per binding.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.BookingTicketView;

public class BookingRouteActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind(); its null value marks the binding as already
     * cleared.
     */
    private BookingRouteActivity target;

    /**
     * The three clickable views are kept so that unbind() can detach their listeners later.
     */
    private View busRouteReturnImg;
    private View ivCurLocation;
    private View warningCloseMsg;

    @UiThread
    public BookingRouteActivity_ViewBinding(BookingRouteActivity target) {
        // The single-argument form searches the window's decor view, so it works only after the
        // activity has set its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookingRouteActivity_ViewBinding(final BookingRouteActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or of the wrong type, and the quoted field name
        // appears in that error message.
        target.mBookingTicketView = Utils.findRequiredViewAsType(source, R.id.layout_ticket_booking, "field 'mBookingTicketView'", BookingTicketView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        target.mWarningLy = Utils.findRequiredView(source, R.id.warning_ly, "field 'mWarningLy'");
        target.mWarningImg = Utils.findRequiredViewAsType(source, R.id.warning_icon, "field 'mWarningImg'", ImageView.class);
        target.mWarningTv = Utils.findRequiredViewAsType(source, R.id.home_warning_msg, "field 'mWarningTv'", TextView.class);
        View view;
        // All three listeners forward to the same target.onClick, which must tell them apart by
        // the clicked view's id.
        view = Utils.findRequiredView(source, R.id.bus_route_return_img, "method 'onClick'");
        busRouteReturnImg = view;
        // The debouncing listener drops a repeat click arriving before its reset runs, so a quick
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cur_location, "method 'onClick'");
        ivCurLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.warning_close_msg, "method 'onClick'");
        warningCloseMsg = view;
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
        BookingRouteActivity target = this.target;
        // A second unbind() call fails fast here instead of dereferencing nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a failure later in this method still leaves the
        // binding marked as cleared.
        this.target = null;

        target.mBookingTicketView = null;
        target.mMapView = null;
        target.mWarningLy = null;
        target.mWarningImg = null;
        target.mWarningTv = null;

        // Listeners are removed before the references are dropped, because each anonymous listener
        // captures the activity.
        busRouteReturnImg.setOnClickListener(null);
        busRouteReturnImg = null;
        ivCurLocation.setOnClickListener(null);
        ivCurLocation = null;
        warningCloseMsg.setOnClickListener(null);
        warningCloseMsg = null;
    }
}
