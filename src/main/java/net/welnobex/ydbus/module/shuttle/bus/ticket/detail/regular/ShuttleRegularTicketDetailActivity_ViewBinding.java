/*
 * Binds the views of ShuttleRegularTicketDetailActivity to its fields and routes clicks on six of
 * them to its onClick through debounced listeners. The constructor looks up each id under a root
 * view, which is the window decor view by default. It must run on the UI thread once the layout is
 * in place, and a missing id or a wrong type makes the lookup throw. unbind reverses all of this
 * exactly once: it clears target, nulls every bound field and detaches each listener. A second
 * call throws IllegalStateException.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import net.welnobex.ydbus.R;

public class ShuttleRegularTicketDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. A null value is how unbind detects that the
     * bindings were already released.
     */
    private ShuttleRegularTicketDetailActivity target;

    /**
     * The clickable views are kept here as well as in target's fields because unbind nulls those
     * fields before it detaches the listeners. The iv_bus view has no target field at all.
     */
    private View dateClickView;
    private View checkTicketView;
    private View rightArrowClickView;
    private View leftArrowClickView;
    private View arrowRightClickView;
    private View busClickView;

    @UiThread
    public ShuttleRegularTicketDetailActivity_ViewBinding(ShuttleRegularTicketDetailActivity target) {
        // Uses the decor view as the root, so ids anywhere in the window are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShuttleRegularTicketDetailActivity_ViewBinding(final ShuttleRegularTicketDetailActivity target, View source) {
        this.target = target;

        // The quoted description only names the field in the exception thrown when the id is
        // missing or has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mPeroidTicketNameView = Utils.findRequiredViewAsType(source, R.id.tv_period_ticket_name, "field 'mPeroidTicketNameView'", TextView.class);
        View view;
        // The local view is reused later for iv_bus. Each click view is first stored in its own
        // field, so unbind can still reach it.
        view = Utils.findRequiredView(source, R.id.tv_ticket_date, "field 'mDateView' and method 'onClick'");
        target.mDateView = Utils.castView(view, R.id.tv_ticket_date, "field 'mDateView'", TextView.class);
        dateClickView = view;
        // DebouncingOnClickListener collapses rapid repeated taps, so a double tap triggers
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every click listener here calls the same target.onClick and passes the clicked
                // view as p0.
                target.onClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        View check;
        check = Utils.findRequiredView(source, R.id.layout_check_ticket, "field 'mLayoutCheck' and method 'onClick'");
        target.mLayoutCheck = Utils.castView(check, R.id.layout_check_ticket, "field 'mLayoutCheck'", RelativeLayout.class);
        checkTicketView = check;
        check.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mTicketTime = Utils.findRequiredViewAsType(source, R.id.tv_ticket_times, "field 'mTicketTime'", TextView.class);
        target.mLayoutValidateReal = Utils.findRequiredViewAsType(source, R.id.layout_validate_real, "field 'mLayoutValidateReal'", RelativeLayout.class);
        target.mLayoutValidate = Utils.findRequiredViewAsType(source, R.id.layout_validate, "field 'mLayoutValidate'", RelativeLayout.class);
        target.mPassengerView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_passenger_num, "field 'mPassengerView'", TextView.class);
        target.mTicketCodeView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_code, "field 'mTicketCodeView'", TextView.class);
        target.ivRegularTicketName = Utils.findRequiredViewAsType(source, R.id.iv_regular_ticket_name, "field 'ivRegularTicketName'", TextView.class);
        target.lottieView = Utils.findRequiredViewAsType(source, R.id.ticket_check_jump_lottie, "field 'lottieView'", LottieAnimationView.class);
        target.lottieEnlargView = Utils.findRequiredViewAsType(source, R.id.start_enlarg_ticket, "field 'lottieEnlargView'", LottieAnimationView.class);
        View rightArrowView;
        // img_month_arrow_right and iv_arrow_right are different ids. This one is stored as a
        // plain View with no cast, while the other one becomes mArrowRightView.
        rightArrowView = Utils.findRequiredView(source, R.id.img_month_arrow_right, "field 'mTicketRighthArrowView' and method 'onClick'");
        target.mTicketRighthArrowView = rightArrowView;
        rightArrowClickView = rightArrowView;
        rightArrowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mBgTicketView = Utils.findRequiredViewAsType(source, R.id.iv_ticket, "field 'mBgTicketView'", ImageView.class);
        View leftArrowView;
        leftArrowView = Utils.findRequiredView(source, R.id.iv_arrow_left, "field 'mArrowLeftView' and method 'onClick'");
        target.mArrowLeftView = Utils.castView(leftArrowView, R.id.iv_arrow_left, "field 'mArrowLeftView'", ImageView.class);
        leftArrowClickView = leftArrowView;
        leftArrowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View  rightArrowView1;
        rightArrowView1 = Utils.findRequiredView(source, R.id.iv_arrow_right, "field 'mArrowRightView' and method 'onClick'");
        target.mArrowRightView = Utils.castView(rightArrowView1, R.id.iv_arrow_right, "field 'mArrowRightView'", ImageView.class);
        arrowRightClickView = rightArrowView1;
        rightArrowView1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // iv_bus is bound for its click only, and no activity field receives it.
        view = Utils.findRequiredView(source, R.id.iv_bus, "method 'onClick'");
        busClickView = view;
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
        ShuttleRegularTicketDetailActivity target = this.target;
        // Calling unbind twice fails here, before it would touch the already-nulled listener
        // fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields leaves the activity holding no references to its old views once it is
        // unbound.
        target.mToolbar = null;
        target.mPeroidTicketNameView = null;
        target.mDateView = null;
        target.mRecyclerView = null;
        target.mLayoutCheck = null;
        target.mTicketTime = null;
        target.mLayoutValidateReal = null;
        target.mLayoutValidate = null;
        target.mPassengerView = null;
        target.mTicketCodeView = null;
        target.ivRegularTicketName = null;
        target.lottieView = null;
        target.lottieEnlargView = null;
        target.mTicketRighthArrowView = null;
        target.mBgTicketView = null;
        target.mArrowLeftView = null;
        target.mArrowRightView = null;

        // Clearing the listeners drops the anonymous instances, each of which holds the final
        // target reference.
        dateClickView.setOnClickListener(null);
        dateClickView = null;
        checkTicketView.setOnClickListener(null);
        checkTicketView = null;
        rightArrowClickView.setOnClickListener(null);
        rightArrowClickView = null;
        leftArrowClickView.setOnClickListener(null);
        leftArrowClickView = null;
        arrowRightClickView.setOnClickListener(null);
        arrowRightClickView = null;
        busClickView.setOnClickListener(null);
        busClickView = null;
    }
}
