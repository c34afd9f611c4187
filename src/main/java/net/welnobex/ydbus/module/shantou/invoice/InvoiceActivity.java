/*
 * Hosts a two-page invoice form. It reads an Invoice from the launching intent and passes it to
 * InvoiceAdapter, whose pages are NormalInvoiceFragment and SpecialInvoiceFragment, then ties a
 * tab indicator to the ViewPager. Either page puts the filled Invoice into the result intent under
 * "data" and finishes this activity. The fragment that called launch then receives it in
 * onActivityResult with request code 300. When an Invoice is passed in, its invoiceType chooses
 * which page opens first.
 */
package net.welnobex.ydbus.module.shantou.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.indicator.CommonNavigator;
import com.indicator.MagicIndicator;
import com.indicator.ViewPagerHelper;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

import java.util.Arrays;
import java.util.List;

import net.welnobex.model.entity.Invoice;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.shantou.TitleNavigatorAdapter;

public class InvoiceActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private InvoiceAdapter mAdapter;
    private CommonNavigator mNavigator;
    private Invoice mInvoice;


    /**
     * Starts the screen for a result from a fragment, so the result goes back to that fragment.
     * invoice may be null; each page then creates a new Invoice.
     */
    public static void launch(Fragment fragment, Invoice invoice) {
        Intent intent = new Intent(fragment.getActivity(), InvoiceActivity.class);
        intent.putExtra("data", invoice);
        fragment.startActivityForResult(intent, 300);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the screen opens, and makes the window pan instead of
        // resize when the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shantou_activity_invoice_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "发票";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        mInvoice = (Invoice) getIntent().getSerializableExtra("data");

        // The length of this array sets the page count through InvoiceAdapter.getCount. The same
        // list gives the tab titles, so titles and pages stay in step.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.invoice));
        mAdapter = new InvoiceAdapter(getSupportFragmentManager(), titles, mInvoice);
        mViewPager.setAdapter(mAdapter);
        // With only two pages, this keeps both form fragments alive, so text typed on one page
        // survives a swipe to the other.
        mViewPager.setOffscreenPageLimit(2);

        mNavigator = new CommonNavigator(this);
        mNavigator.setAdjustMode(true);
        mNavigator.setSkimOver(true);

        TitleNavigatorAdapter adapter = new TitleNavigatorAdapter(titles, mViewPager);
        mNavigator.setAdapter(adapter);
        mIndicator.setNavigator(mNavigator);
        // bind keeps the indicator's highlighted tab in step with the pager's page changes.
        ViewPagerHelper.bind(mIndicator, mViewPager);

        // Example: an Invoice whose invoiceType is "1", the value NormalInvoiceFragment stores,
        // opens page 0. Any other value, such as "2" from SpecialInvoiceFragment, opens page 1.
        // With no Invoice the pager stays on its first page.
        if (mInvoice != null) {
            if (mInvoice.invoiceType.equals("1")) {
                mViewPager.setCurrentItem(0);
            } else {
                mViewPager.setCurrentItem(1);
            }
        }

    }

    /**
     * No presenter is used; all the work happens in the two form fragments.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
