/*
 * Lets the user pick an ordinary or VAT invoice, fill it in and return it to the caller. start
 * serializes the given invoice to JSON and opens the screen for a result with request code 12.
 * onPostCreate parses the invoice back, chooses the initial type and locks the controls when
 * editing is off. showInvoiceType swaps an OrdinaryFragment or EnterPriseFragment into the
 * container under a tag, and onConfirmClick reads the edited invoice back from the fragment
 * holding that tag. The caller gets code 2 with the invoice JSON, 3 when no invoice is wanted, or
 * RESULT_CANCELED on back.
 */
package net.welnobex.ydbus.module.chartered;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Invoice;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.event.ConfirmButtonEvent;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;
import net.welnobex.ydbus.module.chartered.fragment.EnterPriseFragment;
import net.welnobex.ydbus.module.chartered.fragment.OrdinaryFragment;

import org.greenrobot.eventbus.Subscribe;

public class InvoiceActicity extends BaseAnalysisActivity {

    @Bind(R.id.invoice_type_ondinary)
    TextView mInvoiceTypeOndinary;
    @Bind(R.id.invoice_type_enterprise)
    TextView mInvoiceTypeEnterprise;
    @Bind(R.id.invoice_info_container)
    FrameLayout mInvoiceInfoContainer;

    @Bind(R.id.invoice_confirm)
    Button mInvoiceConfirm;
    @Bind(R.id.invoice_tv_need_not_invoice)
    TextView mTvNotInvoice;

    /**
     * Parsed from the intent, or an empty Invoice. It seeds every fragment and is never updated
     * from fragment edits.
     */
    private Invoice invoice;
    private String currentInvoiceType;//现在要显示的发票类型
    private String currentFragmentTag;//当前的fragment的Tag
    private boolean canEdit;  //发票相关的页面能不能编辑

    public static void start(Activity activity, Invoice invoice, boolean canEdit) {
        Intent intent = new Intent(activity, InvoiceActicity.class);
        // A null invoice leaves the extra out, so onPostCreate falls back to an empty Invoice.
        if (invoice != null) {
            intent.putExtra("invoice_info", GsonUtils.toJson(invoice));
        }
        intent.putExtra("can_edit", canEdit);
        activity.startActivityForResult(intent, 12);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.invoice_type_ondinary)
    public void onTypeOndinaryClick() {
        showInvoiceType("ordinary", canEdit);
    }

    @OnClick(R.id.invoice_type_enterprise)
    public void onTypeEnterPriseClick() {
        showInvoiceType("vat", canEdit);
    }

    @OnClick(R.id.invoice_tv_need_not_invoice)
    public void onNotInvoiceClick() {
        // Result code 3 tells the caller the user chose no invoice; the intent carries no data.
        setResult(3, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onButtonEvent(ConfirmButtonEvent confirmButtonEvent) {
        mInvoiceConfirm.setEnabled(confirmButtonEvent.isEnabled());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the views bound there are available to the calls below.
        final Intent intent = getIntent();
        String invoiceInfo = intent.getStringExtra("invoice_info");
        if (StringUtils.isNotEmpty(invoiceInfo)) {
            invoice = GsonUtils.fromJson(invoiceInfo, Invoice.class);
        } else {
            invoice = new Invoice(); // 避免空指针异常，置成空的
        }
        // A missing flag means editable, though start always sets it.
        canEdit = intent.getBooleanExtra("can_edit", true);

        if (StringUtils.isEmpty(invoice.invoiceType)) { // 假如为空，默认为普通发票
            showInvoiceType("ordinary", canEdit);
        } else {
            // Any stored type other than "ordinary" ends in the enterprise fragment; for example,
            // "vat" shows it under the tag "enterprise".
            showInvoiceType(invoice.invoiceType, canEdit);
        }

        // Read-only mode hides the no-invoice option (INVISIBLE keeps its space) and disables both
        // type tabs. Confirm stays usable and only closes the screen.
        if (canEdit) {
            mTvNotInvoice.setEnabled(true);
            mTvNotInvoice.setVisibility(View.VISIBLE);
            mInvoiceTypeOndinary.setEnabled(true);
            mInvoiceTypeEnterprise.setEnabled(true);
        } else {
            mTvNotInvoice.setEnabled(false);
            mTvNotInvoice.setVisibility(View.INVISIBLE);
            mInvoiceTypeOndinary.setEnabled(false);
            mInvoiceTypeEnterprise.setEnabled(false);
        }
    }

    /**
     * Does nothing when type equals the one on show, so tapping the active tab does not rebuild
     * its fragment. On the main thread runOnUiThread runs the body at once, so currentInvoiceType
     * is updated before the next call compares it. Each switch builds a new fragment from the
     * stored invoice, so input typed in the other fragment is not carried over.
     */
    private void showInvoiceType(final String type, final boolean isEdit) {
        if (currentInvoiceType == null || !currentInvoiceType.equals(type))
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentInvoiceType = type;
                    Fragment fragment;
                    if ("ordinary".equals(type)) { // 普通发票
                        fragment = new OrdinaryFragment();
                        currentFragmentTag = "ordinary";
                        mInvoiceTypeOndinary.setSelected(true);
                        mInvoiceTypeEnterprise.setSelected(false);
                    } else {
                        fragment = new EnterPriseFragment();
                        currentFragmentTag = "enterprise";
                        mInvoiceTypeOndinary.setSelected(false);
                        mInvoiceTypeEnterprise.setSelected(true);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("invoice_info", GsonUtils.toJson(invoice));
                    bundle.putBoolean("can_edit", isEdit);
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // replace removes the previous type's fragment, leaving only the tagged one
                    // that onConfirmClick looks up. commitAllowingStateLoss lets the swap go
                    // through even after the activity state was saved.
                    transaction.replace(R.id.invoice_info_container, fragment, currentFragmentTag);
                    transaction.commitAllowingStateLoss();
                }
            });
    }

    @OnClick(R.id.invoice_confirm)
    public void onConfirmClick() {
        // When editing is off, confirm only leaves: onBackPressed sets RESULT_CANCELED before
        // closing.
        if (!canEdit) {
            onBackPressed();
            finish();
            return;
        }

        if (StringUtils.isEmpty(currentFragmentTag)) { // 若TAG为空的话，默认就当做是选择了普通发票
            currentFragmentTag = "ordinary";
        }
        // If no fragment is found under the tag, for example before the replace transaction has
        // executed, the tap does nothing and the screen stays open.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
        if (fragment != null) {
            if (fragment instanceof OrdinaryFragment) {
                Invoice invoice = ((OrdinaryFragment) fragment).getInvoice();
                // The type is stamped from the fragment class, not from currentInvoiceType, so the
                // returned JSON matches the form that produced it. Result code 2 means confirmed.
                invoice.invoiceType = "ordinary";
                setResult(2, new Intent().putExtra("invoice_info", GsonUtils.toJson(invoice)));
                finish();
            } else if (fragment instanceof EnterPriseFragment) {
                Invoice invoice = ((EnterPriseFragment) fragment).getInvoice();
                invoice.invoiceType = "vat";
                setResult(2, new Intent().putExtra("invoice_info", GsonUtils.toJson(invoice)));
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super, which finishes the activity, so back always reports a cancel and
        // overrides any result set earlier.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
