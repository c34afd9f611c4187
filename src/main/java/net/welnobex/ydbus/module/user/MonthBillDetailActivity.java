/*
 * Shows one month's bill: a header with the formatted month and total, and a list of detail rows
 * loaded through UserPresenter. The bill arrives as a JSON string in the intent extra
 * "extra_month_bill". onPostCreate parses it, from the saved bundle on recreation, then fills the
 * header and requests details by the bill's date. Those details arrive in showBillDetails and go
 * into the adapter. The same date drives reloads on retry and after a successful login result.
 */
package net.welnobex.ydbus.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.MonthBill;
import net.welnobex.model.entity.MonthBillDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.AppEventBus;
import net.welnobex.ydbus.bus.event.AlterCancelEvent;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.user.adapter.MonthBillDetailAdapter;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.presenter.UserPresenter;
import net.welnobex.ydbus.module.user.view.MonthBillDetailView;
import net.welnobex.ydbus.util.StringUtils;

public class MonthBillDetailActivity extends BaseMvpActivity implements MonthBillDetailView {

    @Bind(R.id.bill_detail_tv_month)
    TextView mBillDetailTvMonth;
    @Bind(R.id.bill_detail_tv_total_money)
    TextView mBillDetailTvTotalMoney;
    @Bind(R.id.bill_detail_recycle_view)
    RecyclerView mBillDetailRecycleView;

    private MonthBillDetailAdapter billDetailAdapter;

    /**
     * Parsed in onPostCreate, and its date keys every details request.
     */
    MonthBill monthBill;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * monthBill must be a JSON string of a MonthBill; it is passed on unparsed and parsed later in
     * onPostCreate.
     */
    public static void start(Context context, String monthBill) {
        Intent intent = new Intent(context, MonthBillDetailActivity.class);
        intent.putExtra("extra_month_bill", monthBill);
        context.startActivity(intent);
    }

    public UserPresenter<MonthBillDetailView> newPresenter() {
        return new UserPresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_bill_detail);
        ButterKnife.bind(this);
        initRecyclerView();
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        ((UserPresenter) getPresenter()).loadMonthBillDetails(monthBill.date);
    }

    /**
     * Sets up a vertical list with a 2-pixel gray divider. The adapter starts empty and is filled
     * by showBillDetails.
     */
    private void initRecyclerView() {
        mBillDetailRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration itemDecoration = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).size(2)
                .color(getResources().getColor(R.color.gray)).build();
        mBillDetailRecycleView.addItemDecoration(itemDecoration);

        billDetailAdapter = new MonthBillDetailAdapter();
        mBillDetailRecycleView.setAdapter(billDetailAdapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Hands the list to the base class's state view before any loading starts.
        mStateView.attachContentView(mBillDetailRecycleView);
        if (savedInstanceState != null) {
            String monthBillStr = savedInstanceState.getString("extra_month_bill");
            monthBill = GsonUtils.fromJson(monthBillStr, MonthBill.class);
        } else {
            String monthBillStr = getIntent().getStringExtra("extra_month_bill");
            monthBill = GsonUtils.fromJson(monthBillStr, MonthBill.class);
        }
        // A missing or unparsable extra leaves monthBill null, so only a toast is shown and no
        // load starts.
        if (monthBill == null) {
            toastMessage(R.string.unknow_error);
        } else {
            mBillDetailTvMonth.setText(formatMonth(monthBill.date));
            mBillDetailTvTotalMoney.setText(getString(R.string.bill_total_money, monthBill.totalBill));
            ((UserPresenter) getPresenter()).loadMonthBillDetails(monthBill.date);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the original intent string rather than re-serializing monthBill, so the restore
        // path parses the same JSON.
        outState.putString("extra_month_bill", getIntent().getStringExtra("extra_month_bill"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code LOGIN_FOR_TOKEN_ERROR is handled. A cancel posts an AlterCancelEvent,
        // and OK reloads the details for the same month.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_CANCELED) {
                AppEventBus.getInstance().post(new AlterCancelEvent());
            } else if (resultCode == RESULT_OK) {
                ((UserPresenter) getPresenter()).loadMonthBillDetails(monthBill.date);
            }
        }
    }

    private String formatMonth(String date) {
        // Splits after the fourth character: the first four characters are followed by 年 and the
        // rest by 月. An empty date gives an empty string, and a non-empty one shorter than four
        // characters throws StringIndexOutOfBoundsException.
        return StringUtils.isEmpty(date) ? "" : (date.substring(0, 4) + "年" + date.substring(4) + "月");
    }

    @Override
    public void showBillDetails(List<MonthBillDetail> details) {
        // An empty result leaves the adapter's previous rows in place.
        if (StringUtils.isNotEmpty(details)) {
            billDetailAdapter.setDetails(details);
        }
    }
}
