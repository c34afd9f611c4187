/*
 * A bottom-sheet dialog that lets the user pick where to get off on a bus line. newInstance stores
 * the line detail and the boarding station as JSON, plus two list positions, in the arguments.
 * onViewCreated parses them, fills the header and list, and restores an earlier choice. It then
 * scrolls toward the boarding station's row. Tapping a row records that row's position and station
 * and enables the confirm button. Confirm passes the station to an ElecLineRideActivity host,
 * unless it is the boarding position, and then closes the dialog.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.transport.elecboard.adapter.BusLineSelectAdapter;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 下车站点
 */
public class SelectDownStationFragment extends DialogFragment{

    public static final String LINE_DETAIL = "line_detail";
    public static final String UP_STATION = "up_station";

    /**
     * Position of the chosen alighting row; it is -1 until the arguments or a tap set it.
     */
    private int mCurrenPosition = -1;
    /**
     * List height in pixels, measured once after the first layout and then reused; -1 means not
     * yet measured.
     */
    private int mListHeight = -1;
    private BusStation mCurrenStation;
    private Unbinder mBind;
    /**
     * Position of the boarding station, compared against the chosen position so the two cannot be
     * the same.
     */
    private int mUpSelect;

    @BindView(R.id.fragment_select_down_tv_line_name)
    TextView mFragmentSelectDownTvLineName;
    @BindView(R.id.select_down_ok)
    TextView mSelectOk;
    @BindView(R.id.fragment_select_start_station)
    TextView mTvStart;
    @BindView(R.id.fragment_select_end_station)
    TextView mTvEnd;
    @BindView(R.id.fragment_select_down_rv)
    RecyclerView mFragmentSelectDownRv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here because DialogFragment reads it when it builds the dialog,
        // which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.fragment_select_down_station, container, false);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        mBind = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * select is the alighting position chosen earlier and upSelect is the boarding position; both
     * are read back in onViewCreated.
     */
    public static SelectDownStationFragment newInstance(BusLineDetail detail, BusStation station, int select,int upSelect){
        Bundle args = new Bundle();
        args.putString(LINE_DETAIL, GsonUtils.toJson(detail));
        args.putString(UP_STATION, GsonUtils.toJson(station));
        args.putInt("KEY_SELECTED",select);
        args.putInt("KEY_SELECTED_UP",upSelect);
        SelectDownStationFragment fragment = new SelectDownStationFragment();
        fragment.setArguments(args);
        return  fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views are cleared when the view is destroyed, while the fragment itself may live
        // on.
        mBind.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // dm holds the activity display size; the height below is 90% of it, so a 2000 px
            // screen gives an 1800 px dialog.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.PopwindowAnimation);
                WindowManager.LayoutParams params = window.getAttributes();
                params.x = 0;
                WindowManager windowManager = (WindowManager) App.Instance().getSystemService(Context.WINDOW_SERVICE);
                int height = windowManager.getDefaultDisplay().getHeight();
                // The vertical offset is set to the full display height taken from the
                // application's window service.
                params.y = height;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = (int) (dm.heightPixels * 0.9);
                // Pushes the changed attributes to the window so the new size, position and
                // animation take effect.
                dialog.onWindowAttributesChanged(params);
            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every failed step below shows the same internal-error toast and returns, which leaves
        // the list empty.
        Bundle bundle = getArguments();
        if (bundle == null) {
            ToastUtils.showToast(getContext(),R.string.inside_error);
            return;
        }
        String busLineDetailJson=bundle.getString(LINE_DETAIL);
        String upSelectStr =bundle.getString(UP_STATION);
        // If this key is absent, the value defaults to 0, while the boarding key below defaults to
        // -1.
        mCurrenPosition = bundle.getInt("KEY_SELECTED");
        mUpSelect=bundle.getInt("KEY_SELECTED_UP",-1);
        if (ValidateUtils.isEmptyText(busLineDetailJson)||ValidateUtils.isEmptyText(upSelectStr)){
            ToastUtils.showToast(getContext(), R.string.inside_error);
            return;
        }
        BusLineDetail finalBusLineDetail;
        BusStation finalBusStation;
        // Parsing errors are caught so that bad arguments give a toast instead of a crash.
        try {
            finalBusLineDetail = GsonUtils.fromJson(busLineDetailJson, BusLineDetail.class);
            finalBusStation = GsonUtils.fromJson(upSelectStr, BusStation.class);
        } catch (Exception e) {
            ToastUtils.showToast(getContext(), R.string.inside_error);
            return ;
        }
        if (finalBusLineDetail == null || finalBusStation == null) {
            ToastUtils.showToast(getContext(), R.string.inside_error);
            return;
        }
        mFragmentSelectDownTvLineName.setText(finalBusLineDetail.lineName);
        mTvStart.setText(finalBusLineDetail.startStation);
        mTvEnd.setText(finalBusLineDetail.endStation);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mFragmentSelectDownRv.setLayoutManager(mLayoutManager);
        BusLineSelectAdapter adapter = new BusLineSelectAdapter();
        adapter.setOnItemClickListener(new BusLineSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemSelectClick(int postion) {
               mSelectOk.setEnabled(true);
                mCurrenPosition = postion;
               mCurrenStation =  finalBusLineDetail.busStations.get(mCurrenPosition);
            }
        });
        mFragmentSelectDownRv.setAdapter(adapter);
        List<BusStation> busStations = finalBusLineDetail.busStations;
        adapter.setBusStations(busStations, finalBusStation,mCurrenPosition);
        //如果之前选过，则滑动到那个位置，并且按钮可以点击
        if (mCurrenPosition>0) {
            mSelectOk.setEnabled(true);
            mFragmentSelectDownRv.scrollToPosition(mCurrenPosition);
            mCurrenStation =  finalBusLineDetail.busStations.get(mCurrenPosition);
        }
        // The scroll target starts as the restored alighting position, but the first station whose
        // stationdId matches the boarding station replaces it. With the boarding station at index
        // 3, the list centres on row 3.
        if (ValidateUtils.isNotEmptyList(busStations)) {
            int targetPosition = mCurrenPosition;
            for (int i = 0; i < busStations.size(); i++) {
                String stationdId = busStations.get(i).stationdId;
                if (stationdId != null && stationdId.equals(finalBusStation.stationdId)) {
                        targetPosition = i;
                        break;
                }
            }
			// A target of -1 happens only when no restored position exists and no id matched, and
			// then no scroll is posted.
			if (targetPosition != -1) {
				// An offset of half the list height places the target row near the middle; with an
				// 800 px list, the row's top sits 400 px down.
				// The list has its height only after its first layout, so the offset is taken then.
				final int target = targetPosition;
				final RecyclerView rv = mFragmentSelectDownRv;
				rv.post(new Runnable() {
					@Override
					public void run() {
						if (mListHeight == -1) {
							mListHeight = rv.getBottom() - rv.getTop();
						}
						// This runs after the scrollToPosition above, so the boarding station's
						// placement wins over the restored choice.
						mLayoutManager.scrollToPositionWithOffset(target, mListHeight / 2);
					}
				});
			}
        }
    }

    @OnClick({R.id.select_down_close, R.id.select_down_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_down_ok:
                // Positions are compared, not station ids: with boarding at 2 and row 2 chosen, a
                // toast appears and the dialog stays open.
                if (mUpSelect==mCurrenPosition){
                    Toast.makeText(getContext(), "下车站点不能与上车站点相同", Toast.LENGTH_LONG).show();
                    return;
                }

                FragmentActivity activity = getActivity();
                if (activity instanceof ElecLineRideActivity) {
                    ((ElecLineRideActivity) activity).onOffStationSelect(mCurrenStation, true);
                }
                // The dialog closes even if the host is not an ElecLineRideActivity, in which case
                // no station is passed on.
                dismiss();
                break;
            case R.id.select_down_close:
                dismiss();
                break;
        }
    }
}
