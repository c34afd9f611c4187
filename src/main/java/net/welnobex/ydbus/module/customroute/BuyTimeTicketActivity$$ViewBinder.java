/*
 * Connects BuyTimeTicketActivity's view fields and click handlers to the views of an inflated
 * layout. bind looks up each required id in source through the finder, casts it to the field's
 * declared type and stores it on the target. It also attaches debouncing click listeners that
 * forward to the target's handler methods. unbind only clears the stored fields.
 */
package net.welnobex.ydbus.module.customroute;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.RouteDetailView;

/**
 * T is bounded by the activity so bind can write its package-visible fields and call its click
 * methods directly.
 */
public class BuyTimeTicketActivity$$ViewBinder<T extends BuyTimeTicketActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from source; the quoted text names the field
        // in that error.
        view = finder.findRequiredView(source, R.id.dayCountView, "field 'dayCountView'");
        target.dayCountView = finder.<TextView>castView(view, R.id.dayCountView, "field 'dayCountView'");
        view = finder.findRequiredView(source, R.id.unitPriceView, "field 'unitPriceView'");
        target.unitPriceView = finder.<TextView>castView(view, R.id.unitPriceView, "field 'unitPriceView'");
        view = finder.findRequiredView(source, R.id.totalPriceView, "field 'totalPriceView'");
        target.totalPriceView = finder.<TextView>castView(view, R.id.totalPriceView, "field 'totalPriceView'");
        view = finder.findRequiredView(source, R.id.routeDetailView, "field 'routeDetailView'");
        target.routeDetailView = finder.<RouteDetailView>castView(view, R.id.routeDetailView, "field 'routeDetailView'");
        // One lookup serves both the field assignment and the click listener below, so the
        // description names both.
        view = finder.findRequiredView(source, R.id.needMoreTicketView, "field 'needMoreTicketView' and method 'onNeedMoreTicketViewClick'");
        target.needMoreTicketView = finder.<TextView>castView(view, R.id.needMoreTicketView, "field 'needMoreTicketView'");
        // DebouncingOnClickListener drops clicks arriving in quick succession, so a double tap
        // calls onNeedMoreTicketViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onNeedMoreTicketViewClick();
            }
        });
        view = finder.findRequiredView(source, R.id.buyTicketCalendarViewContainer, "field 'mCalendarViewContainer'");
        target.mCalendarViewContainer = finder.<FrameLayout>castView(view, R.id.buyTicketCalendarViewContainer, "field 'mCalendarViewContainer'");
        // The submit button is only wired for clicks and never stored in a field, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.submitOrderButton, "method 'onSubmitOrderButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onSubmitOrderButton();
            }
        });
    }

    /**
     * Only the six fields are set to null; the listeners attached in bind stay on their views.
     */
    @Override public void unbind(T target) {
        target.dayCountView = null;
        target.unitPriceView = null;
        target.totalPriceView = null;
        target.routeDetailView = null;
        target.needMoreTicketView = null;
        target.mCalendarViewContainer = null;
    }
}
