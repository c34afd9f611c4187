/*
 * Supplies the ViewPager's pages. The count and the tab titles come from the title list, and each
 * page is a new form fragment built with the Invoice given to the constructor.
 */
package net.welnobex.ydbus.module.shantou.invoice;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.Invoice;

public class InvoiceAdapter extends FragmentPagerAdapter {

    private List<String> mTitles = new ArrayList<>(0);
    private Invoice mInvoice;

    public InvoiceAdapter(FragmentManager fm, List<String> titles,Invoice invoice) {
        super(fm);
        mTitles = titles;
        mInvoice=invoice;
    }


    @Override
    public int getCount() {
        // A null title list gives zero pages instead of a crash.
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public Fragment getItem(int position) {

        // Position 0 gives the form that saves invoiceType "1" and position 1 the form that saves
        // "2". Any higher position falls back to the first form.
        switch (position) {
            case 0:{
                return NormalInvoiceFragment.newInstance(mInvoice);
            }
            case 1:{
                return SpecialInvoiceFragment.newInstance(mInvoice);
            }
            default:{
                return NormalInvoiceFragment.newInstance(mInvoice);
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
