/*
 * A dialog listing the stations of one bus line, from which the user picks where to get off. The
 * line and the boarding station come in as JSON arguments from newInstance and are parsed in
 * onViewCreated. The title and list are filled there, and the boarding station is scrolled to the
 * middle of the list after layout. A chosen station goes to the host ElecLineRideActivity through
 * selectOffStation, then the dialog closes. Bad or missing arguments only show a toast.
 */
package net.welnobex.ydbus.module.elecboard;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.util.ToastUtils;
import net.welnobex.ydbus.module.elecboard.adapter.BusLineSelectAdapter;

public class SelectDownStationFragment extends DialogFragment {

    @Bind(R.id.fragment_select_down_tv_line_name)
    TextView mFragmentSelectDownTvLineName;
    @Bind(R.id.fragment_select_down_rv)
    RecyclerView mFragmentSelectDownRv;
    /**
     * Height of the list in pixels, where -1 means not yet measured. It is measured on the first
     * posted scroll and reused after that.
     */
    private int rvHeight = -1;

    /**
     * Stores both objects as JSON under "line_detail" and "up_station", the keys onViewCreated
     * reads.
     */
    public static SelectDownStationFragment newInstance(BusLineDetail lineDetail, BusStation station){
        Bundle bundle = new Bundle();
        bundle.putString("line_detail", GsonUtils.toJson(lineDetail));
        bundle.putString("up_station", GsonUtils.toJson(station));
        SelectDownStationFragment selectDownStationFragment = new SelectDownStationFragment();
        selectDownStationFragment.setArguments(bundle);
        return selectDownStationFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,R.style.DialogFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if(dialog.getWindow() != null){
                // Sizes the dialog window to 80 percent of the screen in each direction; on a
                // 1080x1920 screen that gives 864x1536. This runs in onStart because the dialog's
                // window exists by then.
                dialog.getWindow().setLayout((int)(dm.widthPixels * 0.8),(int)(dm.heightPixels * 0.8));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // A tap outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.fragment_select_down_station, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments, empty strings, parse errors or null results all only toast and leave
        // the dialog with an empty list.
        if(bundle == null){
            ToastUtils.showToast(getContext(),R.string.inside_error);
        }else{
            String lineJson = bundle.getString("line_detail");
            String upStationJson = bundle.getString("up_station");
            if(StringUtils.isEmpty(lineJson) || StringUtils.isEmpty(upStationJson)){
                ToastUtils.showToast(getContext(),R.string.inside_error);
            }else{
                BusLineDetail lineDetail = null;
                BusStation upStation = null;
                try {
                    lineDetail = GsonUtils.fromJson(lineJson,BusLineDetail.class);
                    upStation = GsonUtils.fromJson(upStationJson,BusStation.class);
                } catch (Exception e) {
                    ToastUtils.showToast(getContext(),R.string.inside_error);
                    return;
                }

                if(lineDetail == null || upStation == null){
                    ToastUtils.showToast(getContext(),R.string.inside_error);
                }else{
                    // The title reads "lineName(start-end)", and the part after the line name is
                    // shown at 80 percent. For "12(A-B)" the span runs from index 2 to 7.
                    String lineTitle = lineDetail.lineName + "(" + lineDetail.startStation + "-" + lineDetail.endStation + ")";
                    SpannableString spannableString = new SpannableString(lineTitle);
                    spannableString.setSpan(new RelativeSizeSpan(0.8f),lineDetail.lineName.length(),spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mFragmentSelectDownTvLineName.setText(spannableString);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    mFragmentSelectDownRv.setLayoutManager(linearLayoutManager);
                    BusLineSelectAdapter lineSelectAdapter = new BusLineSelectAdapter();
                    lineSelectAdapter.setOnStationSelectListener(new BusLineSelectAdapter.OnStationSelectListener() {
                        @Override
                        public void onStationSelected(BusStation busStation) {
                            FragmentActivity activity = getActivity();
                            // Only an ElecLineRideActivity host receives the chosen station; the
                            // dialog is dismissed in every case.
                            if(activity instanceof ElecLineRideActivity){
                                ((ElecLineRideActivity)activity).selectOffStation(busStation);
                            }
                            SelectDownStationFragment.this.dismiss();
                        }
                    });
                    mFragmentSelectDownRv.setAdapter(lineSelectAdapter);
                    List<BusStation> stations = lineDetail.busStations;
                    // The adapter also receives the boarding station along with the line's
                    // stations.
                    lineSelectAdapter.setData(stations,upStation);
                    if(StringUtils.isNotEmpty(stations)){
                        int pos = -1;
                        // Finds the first station whose stationdId equals the boarding station's
                        // id; stations with a null id are skipped. If none matches, pos stays -1
                        // and no scroll happens.
                        for (int i = 0; i < stations.size(); i++) {
                            BusStation station = stations.get(i);
                            if(station.stationdId != null && station.stationdId.equals(upStation.stationdId)){
                                pos = i;
                                break;
                            }
                        }
                        if(pos != -1){
                            final int target = pos;
                            final RecyclerView rv = mFragmentSelectDownRv;
                            // The list has its height only after its first layout, so the offset
                            // is taken then.
                            rv.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(rvHeight == -1){
                                        rvHeight = rv.getBottom() - rv.getTop();
                                    }
                                    // Using half the list height as the offset places the target
                                    // row's top at the middle of the list. With a list 1000 px
                                    // tall the row starts 500 px down.
                                    linearLayoutManager.scrollToPositionWithOffset(target,rvHeight / 2);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears both view fields, since the fragment can outlive its destroyed view.
        ButterKnife.unbind(this);
    }
}
