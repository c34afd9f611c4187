/*
 * Shows one complaint's details: its selected labels as grey chips in a three-column grid, the
 * free-text detail, and a two-step timeline of submission and result. launch passes the
 * PassengerComplaint as the "data" extra. initData reads it back, builds the grid through
 * initView, turns the "#"-separated label ids into AppRaise items for the adapter, and then styles
 * the timeline. Status 0 is shown as pending and any other status as processed.
 */
package net.welnobex.ydbus.module.user.complaint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.AppRaise;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.module.smallbus.custom.AppraiseLabel;
import net.welnobex.ydbus.module.carpool.module.smallbus.custom.SmallBusAppraiseAdapter;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.widget.DividerGridItemDecoration;

/**
 * 投诉信息详情页
 */
public class ComplaintProcessDetailActivity extends AppBaseActivity<ComplaintProcessDetailContract.IComplaintProcessDetailView, ComplaintProcessDetailContract.IComplaintProcessDetailPresenter> implements ComplaintProcessDetailContract.IComplaintProcessDetailView {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_appraise_label)
    RecyclerView recyclerView;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_date_start)
    TextView tvDataStart;
    @BindView(R.id.tv_date_process)
    TextView tvDateProcess;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.point)
    ImageView ivPoint;
    @BindView(R.id.point_process)
    ImageView ivPointProcess;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_process_title)
    TextView tvProcessTitle;

    /**
     * Starts empty and is handed to the adapter in initView; the real labels arrive later through
     * resetData.
     */
    private List<AppRaise> appRaises = new ArrayList<>();

    private SmallBusAppraiseAdapter mAdapter;

    private PassengerComplaint passengerComplaint;

    /**
     * Needs passengerComplaint to be set first: the object returned by requestBaseInit gets the
     * complaint time as its text, because getPageTitle returns null.
     */
    private void initView() {
        requestBaseInit(toolbar, getPageTitle()).setText(passengerComplaint.complaintTime);
        // Three columns; auto-measure and disabled nested scrolling let the grid size to all its
        // chips inside the page's scrolling layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new SmallBusAppraiseAdapter(appRaises);
        Drawable drawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
        // White is used as the drawable in both directions between chips.
        recyclerView.addItemDecoration(new DividerGridItemDecoration(drawable, drawable, 15, 15, 3));
        recyclerView.setAdapter(mAdapter);
    }

    public static void launch(Context mContext, PassengerComplaint passengerComplaint) {
        Intent intent = new Intent(mContext, ComplaintProcessDetailActivity.class);
        // Stored under the key "data", which initData reads back with getSerializableExtra.
        intent.putExtra("data", passengerComplaint);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_complaint_process_detail;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without the extra the method returns before initView, so the adapter is never created
        // and the views keep their layout defaults.
        if ((this.passengerComplaint = (PassengerComplaint) getIntent().getSerializableExtra("data")) == null) {
            return;
        }

        //显示界面
        initView();
        //显示标签
        List<AppRaise> list = new ArrayList<>();
        // The label ids are joined by "#". For "21#25" the chips come out in that order, each from
        // the first enum label with that id and type 20 to 31.
        String cmLabel = this.passengerComplaint.complaintLabel;
        if (ValidateUtils.isNotEmptyText(cmLabel)) {
            String[] labels = cmLabel.split("#");
            AppraiseLabel[] smallBusLabels = AppraiseLabel.values();
            for (String label : labels) {
                for (AppraiseLabel smallBusLabel : smallBusLabels) {
                    // Ids with no match add nothing; a non-numeric piece makes parseInt throw
                    // NumberFormatException.
                    if (smallBusLabel.type >= 20 && smallBusLabel.type <= 31 && Integer.parseInt(label) == smallBusLabel.id) {
                        AppRaise appRaise = new AppRaise();
                        appRaise.label = smallBusLabel;
                        // Chips are drawn unselected and grey, as a read-only record of the
                        // choice.
                        appRaise.isSelected = false;
                        appRaise.isGray = true;
                        list.add(appRaise);
                        break;
                    }
                }
            }
        }
        // Replaces the adapter's data with the parsed labels, which may be an empty list.
        mAdapter.resetData(list);

        tvDetail.setText(this.passengerComplaint.detail);

        //显示状态
        if (this.passengerComplaint.status == 0) {
            //状态为待处理

            //第一步的日期和时间
            String date = DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM__DD_HH_MM, DateTimeUtils.format_YYYY_MM_DD, this.passengerComplaint.complaintTime);
            // Pending branch (status 0): the complaint time is split into a date line and a time
            // line with the DateTimeUtils formats, and both the start step and the processing step
            // show it.
            String time = DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM__DD_HH_MM, DateTimeUtils.FORMAT_TIME, this.passengerComplaint.complaintTime);

            tvDataStart.setText(date + "\n" + time);
            tvDateProcess.setText(date + "\n" + time);
            // The processing step is highlighted: dark date, blue point and title, while the final
            // step gets a grey point, an empty date and the grey "待处理完成" text.
            tvDateProcess.setTextColor(getResources().getColor(R.color.FF222222));
            tvDate.setText("");
            ivPointProcess.setImageResource(R.drawable.ic_process_point);
            ivPoint.setImageResource(R.drawable.ic_process_point_gray);
            tvProcessTitle.setText("处理中");
            tvProcessTitle.setTextColor(getResources().getColor(R.color.FF1B6FFF));
            tvTitle.setText("待处理完成");
            tvTitle.setTextColor(Color.parseColor("#FF979797"));
            tvDesc.setText("");
        } else {
            //状态为已处理

            //第一步的日期和时间
            String date = DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM__DD_HH_MM, DateTimeUtils.format_YYYY_MM_DD, this.passengerComplaint.complaintTime);
            // Processed branch (any non-zero status): the first two steps still show the complaint
            // time, but the processing step turns grey.
            String time = DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM__DD_HH_MM, DateTimeUtils.FORMAT_TIME, this.passengerComplaint.complaintTime);

            tvDataStart.setText(date + "\n" + time);
            tvDateProcess.setText(date + "\n" + time);
            tvDateProcess.setTextColor(Color.parseColor("#FF979797"));

            //处理完成日期和时间
            String date1 = DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM__DD_HH_MM, DateTimeUtils.format_YYYY_MM_DD, this.passengerComplaint.dealTime);
            // The final step shows dealTime, split into date and time in the same way as the
            // complaint time.
            String time1 = DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM__DD_HH_MM, DateTimeUtils.FORMAT_TIME, this.passengerComplaint.dealTime);
            tvDate.setText(date1 + "\n" + time1);

            ivPointProcess.setImageResource(R.drawable.ic_process_point_gray);
            // The highlight moves to the final step, with its point and "已处理" in blue.
            ivPoint.setImageResource(R.drawable.ic_process_point);
            tvProcessTitle.setText("处理中");
            tvProcessTitle.setTextColor(Color.parseColor("#FF979797"));
            tvTitle.setText("已处理");
            tvTitle.setTextColor(getResources().getColor(R.color.FF1B6FFF));

            // Writes the handling method and the customer-service reply on two lines, each with
            // its label.
            tvDesc.setText("处理方式：" + this.passengerComplaint.dealResult + "\n客服回复：" + this.passengerComplaint.handleRemark);

        }
    }

    @Override
    protected ComplaintProcessDetailContract.IComplaintProcessDetailPresenter initPresenter() {
        // No presenter is created; the base class receives null.
        return null;
    }
}
