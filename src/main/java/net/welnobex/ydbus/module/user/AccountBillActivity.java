/*
 * Lists the user's monthly bills in a paged RecyclerView driven by a presenter. Load type 0 asks
 * for a first page from the current month and is sent after creation, on retry and after a
 * successful re-login. Load type 1 asks for the next page, starting one month before the last bill
 * shown. Results come back through showBills or onBillsFailed, and tapping a bill opens its detail
 * screen with the bill passed as JSON.
 */
package net.welnobex.ydbus.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.MonthBill;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.user.adapter.MonthBillsAdapter;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.presenter.AccountBillPresenter;
import net.welnobex.ydbus.module.user.view.AccountBillView;
import net.welnobex.ydbus.util.DensityUtils;

public class AccountBillActivity extends BaseMvpActivity
        implements MonthBillsAdapter.OnBillClickListener, AccountBillView {
    @Bind(R.id.account_bill_recycle_view) RecyclerView mAccountBillRecycleView;
    private MonthBillsAdapter adapter;
    /**
     * Holds only the latest page, since showBills clears it first; onLoadMore needs it nonempty,
     * because getLast throws NoSuchElementException on an empty LinkedList.
     */
    private LinkedList<MonthBill> bills = new LinkedList<>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, AccountBillActivity.class);
        context.startActivity(intent);
    }

    @Override public BasePresenter createPresenter() {
        return createAccountBillPresenter();
    }

    public AccountBillPresenter createAccountBillPresenter() {
        return new AccountBillPresenter();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bill);
        ButterKnife.bind(this);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mAccountBillRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // Colour 0 is fully transparent, so the 6.72 dp divider acts only as a gap between bills.
        mAccountBillRecycleView.addItemDecoration(
                new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).size(DensityUtils.dpToPx(this, 6.72f)).color(0).build());
        adapter = new MonthBillsAdapter();
        adapter.setOnBillClickListener(this);
        mAccountBillRecycleView.setAdapter(adapter);
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the recycler view is already bound when it is handed to the
        // state view.
        mStateView.attachContentView(mAccountBillRecycleView);
        Calendar calendar = Calendar.getInstance();
        String time = formatYearMonth(calendar);
        showProgress();
        ((AccountBillPresenter) getPresenter()).loadBills(time, 0);
    }

    /**
     * Builds the yyyy-MM key that loadBills takes; Calendar months run 0 to 11, so MONTH 8 gives
     * "9", padded to "09", while MONTH 11 gives "12" with no padding.
     */
    private String formatYearMonth(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        //CALENDAR的MONTH 是 0 - 11
        int month = calendar.get(Calendar.MONTH);
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        String monthStr = String.valueOf(month + 1);
        if (monthStr.length() == 1) {
            sb.append(0);
        }
        sb.append(monthStr);
        return sb.toString();
    }

    /**
     * Retries the first page from the current month, the same request onPostCreate sends.
     */
    @Override protected void onRetryClick() {
        super.onRetryClick();
        Calendar calendar = Calendar.getInstance();
        String time = formatYearMonth(calendar);
        showProgress();
        ((AccountBillPresenter) getPresenter()).loadBills(time, 0);
    }

    @Override public void showBills(List<MonthBill> bills, int loadType) {
        // A page of exactly three bills is taken to mean more may follow; any other size turns
        // paging off.
        boolean canLoadMore = bills.size() == 3;
        this.bills.clear();
        this.bills.addAll(bills);
        adapter.updateBills(bills, loadType, canLoadMore);
    }

    /**
     * Type 0 failures show the empty view; type 1 failures send an empty list with paging off; any
     * other type is ignored.
     */
    @Override public void onBillsFailed(int loadType) {
        if (loadType == 0) {
            showEmptyView();
        } else if (loadType == 1) {
            adapter.updateBills(new ArrayList<MonthBill>(), loadType, false);
        }
    }

    @Override public void onBillClick(MonthBill bill) {
        MonthBillDetailActivity.start(this, GsonUtils.toJson(bill));
    }

    /**
     * Bill dates use yyyyMM, unlike the yyyy-MM request key; if parsing fails, d keeps the current
     * time, so the request falls back to the month before now. A last bill dated January rolls
     * back to December of the year before.
     */
    @Override public void onLoadMore() {
        MonthBill last = bills.getLast();
        String date = last.date;
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMM");
        Date d = new Date();
        try {
            d = sf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.add(Calendar.MONTH, -1);
        String time = formatYearMonth(calendar);
        ((AccountBillPresenter) getPresenter()).loadBills(time, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code LOGIN_FOR_TOKEN_ERROR is handled. RESULT_CANCELED closes this screen,
        // RESULT_OK reloads from the current month, and other codes do nothing.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else if (resultCode == RESULT_OK) {
                Calendar calendar = Calendar.getInstance();
                String time = formatYearMonth(calendar);
                showProgress();
                ((AccountBillPresenter) getPresenter()).loadBills(time, 0);
            }
        }
    }
}
