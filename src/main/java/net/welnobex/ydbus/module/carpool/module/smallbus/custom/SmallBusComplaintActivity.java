/*
 * Complaint form for a ticket. It lists the labels whose type is 20–31 in a three-column grid that
 * the user toggles, and takes up to 200 characters of detail. check() re-evaluates the submit
 * button after every toggle and edit. On submit it fills mCondition, shows a progress dialog and
 * calls the presenter's city or regular endpoint, chosen by the "from" extra. The presenter
 * answers with showSuccess, which returns RESULT_OK and finishes, or with showError.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.AppRaise;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.widget.DividerGridItemDecoration;

public class SmallBusComplaintActivity
        extends AppBaseActivity<SmallBusComplaintContract.ISmallBusComplaintView, SmallBusComplaintContract.ISmallBusComplaintPresenter>
        implements SmallBusComplaintContract.ISmallBusComplaintView, View.OnTouchListener {
    /**
     * Callers started through launch receive the result under this code.
     */
    public static final int REQUEST_CODE = 101;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_appraise_label)
    RecyclerView recyclerView;
    @BindView(R.id.et_input_content)
    EditText mInputContent;
    @BindView(R.id.textLenthView)
    TextView mLengthView;
    @BindView(R.id.button)
    TextView button;

    /**
     * The same list backs the adapter, check() and onClick, so item toggles are seen by all three
     * without copying.
     */
    private List<AppRaise> appRaises = new ArrayList<>();
    /**
     * Reused for every submit; ticketId is set once in initData, and the label and detail are
     * overwritten on each click.
     */
    private SmallBusComplaintCondition mCondition = new SmallBusComplaintCondition();
    //1 submits a city complaint, anything else a regular one
    private int mFrom;

    /**
     * Reports whether the editor's text overflows its visible area. For content 300 px and visible
     * 200 px, the difference is 100; at scrollY 0 the test 0 < 99 holds, and at any scrollY above
     * 0 the first test holds, so the result is true.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Equal heights mean nothing to scroll. A negative difference, meaning shorter content,
        // also yields false below while scrollY is 0.
        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    private void check() {
        // Types are concatenated with no separator. Every listed type is a two-digit number from
        // 20 to 31, so "31" can appear only when OTHER is selected; for example, 23 and 31 give
        // "2331".
        StringBuilder builder = new StringBuilder();
        for (AppRaise appRaise : appRaises) {
            if (appRaise.isSelected) {
                builder.append(appRaise.label.type);
            }
        }
        String label = builder.toString();
        String inputContent = mInputContent.getText().toString().trim();
        if (ValidateUtils.isEmptyText(label)) {
            button.setEnabled(false);
            return;
        }

        // Choosing OTHER also requires non-blank detail text before the button is enabled.
        if (label.contains(31 + "") && ValidateUtils.isEmptyText(inputContent)) {
            button.setEnabled(false);
            return;
        }
        button.setEnabled(true);
    }

    private void initView() {
        requestBaseInitWithBack(toolbar, getPageTitle());
        // The length filter caps input at 200 characters, so the watcher below never sees more.
        mInputContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int inputContentLength = s.toString().length();
                // Shown after each edit that leaves the text at exactly the 200-character cap.
                if (inputContentLength == 200) {
                    ToastUtils.showToastCenter(SmallBusComplaintActivity.this, "最多输入200个字符");
                }
                mLengthView.setText(inputContentLength + "/200");
                // Re-checked on every text change because an OTHER selection depends on the detail
                // text.
                check();
            }
        });
        // See onTouch: this lets the text scroll inside a scrolling parent.
        mInputContent.setOnTouchListener(this);
        // Three columns, matching the column count given to the divider decoration below.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setAutoMeasureEnabled(true);
        manager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        SmallBusAppraiseAdapter mAdapter = new SmallBusAppraiseAdapter(appRaises);
        // The same white drawable serves as both divider kinds, with 15 as the spacing arguments.
        Drawable drawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
        recyclerView.addItemDecoration(new DividerGridItemDecoration(drawable, drawable, 15, 15, 3));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes appRaises directly, which works because the adapter holds
                // this same list.
                AppRaise item = appRaises.get(position);
                if (item != null) {
                    item.isSelected = !item.isSelected;
                }
                mAdapter.notifyDataSetChanged();
                check();
            }
        });
        for (AppraiseLabel appraiseLabel : AppraiseLabel.values()) {
            // Keeps the 12 complaint labels from DRIVER_DETOUR to OTHER and skips the two review
            // groups.
            if (appraiseLabel.type >= 20 && appraiseLabel.type <= 31) {
                AppRaise appRaise = new AppRaise();
                appRaise.label = appraiseLabel;
                appRaises.add(appRaise);
            }
        }
        // The list is filled after the adapter is attached, so the adapter must be told to redraw.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Without "from", mFrom becomes -1 and submit uses the regular complaint endpoint.
     */
    public static void launch(Activity context, int ticketId) {
        Intent i = new Intent(context, SmallBusComplaintActivity.class);
        i.putExtra("ticket_id", ticketId);
        context.startActivityForResult(i, REQUEST_CODE);
    }

    public static void launch(Activity context, int ticketId, int From) {
        Intent i = new Intent(context, SmallBusComplaintActivity.class);
        i.putExtra("ticket_id", ticketId);
        i.putExtra("from", From);
        context.startActivityForResult(i, REQUEST_CODE);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_complaint_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
        // A missing extra gives -1, which is sent as the ticket id unchanged.
        int ticketId = getIntent().getIntExtra("ticket_id", -1);
        mFrom = getIntent().getIntExtra("from", -1);
        mCondition.ticketId = ticketId;
    }

    @Override
    protected SmallBusComplaintContract.ISmallBusComplaintPresenter initPresenter() {
        return new SmallBusComplaintPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "问题投诉";
    }

    @OnClick(R.id.button)
    public void onClick(View view) {
        String detail = mInputContent.getText().toString().trim();
        StringBuilder labelBuilder = new StringBuilder();
        for (AppRaise appRaise : appRaises) {
            if (appRaise.isSelected) {
                labelBuilder.append(appRaise.label.id);
                labelBuilder.append("#");
            }
        }
        String label = labelBuilder.toString();
        // The emptiness guard keeps substring off an empty string; each id is followed by '#', so
        // only one trailing '#' is removed.
        if (ValidateUtils.isNotEmptyText(label) && label.substring(label.length() - 1).equals("#")) {
            label = label.substring(0, label.length() - 1);
        }
        mCondition.complaintLabel = label;
        mCondition.detail = detail;
        // Either showError or showSuccess dismisses the dialog when the presenter answers.
        showProcessDialog();
        if (mFrom == 1) {
            mPresenter.addCityComplaint(mCondition);
        } else {
            mPresenter.addComplaint(mCondition);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.et_input_content) {
            if (canVerticalScroll(mInputContent)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, message);
    }

    @Override
    public void showSuccess() {
        dismissProcessDialog();
        // Sends back the launching intent, with its ticket_id and from extras, as the result data.
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
