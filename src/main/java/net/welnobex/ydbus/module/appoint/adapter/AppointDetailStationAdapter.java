/*
 * Renders a strip of stops for one line, one row per AppointLineStop, and draws live bus markers
 * taken from a list of EtaLineInfo. convert first hides every bus marker on the recycled row. It
 * then sets the dots, connector lines and selection styling from the stop, and last calls
 * setBusPositionShow to switch on markers whose busPosition points at this row. setEtaInfo and
 * setEtaModel replace shared state and redraw all rows. Taps on the row, the station image or the
 * navigation icon store the tapped position in mCurrentPosition and pass it to the
 * StationOnClickIpm listener.
 */
package net.welnobex.ydbus.module.appoint.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineStop;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;

public class AppointDetailStationAdapter extends BaseRecyclerViewAdapter<AppointLineStop> {
    private boolean isEta = false;
    /**
     * Row index of the last tapped or externally set stop. convert never resets it, so it persists
     * across rebinds; setBusPositionShow reads it.
     */
    private int mCurrentPosition = 0;
    /**
     * Bus entries scanned once for each bound row, stored without copying; null means no markers
     * are drawn.
     */
    private List<EtaLineInfo> etaList;
    private StationOnClickIpm mOnItemClicksIpm;

    public boolean isEta() {
        return isEta;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep what they were bound with
     * until their next rebind.
     */
    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    /**
     * Replaces the ETA list and rebinds every row, so the markers move to the new positions.
     */
    public void setEtaInfo(List<EtaLineInfo> etaInfo) {
        this.etaList = etaInfo;
        notifyDataSetChanged();
    }

    public void setEtaModel(boolean isEta) {
        this.isEta = isEta;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(StationOnClickIpm itemClicksIpm) {
        mOnItemClicksIpm = itemClicksIpm;
    }

    public AppointDetailStationAdapter(@NonNull List<AppointLineStop> data) {
        super(R.layout.appoint_item_line_detail_station, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final AppointLineStop item) {
        ImageView iv_arrow_down = holder.getView(R.id.iv_arrow_down);
        TextView farTv = holder.getView(R.id.tv_station_time);
        ImageView nearIv = holder.getView(R.id.iv_station_bus);
        View leftView = holder.getView(R.id.view_station_left);
        View rightView = holder.getView(R.id.view_station_right);
        TextView stationName = holder.getView(R.id.adapter_bus_line_tv_station_name);
        ImageView goStationImage = holder.getView(R.id.iv_station_image);
        ImageView goNavigation = holder.getView(R.id.iv_station_navigation);
        View runLayout = holder.getView(R.id.ll_run_layout);
        View etaLine = holder.getView(R.id.eta_line);
        ImageView runBus = holder.getView(R.id.adapter_bus_line_iv_run_bus);
        View tv_station_distination = holder.getView(R.id.adapter_bus_line_tv_station_distnation);

        // The position is read when the tap happens, not at bind time, so the reported index is
        // the row's place in the adapter at that moment.
        holder.setOnClickListener(R.id.iv_station_image, v -> {
            mCurrentPosition = holder.getAdapterPosition();
            if (mOnItemClicksIpm != null) {
                mOnItemClicksIpm.OnItemClicksIpm(goStationImage, item, holder.getAdapterPosition());
            }
        });

        holder.setOnClickListener(R.id.iv_station_navigation, v -> {
            mCurrentPosition = holder.getAdapterPosition();
            if (mOnItemClicksIpm != null) {
                mOnItemClicksIpm.OnItemClicksIpm(goNavigation, item, holder.getAdapterPosition());
            }
        });


        // A recycled holder may still show markers from an earlier stop. These views are hidden
        // here, and only setBusPositionShow turns them back on.
        nearIv.setVisibility(View.INVISIBLE);
        farTv.setVisibility(View.GONE);
        runBus.setVisibility(View.INVISIBLE);
        holder.setVisible(R.id.ll_left_layout, false);
        View stly = holder.getView(R.id.item_station_ly);
        holder.setOnClickListener(R.id.item_station_ly, v -> {
            mCurrentPosition = holder.getAdapterPosition();
            if (mOnItemClicksIpm != null) {
                mOnItemClicksIpm.OnItemClicksIpm(stly, item, holder.getAdapterPosition());
            }
        });
        // Type 0 stops use the large dot and any other type uses the yellow point; a selected stop
        // uses the selection icon whatever its type.
        int type = item.type;
        if (type == 0) {
            holder.setImageResource(R.id.iv_station_icon, !item.isSelected ? R.drawable.ic_line_detail_on_big : R.drawable.iv_station_select_icon);
        } else {
            holder.setImageResource(R.id.iv_station_icon, !item.isSelected ? R.drawable.icon_yellow_point : R.drawable.iv_station_select_icon);
        }
        // The first row hides its left connector and the last row its right one, so the strip has
        // no loose line ends.
        if (holder.getAdapterPosition() == 0) {
            leftView.setVisibility(View.INVISIBLE);
        } else {
            leftView.setVisibility(View.VISIBLE);
        }

        // On the last row the run layout is removed; setBusPositionShow can show it again when a
        // bus entry points past the final stop.
        if (holder.getAdapterPosition() == mData.size() - 1) {
            rightView.setVisibility(View.INVISIBLE);
            runLayout.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.VISIBLE);
            runLayout.setVisibility(View.VISIBLE);
            etaLine.setVisibility(View.VISIBLE);
        }
        if (item.isNearbyStop) {
            tv_station_distination.setVisibility(View.VISIBLE);
        } else {
            tv_station_distination.setVisibility(View.INVISIBLE);
        }
        // Only stops whose name contains "地铁" get the station image button; a null name hides it.
        if (item.stopName != null && item.stopName.contains("地铁")) {
            goStationImage.setVisibility(View.VISIBLE);
        } else {
            goStationImage.setVisibility(View.GONE);
        }
        // Selection changes the name colour and weight and reveals the navigation icon and arrow;
        // every branch sets all four views, so recycled rows carry nothing over.
        if (item.isSelected) {
            stationName.setTextColor(Color.parseColor("#FF03B57E"));
            stationName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            goNavigation.setVisibility(View.VISIBLE);
            iv_arrow_down.setVisibility(View.VISIBLE);
        } else {
            stationName.setTextColor(Color.parseColor("#FF222222"));
            stationName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            goNavigation.setVisibility(View.INVISIBLE);
            iv_arrow_down.setVisibility(View.INVISIBLE);
        }
        stationName.setText(ShuttleUtil.getStopName(item.stopName));
        LogUtils.d("getAdapterPosition",holder.getAdapterPosition() + " getAdapterPosition = " + holder.getBindingAdapterPosition());
        // Must run after the resets above, because it only switches markers on and never hides
        // them.
        setBusPositionShow(runBus, nearIv, runLayout, etaLine, holder);
    }

    /**
     * Shows the bus icons of this row according to the bus positions in the ETA list.
     */
    private void setBusPositionShow(ImageView runBus, ImageView nearIv, View runLayout, View etaLine, BaseViewHolder holder) {
        // With a null list the row keeps the markers hidden by convert.
        if (etaList != null) {
            LogUtils.d("lineBusETAdd", "etaList size = " + etaList.size());
            for (EtaLineInfo info : etaList) {
                String busPosition = info.busPosition;
                // An entry without a usable position, or with status 1 or 8, is skipped, and the
                // scan goes on with later entries.
                if (TextUtils.isEmpty(busPosition) || busPosition.contains("null") || info.etaStatus == 1 || info.etaStatus == 8) {
                    continue;
                }
                // A value containing ">" places the bus after the stop whose number comes before
                // the ">". A plain number places it at that stop.
                if (busPosition.contains(">")) {
                    // For example "3>" gives 3 and "12>" gives 12.
                    int position = Integer.valueOf(busPosition.substring(0, busPosition.indexOf(">")));
                    // Stop numbers start at 1 and rows at 0, so "3>" matches row 2. A number of 0
                    // never matches here and goes to the next branch.
                    if (position != 0 && position == holder.getBindingAdapterPosition() + 1) {
                        // When the number reaches mData.size(), e.g. "5>" on a five-stop line at
                        // row 4, the run layout is shown without its ETA line and the scan ends
                        // for this row.
                        if (position >= mData.size()) {
                            runLayout.setVisibility(View.VISIBLE);
                            etaLine.setVisibility(View.INVISIBLE);
                            return;
                        } else {
                            runBus.setVisibility(View.VISIBLE);
                            if (position > mCurrentPosition) {
                                runBus.setImageResource(R.drawable.icon__stop_bus);
                                LogUtils.d("lineBusETAdd", "111 --- mCurrentPosition = " + mCurrentPosition + " getAdapterPosition = " + holder.getBindingAdapterPosition() + "  busPosition = " + position);
                            } else {
                                runBus.setImageResource(R.drawable.icon__stop_bus);
                                LogUtils.d("lineBusETAdd", " 222--- mCurrentPosition = " + mCurrentPosition + " getAdapterPosition = " + holder.getBindingAdapterPosition() + "  busPosition = " + position);
                            }
                        }
                    } else if (holder.getBindingAdapterPosition() == 0 && position == 0) {
                        LogUtils.d("lineBusETAdd", busPosition + " 显示--- mCurrentPosition = " + mCurrentPosition + " getAdapterPosition = " + holder.getBindingAdapterPosition() + "  busPosition = " + position);
                        holder.setVisible(R.id.ll_left_layout, true);
                    }
                } else {
                    // For example "3" matches row 2 and shows nearIv there. The loop keeps going,
                    // so later entries can mark the same row again.
                    int position = Integer.valueOf(busPosition);
                    if (position == (holder.getBindingAdapterPosition() + 1)) {
                        nearIv.setVisibility(View.VISIBLE);
                        if (position <= mCurrentPosition + 1) {
                            nearIv.setImageResource(R.drawable.icon__stop_bus);
                            LogUtils.d("lineBusETAdd", " ---已到站 mCurrentPosition = " + mCurrentPosition + "  AdapterPosition = " + holder.getBindingAdapterPosition() + "  busPosition = " + position);
                        } else {
                            nearIv.setImageResource(R.drawable.icon__stop_bus);
                            LogUtils.d("lineBusETAdd", " ---已到站 mCurrentPosition = " + mCurrentPosition + "  AdapterPosition = " + holder.getBindingAdapterPosition() + "  busPosition = " + position);
                        }
                    } else {
                        // A non-matching plain entry leaves nearIv as it is; the reset in convert
                        // already hid it.
                    }
                }
            }
        }
    }

    /**
     * Receives the tapped view (row, station image or navigation icon), the stop bound to that row
     * and the adapter position at tap time.
     */
    public interface StationOnClickIpm {
        void OnItemClicksIpm(View v, AppointLineStop item, int position);
    }
}
