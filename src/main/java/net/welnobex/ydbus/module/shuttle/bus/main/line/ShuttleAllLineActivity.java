/*
 * Screen that lists shuttle lines for one city area, page by page, and lets the user narrow them
 * by area, running status and seat type. initData builds the adapter, fills mCondition from the
 * launch intent, the operating city and the logged-in user, and asks the presenter for the first
 * lines. Every filter pick resets pageNo to 1 and queries again, while scrolling to the end raises
 * pageNo by one. The presenter answers through showLineSuccess or showError, and both use the
 * adapter's loading-more state to tell a fresh list from an appended page. Tapping a row opens
 * line details, and tapping a row's child view opens ticket buying with the selected schedule.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.line;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.CityAreaRes;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCityArea;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.main.line.viewmode.AlllineMode;
import net.welnobex.ydbus.module.shuttle.bus.main.line.viewmode.ImpItemSelect;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ShuttleAllLineActivity extends AppBaseActivity<ShuttleAllLineContract.IShuttleAllLineView, ShuttleAllLineContract.IShuttleAllLinePresenter> implements ShuttleAllLineContract.IShuttleAllLineView, BaseRecyclerViewAdapter.OnLoadingMoreListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {


	private AlllineMode mAlllineMode;
	/**
	 * Passed to the adapter in initData. The click handlers look rows up here by adapter position.
	 */
	private List<ShuttleLine> mShuttleLines = new ArrayList<>();

	private ShuttleAllLineAdapter mAdapter;

	/**
	 * One query object, changed in place (filters, areaId, pageNo) and sent again on every
	 * request.
	 */
	private ShuttleAllLineCondition mCondition = new ShuttleAllLineCondition();

	@BindView(R.id.allline_selelct_ly)
	LinearLayout alllineMainLy;
	@BindView(R.id.allline_tv_selected1)
	TextView tvSelected1;
	@BindView(R.id.allline_tv_selected2)
	TextView tvSelected2;
	@BindView(R.id.allline_tv_selected3)
	TextView tvSelected3;
	@BindView(R.id.alline_triangle_v1)
	ImageView triangle_v1;
	@BindView(R.id.alline_triangle_v2)
	ImageView triangle_v2;
	@BindView(R.id.alline_triangle_v3)
	ImageView triangle_v3;
	@BindView(R.id.allline_recyclerView)
	RecyclerView mRecyclerView;

	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	@BindView(R.id.state_layout)
	StateViewLayout mStateView;

	/**
	 * Stays null until initAreaList parses a stored list. While it is null, the area menu offers
	 * only the 全部 entry.
	 */
	private List<CityAreaRes> mCityAreaResList;

	private void initAreaList() {
		// The default is a single space, which TextUtils.isEmpty does not count as empty, so the
		// parse below runs even when nothing was stored.
		String areaList = (String) SharedPreferenceUtils.getParam(this, "file_list_area", " ");
		if (!TextUtils.isEmpty(areaList)) {
			mCityAreaResList = GsonUtils.jsonToObjectList(areaList, CityAreaRes.class);
		}
	}

	/**
	 * Opens the screen with no area extra, so initData falls back to the operating city or to the
	 * whole city.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, ShuttleAllLineActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getContentView() {
		return R.layout.module_shuttle_activity_all_line_ui;
	}

	@Override
	protected Status getCurrentStatus() {
		return Status.STATUS_LOADING;
	}

	@Override
	protected String getPageTitle() {
		return "线路查询";
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mAlllineMode = new AlllineMode();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new ShuttleAllLineAdapter(mShuttleLines);
		mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无线路", R.drawable.ic_empty_custom_line));
		ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
		mAdapter.setOnLoadingMoreListener(this);
		mAdapter.setOnRecyclerViewItemClickListener(this);
		mAdapter.setOnRecyclerViewItemChildClickListener(this);
		// Set only by the launch overload that takes an area. It is null after the plain launch.
		ShuttleCityArea cityArea = (ShuttleCityArea) getIntent().getSerializableExtra("data");
		OperationCity city = App.getInstance().getOperationCity();
		mCondition.deviceId = App.getInstance().getDeviceId();
		mCondition.userId = UserKeeper.getInstance().getUserId();
		mCondition.token = UserKeeper.getInstance().getToken();

		// With no area passed, build one for the whole operating city: areaId -1, with the city
		// name used as the title.
		if (city != null && cityArea == null) {
			cityArea = new ShuttleCityArea();
			cityArea.areaId  = -1;
			cityArea.district = city.name;
		}

		// Reached only when there is neither an area extra nor an operating city. The fixed page
		// title is shown, and areaId -1 still selects the whole city.
		if (cityArea == null) {
			requestBaseInit(mToolbar, getPageTitle());
			mCondition.areaId = -1;//默认全城
		} else {
			requestBaseInit(mToolbar, cityArea.district);
			mCondition.areaId = cityArea.areaId;
		}
		showProcessDialog(true);
		mPresenter.queryLinesByAreaId(mCondition);
		initAreaList();
		// Resets the stored choice for each filter menu to its first label, under the keys that
		// onClick passes to showMoreTabs.
		SharedPreferenceUtils.setParam(this, "file_list_area_q", "全部");
		SharedPreferenceUtils.setParam(this, "file_list_area_y", "运营线路");
		SharedPreferenceUtils.setParam(this, "file_list_area_z", "全部");
	}

	@OnClick({R.id.allline_selelct_ly1, R.id.allline_selelct_ly2, R.id.allline_selelct_ly3})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.allline_selelct_ly1:
				tvSelected1.setSelected(true);
				triangle_v1.setSelected(true);
				// Entry 0 is 全部, followed by the district names in the order of mCityAreaResList.
				final List<String> list = new ArrayList<>();
				list.add("全部");
				if (mCityAreaResList != null) {
					for (CityAreaRes res : mCityAreaResList) {
						String s = res.district;
						if (s != null)
							list.add(s);
					}
				}

				mAlllineMode.showMoreTabs(alllineMainLy, list, this, "file_list_area_q", new ImpItemSelect() {
					@Override
					public void onDismiss() {
						tvSelected1.setSelected(false);
						triangle_v1.setSelected(false);
					}

					@Override
					public void onItemClick(int position) {
						tvSelected1.setSelected(false);
						triangle_v1.setSelected(false);
						// Any changed filter starts again from page 1.
						mCondition.pageNo = 1;
						// Reset to the whole city before the branch, so picking 全部 keeps -1 and
						// any other row overwrites it.
						mCondition.areaId = -1;
						if (position == 0) {
							tvSelected1.setText("全部");
						} else {
							// position - 1 skips the leading 全部 entry: row 2 maps to
							// mCityAreaResList index 1.
							CityAreaRes cityAreaRes = mCityAreaResList.get(position - 1);
							tvSelected1.setText(cityAreaRes.district);
							mCondition.areaId = cityAreaRes.areaId;
						}
						showProcessDialog(true);
						mPresenter.queryLinesByAreaId(mCondition);

					}
				});
				break;
			case R.id.allline_selelct_ly2:
				tvSelected2.setSelected(true);
				triangle_v2.setSelected(true);
				final List<String> list1 = new ArrayList<>();
				list1.add("全部");
				list1.add("运营线路");
				list1.add("停运线路");
				mAlllineMode.showMoreTabs(alllineMainLy, list1, this, "file_list_area_y", new ImpItemSelect() {
					@Override
					public void onDismiss() {
						tvSelected2.setSelected(false);
						triangle_v2.setSelected(false);
					}

					@Override
					public void onItemClick(int position) {
						tvSelected2.setSelected(false);
						triangle_v2.setSelected(false);
						tvSelected2.setText(list1.get(position));
						// Maps rows to status values: 全部 (0) → -1, 运营线路 (1) → 0, 停运线路 (2) → 1.
						mCondition.lineBuyStatus = position - 1;
						mCondition.pageNo = 1;
						showProcessDialog(true);
						mPresenter.queryLinesByAreaId(mCondition);
					}
				});
				break;
			case R.id.allline_selelct_ly3:
				tvSelected3.setSelected(true);
				triangle_v3.setSelected(true);
				final List<String> list2 = new ArrayList<>();
				list2.add("全部");
				list2.add("不限座");
				list2.add("一人一座");
				mAlllineMode.showMoreTabs(alllineMainLy, list2, this, "file_list_area_z", new ImpItemSelect() {
					@Override
					public void onDismiss() {
						tvSelected3.setSelected(false);
						triangle_v3.setSelected(false);
					}

					@Override
					public void onItemClick(int position) {
						tvSelected3.setSelected(false);
						triangle_v3.setSelected(false);
						tvSelected3.setText(list2.get(position));
						// Same shift for seats: 全部 → -1, 不限座 → 0, 一人一座 → 1.
						mCondition.seatType = position - 1;
						mCondition.pageNo = 1;
						showProcessDialog(true);
						mPresenter.queryLinesByAreaId(mCondition);
					}
				});

				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAlllineMode = null;
	}

	@Override
	public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
		// Starts from the row's own stops. The first schedule marked isSelected, if any, then
		// supplies the time and option index, and replaces each stop it sets.
		ShuttleLine shuttleLine = mShuttleLines.get(position);
		ShuttleStop onStop = shuttleLine.onStop;
		ShuttleStop offStop = shuttleLine.offStop;
		List<ShuttleSchedule> scheduleList = shuttleLine.scheduleList;
		ShuttleSchedule checkedSchedule = null;
		if (scheduleList != null && scheduleList.size() > 0) {
			for (int i = 0; i < scheduleList.size(); i++) {
				ShuttleSchedule schedule = scheduleList.get(i);
				if (schedule.isSelected) {
					checkedSchedule = schedule;
					break;
				}
			}
		}
		String time = "";
		// With no selected schedule, the ticket page gets an empty time and option 0.
		int optionsId = 0;
		if (null != checkedSchedule) {
			time = checkedSchedule.time;
			optionsId = checkedSchedule.opIdx;
			if (null != checkedSchedule.onStop) {
				onStop = checkedSchedule.onStop;
			}
			if (null != checkedSchedule.offStop) {
				offStop = checkedSchedule.offStop;
			}
		}
		// The ticket page opens only when isShuttleLogin returns true.
		if(isShuttleLogin()) {
			ShuttleBuyTicketActivity.launch(this, shuttleLine.lineId, onStop, offStop, time, optionsId);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		ShuttleLine shuttleLine = mShuttleLines.get(position);

		// use the selected schedule's option index, if any
		List<ShuttleSchedule> scheduleList = shuttleLine.scheduleList;
		ShuttleSchedule checkedSchedule = null;
		if (scheduleList != null && scheduleList.size() > 0) {
			for (int i = 0; i < scheduleList.size(); i++) {
				ShuttleSchedule schedule = scheduleList.get(i);
				if (schedule.isSelected) {
					checkedSchedule = schedule;
					break;
				}
			}
		}
		int optionsId = 0;
		// Without a selected schedule the detail page gets option 0.
		if (null != checkedSchedule) optionsId = checkedSchedule.opIdx;

		// Stops are passed as null, so only the line id and the option index reach the detail
		// page.
		ShuttleLineDetailActivity2.launch(this, shuttleLine.lineId, null, null, optionsId);
	}


	@Override
	public void requestMoreData() {
		// Advance the page before asking. showError steps it back if this load fails.
		mCondition.pageNo++;
		showProcessDialog(true);
		mPresenter.queryLinesByAreaId(mCondition);
	}

	@Override
	public void showError(String message) {
		toastMsg(message);
		dismissProcessDialog();
		// A failed load-more rolls pageNo back, so the next attempt asks for the same page again.
		if (mAdapter.isLoadingMore()) {
			mCondition.pageNo--;
			mAdapter.loadMoreFailure();
		} else {
			// For a failed first page or filter query, tapping the state layout's error view
			// repeats the same query.
			mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showProcessDialog(true);
					mPresenter.queryLinesByAreaId(mCondition);
				}
			});
		}
	}

	@Override
	public void showLineSuccess(List<ShuttleLine> list) {
		dismissProcessDialog();

		// During load-more the page is appended, and otherwise it replaces the list. An empty page
		// marks the end: a response with 0 lines gives false, so no further pages are requested.
		if (mAdapter.isLoadingMore()) {
			mAdapter.loadMoreFinish(list.size() > 0, list);
		} else {
			mAdapter.setHasMore(list.size() > 0);
			mAdapter.resetData(list);
		}

	}


	@Override
	protected ShuttleAllLineContract.IShuttleAllLinePresenter initPresenter() {
		return new ShuttleAllLinePresenter(mLifecycleProvider, getHandler());
	}

	/**
	 * The area travels in the "data" extra, which initData reads back as a ShuttleCityArea.
	 */
	public static void launch(Context context, ShuttleCityArea cityArea) {
		Intent intent = new Intent(context, ShuttleAllLineActivity.class);
		intent.putExtra("data", cityArea);
		context.startActivity(intent);
	}
}
