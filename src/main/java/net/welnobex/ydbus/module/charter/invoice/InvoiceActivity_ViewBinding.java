/*
 * Connects InvoiceActivity's annotated fields and click handlers to the views of its layout, and
 * undoes that link on unbind. The constructor looks up each id in the source view, casts it to the
 * field's type and stores it on the activity. For four of the views it also keeps a reference and
 * installs a listener that forwards to the matching handler. unbind uses those references to
 * detach the listeners, and clears target so that a second call is refused.
 */
package net.welnobex.ydbus.module.charter.invoice;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
    /**
     * This is the activity being bound. It becomes null once unbind has run.
     */
    private InvoiceActivity target;

    /**
     * These views carry click listeners and are kept so unbind can remove them.
     */
    private View viewTypeOrdinary;
    private View viewTypeEnterprise;
    private View viewConfirm;
    private View viewNotInvoice;

    @UiThread
    public InvoiceActivity_ViewBinding(InvoiceActivity target) {
        // This binds against the window's decor view, so the content view must already be set, as
        // onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvoiceActivity_ViewBinding(final InvoiceActivity target, View source) {
        this.target = target;

        View view;
        // A missing id fails here with a message naming the field and handler, rather than leaving
        // the field null.
        view = Utils.findRequiredView(source, R.id.invoice_type_ondinary, "field 'mInvoiceTypeOndinary' and method 'onTypeOndinaryClick'");
        target.mInvoiceTypeOndinary = Utils.castView(view, R.id.invoice_type_ondinary, "field 'mInvoiceTypeOndinary'", TextView.class);
        viewTypeOrdinary = view;
        // The debouncing listener ignores a click that arrives before the previous one has
        // finished, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTypeOndinaryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.invoice_type_enterprise, "field 'mInvoiceTypeEnterprise' and method 'onTypeEnterPriseClick'");
        target.mInvoiceTypeEnterprise = Utils.castView(view, R.id.invoice_type_enterprise, "field 'mInvoiceTypeEnterprise'", TextView.class);
        viewTypeEnterprise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTypeEnterPriseClick();
            }
        });
        // The container has no click handler, so it is looked up and cast in one step and no
        // reference is kept.
        target.mInvoiceInfoContainer = Utils.findRequiredViewAsType(source, R.id.invoice_info_container, "field 'mInvoiceInfoContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.invoice_confirm, "field 'mInvoiceConfirm' and method 'onConfirmClick'");
        target.mInvoiceConfirm = Utils.castView(view, R.id.invoice_confirm, "field 'mInvoiceConfirm'", Button.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.invoice_tv_need_not_invoice, "field 'mTvNotInvoice' and method 'onNotInvoiceClick'");
        target.mTvNotInvoice = Utils.castView(view, R.id.invoice_tv_need_not_invoice, "field 'mTvNotInvoice'", TextView.class);
        viewNotInvoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNotInvoiceClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceActivity target = this.target;
        // Because target is cleared first, a second unbind throws instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInvoiceTypeOndinary = null;
        target.mInvoiceTypeEnterprise = null;
        target.mInvoiceInfoContainer = null;
        target.mInvoiceConfirm = null;
        target.mTvNotInvoice = null;

        // Removing the listeners means the views no longer reach the activity through its
        // handlers.
        viewTypeOrdinary.setOnClickListener(null);
        viewTypeOrdinary = null;
        viewTypeEnterprise.setOnClickListener(null);
        viewTypeEnterprise = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewNotInvoice.setOnClickListener(null);
        viewNotInvoice = null;
    }
}
