/*
 * Lets the user choose an ordinary or enterprise invoice, fill it in through a child fragment, and
 * return it to the caller as an activity result. launch serialises the invoice to JSON and starts
 * this screen for REQUEST_INVOICE. onPostCreate parses the invoice back, picks the starting form
 * and locks the controls when editing is off. setInvoiceType swaps a tagged fragment into the
 * container, and onConfirmClick finds it by that tag to read its invoice. The fragment posts
 * InvoiceEditEvent, which onButtonEvent turns into the confirm button's enabled state.
 */
package net.welnobex.ydbus.module.charter.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Invoice;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.event.InvoiceEditEvent;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.Subscribe;

public class InvoiceActivity extends BaseAnalysisActivity {

    /**
     * These are fragment tags. TAG_ORDINARY is also stored as the invoiceType of ordinary
     * invoices, while enterprise invoices are stored as "vat".
     */
    public static final String TAG_ORDINARY = "ordinary";
    public static final String TAG_ENTERPRISE = "enterprise";

    /**
     * These keys are shared by the launch intent, the result intent and the fragment arguments.
     */
    public static final String INVOICE_INFO = "invoice_info";
    public static final String CAN_EDIT = "can_edit";

    /**
     * The request code goes to startActivityForResult, and the two result codes come from confirm
     * and from the no-invoice option. Back yields RESULT_CANCELED.
     */
    public static final int REQUEST_INVOICE = 12;
    public static final int RESULT_INVOICE = 2;
    public static final int RESULT_NOT_INVOICE = 3;


    @BindView(R.id.invoice_type_ondinary)
    TextView mInvoiceTypeOndinary;
    @BindView(R.id.invoice_type_enterprise)
    TextView mInvoiceTypeEnterprise;
    @BindView(R.id.invoice_info_container)
    FrameLayout mInvoiceInfoContainer;
    @BindView(R.id.invoice_confirm)
    Button mInvoiceConfirm;
    @BindView(R.id.invoice_tv_need_not_invoice)
    TextView mTvNotInvoice;



    /**
     * This holds the invoice parsed from the launch intent, or a fresh one. Each new fragment gets
     * it as JSON and so edits its own parsed copy, not this object.
     */
    private Invoice mInvoice;
    /**
     * This is the type last requested, used to skip re-creating the fragment. It holds the raw
     * value passed in, so it is "vat" after an enterprise click while mCurrentTAG is "enterprise".
     */
    private String currentType;


    private String mCurrentTAG;

    private boolean mCanEdit;


    /**
     * A null invoice adds no extra, and onPostCreate then starts from an empty Invoice.
     */
    public static void launch(Activity context, Invoice invoice, boolean canEdit) {
        Intent i = new Intent(context, InvoiceActivity.class);
        if (invoice != null)
            i.putExtra(INVOICE_INFO, GsonUtils.toJson(invoice));
        i.putExtra(CAN_EDIT, canEdit);
        context.startActivityForResult(i, REQUEST_INVOICE);
    }


    /**
     * Any type other than TAG_ORDINARY, including "vat", shows the enterprise form. Asking for the
     * type already shown returns early, so the current fragment and its edits are kept.
     */
    private void setInvoiceType(final String type, final boolean canEdit) {
        if (currentType != null && currentType.equals(type)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentType = type;
                Fragment lFragment = null;
                if (TAG_ORDINARY.equals(type)) {
                    lFragment = new OrdinaryFragment();
                    mCurrentTAG = TAG_ORDINARY;
                    mInvoiceTypeOndinary.setSelected(true);
                    mInvoiceTypeEnterprise.setSelected(false);
                } else {
                    lFragment = new EnterPriseFragment();
                    mCurrentTAG = TAG_ENTERPRISE;
                    mInvoiceTypeOndinary.setSelected(false);
                    mInvoiceTypeEnterprise.setSelected(true);
                }
                Bundle mBundle = new Bundle();
                // The new fragment is filled from the invoice as launched, not from the fragment
                // being replaced, so switching type drops edits made there.
                mBundle.putString(INVOICE_INFO, GsonUtils.toJson(mInvoice));
                mBundle.putBoolean(CAN_EDIT, canEdit);
                lFragment.setArguments(mBundle);

                FragmentTransaction buy = getSupportFragmentManager().beginTransaction();
                buy.replace(R.id.invoice_info_container, lFragment, mCurrentTAG);
                // This commits even after state is saved, so a late switch may be lost on restore
                // instead of throwing.
                buy.commitAllowingStateLoss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back sets RESULT_CANCELED, so the caller gets neither of this screen's own result codes.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * The submit flag comes from the fragment's checkSubmitState. Confirm stays disabled while any
     * required field is empty.
     */
    @Subscribe
    public void onButtonEvent(InvoiceEditEvent event) {
        mInvoiceConfirm.setEnabled(event.isCanSubmit());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        ButterKnife.bind(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Extras are read here, after onCreate has bound the views. A missing CAN_EDIT extra defaults
     * to editable.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        String invoiceInfo = intent.getStringExtra(INVOICE_INFO);
        if (ValidateUtils.isNotEmptyText(invoiceInfo)) {
            mInvoice = GsonUtils.fromJson(invoiceInfo, Invoice.class);
        } else {
            mInvoice = new Invoice();
        }
        mCanEdit = intent.getBooleanExtra(CAN_EDIT, true);

        // An invoice without a type opens on the ordinary form, for example a fresh Invoice from a
        // launch without an invoice.
        if (ValidateUtils.isEmptyText(mInvoice.invoiceType)) {
            setInvoiceType(TAG_ORDINARY, mCanEdit);
        } else {
            setInvoiceType(mInvoice.invoiceType, mCanEdit);
        }


        // Read-only mode hides the no-invoice option while keeping its space (INVISIBLE) and
        // disables both type tabs. Each form disables its own fields from CAN_EDIT.
        if (mCanEdit) {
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


    @OnClick(R.id.invoice_type_ondinary)
    public void onTypeOndinaryClick() {
        setInvoiceType(TAG_ORDINARY, mCanEdit);
    }

    @OnClick(R.id.invoice_type_enterprise)
    public void onTypeEnterPriseClick() {
        // This passes "vat" rather than TAG_ENTERPRISE, and setInvoiceType still routes it to the
        // enterprise form and tag.
        setInvoiceType("vat", mCanEdit);
    }

    @OnClick(R.id.invoice_confirm)
    public void onConfirmClick() {
        // In read-only mode confirm only closes the screen, with RESULT_CANCELED set by
        // onBackPressed.
        if (!mCanEdit) {
            onBackPressed();
            finish();
            return;
        }


        if (ValidateUtils.isEmptyText(mCurrentTAG)) {
            // 这个界面打开后默认显示普通发票。
            mCurrentTAG = TAG_ORDINARY;
        }

        // If no fragment carries the tag, the click does nothing and the screen stays open.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mCurrentTAG);
        if (fragment != null) {
            if (fragment instanceof OrdinaryFragment) {
                Invoice invoice = ((OrdinaryFragment) fragment).getInvoice();
                // The type is stamped from the kind of form, so the caller receives "ordinary"
                // here and "vat" in the enterprise branch.
                invoice.invoiceType = TAG_ORDINARY;
                setResult(RESULT_INVOICE, new Intent().putExtra(INVOICE_INFO, GsonUtils.toJson(invoice)));
                finish();
            } else if (fragment instanceof EnterPriseFragment) {
                Invoice invoice = ((EnterPriseFragment) fragment).getInvoice();
                invoice.invoiceType = "vat";
                setResult(RESULT_INVOICE, new Intent().putExtra(INVOICE_INFO, GsonUtils.toJson(invoice)));
                finish();
            }
        }
    }

    @OnClick(R.id.invoice_tv_need_not_invoice)
    public void onNotInvoiceClick() {
        // Only the result code tells the caller that no invoice is wanted. The intent carries no
        // data.
        setResult(RESULT_NOT_INVOICE, new Intent());
        finish();
    }


}
