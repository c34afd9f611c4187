/*
 * Binds the fields of a BookingMatchTravelView to views found under a source view, and routes
 * clicks on seven of those views to the target's single onViewClicked(View) handler, which has to
 * tell them apart by view id. The constructor does every lookup and attaches every listener at
 * once. unbind() undoes this by nulling each bound field and detaching each listener. The private
 * View fields keep the clickable views only so unbind() can reach their listeners, including views
 * the target has no field for. unbind() works once per binding; a second call throws.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class BookingMatchTravelView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a repeated unbind is detected.
     */
    private BookingMatchTravelView target;

    /**
     * Each of these holds one clickable view from construction until unbind() removes its
     * listener; booking_match_cancel and booking_match_confirm are also stored on the target,
     * while the other five are kept only here.
     */
    private View view7f0901ac;
    private View view7f0901ad;
    private View view7f0906ea;
    private View view7f090acb;
    private View view7f090720;
    private View view7f09012d;
    private View view7f0904f3;

    @UiThread
    public BookingMatchTravelView_ViewBinding(BookingMatchTravelView target) {
        // Uses the target itself as the root to search, so the target must already contain the
        // inflated layout with every listed id.
        this(target, target);
    }

    @UiThread
    public BookingMatchTravelView_ViewBinding(final BookingMatchTravelView target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field in its message, when the id is missing or,
        // for the typed variant, when the view is not of the given class; a layout that drops one
        // of these ids makes construction fail rather than leaving a null field.
        target.tvPeopleNums = Utils.findRequiredViewAsType(source, R.id.tv_people_nums, "field 'tvPeopleNums'", TextView.class);
        target.tvTimePing = Utils.findRequiredViewAsType(source, R.id.tv_appoint_time, "field 'tvTimePing'", TextView.class);
        target.mNormalLy = Utils.findRequiredView(source, R.id.layout_normal, "field 'mNormalLy'");
        target.mNoSelectRed = Utils.findRequiredView(source, R.id.travel_no_select_time_red, "field 'mNoSelectRed'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cardRecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.recommend_ly = Utils.findRequiredView(source, R.id.recommend_ly, "field 'recommend_ly'");
        target.iv_walk_start = Utils.findRequiredView(source, R.id.iv_walk_start, "field 'iv_walk_start'");
        target.tv_walk_start_time = Utils.findRequiredViewAsType(source, R.id.tv_walk_start_time, "field 'tv_walk_start_time'", TextView.class);
        target.iv_walk_start_to = Utils.findRequiredView(source, R.id.iv_walk_start_to, "field 'iv_walk_start_to'");
        target.tv_cost_time = Utils.findRequiredViewAsType(source, R.id.tv_cost_time, "field 'tv_cost_time'", TextView.class);
        target.iv_walk_end_to = Utils.findRequiredView(source, R.id.iv_walk_end_to, "field 'iv_walk_end_to'");
        target.iv_walk_end = Utils.findRequiredView(source, R.id.iv_walk_end, "field 'iv_walk_end'");
        target.tv_walk_end_time = Utils.findRequiredViewAsType(source, R.id.tv_walk_end_time, "field 'tv_walk_end_time'", TextView.class);
        target.no_recommend_ly = Utils.findRequiredView(source, R.id.no_recommend_ly, "field 'no_recommend_ly'");
        target.extraRecommendView = Utils.findRequiredView(source, R.id.extra_recommend_view, "field 'extraRecommendView'");
        target.extraRecommendTime = Utils.findRequiredViewAsType(source, R.id.extra_recommend_time, "field 'extraRecommendTime'", TextView.class);
        target.extraRecommendTrip = Utils.findRequiredViewAsType(source, R.id.extra_recommend_trip, "field 'extraRecommendTrip'", TextView.class);
        target.tv_walk_start_station = Utils.findRequiredViewAsType(source, R.id.tv_walk_start_station, "field 'tv_walk_start_station'", TextView.class);

        // One local is reused for each clickable view in turn; it is copied into its private field
        // before being reassigned, or unbind() could not reach that view's listener.
        View view;
        view = Utils.findRequiredView(source, R.id.booking_match_cancel, "field 'booking_match_cancel' and method 'onViewClicked'");
        target.booking_match_cancel = view;
        view7f0901ac = view;
        // The debouncing listener drops a click that arrives while another is still being
        // dispatched, so a fast double tap reaches onViewClicked once; every listener passes the
        // clicked view through and the target branches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.booking_match_confirm, "field 'booking_match_confirm' and method 'onViewClicked'");
        target.booking_match_confirm = view;
        view7f0901ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back, people-count, location, appointment and extra-recommend views are looked up
        // only to attach a click listener; the target has no field for them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f0906ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relayout_people_nums, "method 'onViewClicked'");
        view7f090acb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
        view7f090720 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.appoint_ping_ly, "method 'onViewClicked'");
        view7f09012d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.extra_recommend_show, "method 'onViewClicked'");
        view7f0904f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and clearing this.target before anything else makes the method single-use: the
        // second call sees null and throws.
        BookingMatchTravelView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields drops its references to the layout views; nothing else on
        // the target changes.
        target.tvPeopleNums = null;
        target.tvTimePing = null;
        target.mNormalLy = null;
        target.mNoSelectRed = null;
        target.recyclerView = null;
        target.recommend_ly = null;
        target.iv_walk_start = null;
        target.tv_walk_start_time = null;
        target.iv_walk_start_to = null;
        target.tv_cost_time = null;
        target.iv_walk_end_to = null;
        target.iv_walk_end = null;
        target.tv_walk_end_time = null;
        target.no_recommend_ly = null;
        target.extraRecommendView = null;
        target.extraRecommendTime = null;
        target.extraRecommendTrip = null;
        target.tv_walk_start_station = null;
        target.booking_match_cancel = null;
        target.booking_match_confirm = null;

        // Listeners are removed before the references are dropped so the views no longer hold the
        // anonymous listeners, each of which keeps the target reachable.
        view7f0901ac.setOnClickListener(null);
        view7f0901ac = null;
        view7f0901ad.setOnClickListener(null);
        view7f0901ad = null;
        view7f0906ea.setOnClickListener(null);
        view7f0906ea = null;
        view7f090acb.setOnClickListener(null);
        view7f090acb = null;
        view7f090720.setOnClickListener(null);
        view7f090720 = null;
        view7f09012d.setOnClickListener(null);
        view7f09012d = null;
        view7f0904f3.setOnClickListener(null);
        view7f0904f3 = null;
    }
}
