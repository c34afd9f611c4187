/*
 * Lets the user pick a driver for a carpool order and returns the choice to the caller as an
 * activity result under the "data" extra. The screen opens with the currently assigned driver and
 * shows earlier drivers in a two-column grid. While the keyword box holds text, it switches to a
 * search list, asks the presenter for results and gets them back through showHistoryDrivers and
 * showSearchDrivers. Every exit except an error goes through doSelectDriver, which always sets
 * RESULT_OK. A list tap returns that driver, while back returns the assigned driver, which is null
 * if the user removed it.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolDriver;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class DriverChoiceActivity extends AppBaseActivity<DriverChoiceContract.IDriverChoiceView,
        DriverChoiceContract.IDriverChoicePresenter> implements DriverChoiceContract.IDriverChoiceView {

    @BindView(R.id.search_recyclerView)
    RecyclerView mSearchRecyclerView;
    @BindView(R.id.history_recyclerView)
    RecyclerView mHistoryRecyclerView;
    @BindView(R.id.et_input_keyword)
    EditText mInputView;
    @BindView(R.id.tv_label)
    TextView mLabelView;
    @BindView(R.id.btn_search)
    TextView mSearchView;
    @BindView(R.id.tv_assigned_driver_name)
    TextView mAssignedDriverNameView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_assigned_driver)
    View mLayoutAssignedDriver;

    /**
     * The driver currently assigned. It starts as the one passed to launch, becomes null when the
     * close icon is tapped, and is what back returns.
     */
    private CityCarpoolDriver mCarpoolDriver;

    /**
     * These lists back the adapters, and item clicks index into them by position, so they must
     * hold exactly what the adapters display.
     */
    private List<CityCarpoolDriver> mHistoryDrivers = new ArrayList<>();
    private List<CityCarpoolDriver> mSearchDrivers = new ArrayList<>();

    private DriverHistoryAdapter mHistoryAdapter;
    private DriverChoiceAdapter mSearchAdapter;

    /**
     * Reused for every query. search overwrites its keyword before each presenter call.
     */
    private DriverChoiceCondition mCondition = new DriverChoiceCondition();

    /**
     * The caller handles the result in onActivityResult under this request code. driver may be
     * null when none is assigned yet.
     */
    public static void launch(Activity context, CityCarpoolDriver driver) {
        Intent intent = new Intent(context, DriverChoiceActivity.class);
        intent.putExtra("data", driver);
        context.startActivityForResult(intent, SmallBusUrl.RequestCode.CITY_CARPOOL_DRIVER);
    }

    /**
     * An empty keyword only switches back to the history grid without a query, and shows the label
     * only when history is non-empty. Any other keyword hides the history and starts a presenter
     * search.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            if (!ValidateUtils.isEmptyList(mHistoryDrivers)) {
                mLabelView.setVisibility(View.VISIBLE);
            } else {
                mLabelView.setVisibility(View.GONE);
            }
            mHistoryRecyclerView.setVisibility(View.VISIBLE);
            mSearchRecyclerView.setVisibility(View.GONE);
        } else {
            mLabelView.setVisibility(View.GONE);
            mHistoryRecyclerView.setVisibility(View.GONE);
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mCondition.keyword = keyword;
            mPresenter.querySearchDrivers(mCondition);
        }
    }

    @Override
    protected DriverChoiceContract.IDriverChoicePresenter initPresenter() {
        return new DriverChoicePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_citypool_activity_driver_choice_ui;
    }

    @Override
    protected String getPageTitle() {
        return "指定司机";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // Opens the keyboard on entry and pans the window instead of resizing it when the keyboard
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //初始化指定司机
        mCarpoolDriver = (CityCarpoolDriver) getIntent().getSerializableExtra("data");
        if (mCarpoolDriver == null) {
            mLayoutAssignedDriver.setVisibility(View.GONE);
        } else {
            mLayoutAssignedDriver.setVisibility(View.VISIBLE);
            mAssignedDriverNameView.setText("已指定" + mCarpoolDriver.driverName);
        }

        // The button searches at once but ignores an empty box, while typing also searches after
        // the debounce below.
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = mInputView.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    search(keyword);
                }
            }
        });

        // Searches 500 ms after typing stops, including when the box is cleared, which brings the
        // history back. The subscription ends at ON_DESTROY, and errors are ignored.
        RxTextView.textChanges(mInputView)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        search(charSequence.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        // Spacing for the two-column history grid. Even positions (left column) get half the gap
        // on their right and odd positions (right column) get half on their left, so with SPACING
        // of 10dp the columns end up 10dp apart, and every item gets 10dp below. A view without an
        // adapter position reports -1, whose remainder is -1, so it reaches the default branch.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            private final int SPACING = AndroidUtils.dp2px(App.Instance(), 10);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                switch (position % 2) {
                    case 0:
                        outRect.right = SPACING / 2;
                        outRect.bottom = SPACING;
                        break;
                    case 1:
                        outRect.left = SPACING / 2;
                        outRect.bottom = SPACING;
                        break;
                    default:
                        outRect.bottom = SPACING;
                        break;
                }
            }
        };

        mHistoryAdapter = new DriverHistoryAdapter(mHistoryDrivers);
        mHistoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
        mHistoryRecyclerView.addItemDecoration(itemDecoration);
        mHistoryRecyclerView.setAdapter(mHistoryAdapter);
        mHistoryAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                doSelectDriver(mHistoryDrivers.get(position));
            }
        });

        mSearchAdapter = new DriverChoiceAdapter(mSearchDrivers);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchRecyclerView.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                doSelectDriver(mSearchDrivers.get(position));
            }
        });

        // Shown when a search returns no drivers.
        mSearchAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mSearchRecyclerView, "暂无该司机信息，请重新输入", R.drawable.ic_empty_search_city));

        // History loads once at start, before search has set any keyword on the condition.
        mPresenter.queryHistoryDrivers(mCondition);
    }

    /**
     * Back skips the default finish so that executeFinish can set the result first.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        executeFinish();
    }

    @Override
    protected void executeFinish() {
        doSelectDriver(mCarpoolDriver);
    }

    /**
     * Removes the assigned driver. The removal reaches the caller only when the user leaves via
     * back, which then returns null.
     */
    @OnClick(R.id.ic_close)
    public void onClick(View v) {
        if (v.getId() == R.id.ic_close) {
            mLayoutAssignedDriver.setVisibility(View.GONE);
            mCarpoolDriver = null;
        }
    }

    /**
     * The label above the grid is shown only when the loaded history is non-empty.
     */
    @Override
    public void showHistoryDrivers(List<CityCarpoolDriver> drivers) {
        if (ValidateUtils.isEmptyList(drivers)) {
            mLabelView.setVisibility(View.GONE);
        } else {
            mLabelView.setVisibility(View.VISIBLE);
        }
        mHistoryAdapter.resetData(drivers);
    }

    @Override
    public void showSearchDrivers(List<CityCarpoolDriver> drivers) {
        mSearchAdapter.resetData(drivers);
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * Always reports RESULT_OK, even with a null driver, so the caller must check the extra itself
     * to detect that no driver was chosen.
     */
    private void doSelectDriver(CityCarpoolDriver driver) {
        Intent intent = new Intent();
        intent.putExtra("data", driver);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shows the error centred and closes without calling setResult, so the caller receives
     * RESULT_CANCELED.
     */
    @Override
    public void showError(String error) {
        ToastUtils.showToastCenter(this, error);
        finish();
    }
}
