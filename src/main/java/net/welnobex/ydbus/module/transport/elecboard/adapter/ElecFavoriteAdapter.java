/*
 * Lists bus lines, each row showing the line name, the start and end stations, and an icon picked
 * by favoriteType. The next-station and real-time views are hidden on every bind. The adapter is
 * the click listener for both the row and its icon and tells them apart by the tag key that holds
 * the BusLineDetail. Icon taps go to onItemTypeClick and row taps to onItemClick.
 * setBusLineDetails ignores an empty list.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.ValidateUtils;

@Deprecated
public class ElecFavoriteAdapter extends RecyclerView.Adapter<ElecFavoriteAdapter.ElecFavoriteHolder> implements
		View.OnClickListener {
	private List<BusLineDetail> mBusLineDetails = new ArrayList<>();
	private OnItemClickListener mOnItemClickListener;

	public ElecFavoriteAdapter() {
	}

	@Override
	public int getItemCount() {
		return mBusLineDetails != null ? mBusLineDetails.size() : 0;
	}

	@Override
	public void onClick(View v) {
		// Only the icon carries a detail under the icon id key, so a row tap finds null here and
		// falls to the row branch; the icon is checked first.
		final Object typeTag = v.getTag(R.id.relevante_line_iv_favorite_type);
		if (typeTag != null) {
			if (typeTag instanceof BusLineDetail) {
				final BusLineDetail lineDetail = (BusLineDetail) typeTag;
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemTypeClick(lineDetail);
				}
			}
		}
		else {
			// The layout id serves only as a unique tag key, matching the one written in
			// bindLineDetail.
			final Object dataTag = v.getTag(R.layout.adapter_relevante_line);
			if (dataTag != null && dataTag instanceof BusLineDetail) {
				final BusLineDetail lineDetail = (BusLineDetail) dataTag;
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(lineDetail);
				}
			}
		}
	}

	public void setBusLineDetails(List<BusLineDetail> busLineDetails) {
		// An empty list is ignored and the old rows stay; a non-empty list is kept by reference.
		if (ValidateUtils.isEmptyList(busLineDetails)) {
			return;
		}
		mBusLineDetails = busLineDetails;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void onBindViewHolder(ElecFavoriteHolder holder, int position) {
		// The entry is passed directly by position and not through a position tag.
		holder.bindLineDetail(mBusLineDetails.get(position));
	}

	@Override
	public ElecFavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final Context context = parent.getContext();
		final View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_relevante_line, parent, false);
		return new ElecFavoriteHolder(itemView);
	}

	class ElecFavoriteHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.relevante_line_name)
		TextView mRelevanteLineName;
		@BindView(R.id.relevante_line_tv_next_station)
		TextView mRelevanteLineTvNextStation;
		@BindView(R.id.relevante_line_start_station)
		TextView mRelevanteLineStartStation;
		@BindView(R.id.relevante_line_tv_real_time)
		TextView mRelevanteLineTvRealTime;
		@BindView(R.id.relevante_line_iv_favorite_type)
		ImageView mRelevanteLineIvFavoriteType;

		public ElecFavoriteHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bindLineDetail(BusLineDetail lineDetail) {
			itemView.setTag(R.layout.adapter_relevante_line, lineDetail);
			itemView.setOnClickListener(ElecFavoriteAdapter.this);
			//线名
			mRelevanteLineName.setText(lineDetail.lineName);
			//起止站
			mRelevanteLineStartStation.setText(lineDetail.startStation + "-" + lineDetail.endStation);
			mRelevanteLineTvNextStation.setVisibility(View.GONE);
			mRelevanteLineTvRealTime.setVisibility(View.GONE);
			// A value outside 1 to 4 leaves the image as it was, which may be another line's icon
			// from an earlier bind of this row.
			switch (lineDetail.favoriteType) {
				case 2:
					mRelevanteLineIvFavoriteType.setImageResource(R.drawable.icon_favorite_home);
					break;
				case 3:
					mRelevanteLineIvFavoriteType.setImageResource(R.drawable.icon_favorite_company);
					break;
				case 1:
					mRelevanteLineIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite_slected);
					break;
				case 4:
					mRelevanteLineIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite);
					break;
				default:
					break;
			}
			mRelevanteLineIvFavoriteType.setTag(R.id.relevante_line_iv_favorite_type, lineDetail);
			// The icon has its own listener, so taps on it reach onClick with the icon view and
			// its tag instead of the row's.
			mRelevanteLineIvFavoriteType.setOnClickListener(ElecFavoriteAdapter.this);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(BusLineDetail lineDetail);

		void onItemTypeClick(BusLineDetail lineDetail);
	}
}
