/*
 * Shows route design results in a RecyclerView, one inflated row per entry, and reports row taps
 * to a single listener with the entry and its index. onBindViewHolder stores the position as the
 * row view's tag and sets the adapter itself as the click listener. Both the holder's
 * bindDesignResult and onClick read that tag back to index into the shared resultList.
 * setResultList ignores an empty list, so the rows already shown stay.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ElecDesignResultAdapter extends RecyclerView.Adapter<ElecDesignResultAdapter.ElecDesignResultHolder> implements
		View.OnClickListener {
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Starts as an empty list so counting and lookups work before any results arrive; the inner
	 * holder reads this field through the enclosing adapter.
	 */
	private List<RouteDesignResult> resultList = new ArrayList<>();

	public ElecDesignResultAdapter() {
	}

	@Override
	public int getItemCount() {
		return ValidateUtils.isNotEmptyList(resultList) ? resultList.size() : 0;
	}

	@Override
	public void onClick(View v) {
		final Object tag = v.getTag();
		// A view without an Integer tag has not been through onBindViewHolder and is ignored.
		if (tag == null || !(tag instanceof Integer)) {
			return;
		}
		final int index = (int) tag;
		// The index is the position at the row's last bind; the entry is looked up even when no
		// listener is set.
		final RouteDesignResult resultData = resultList.get(index);
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(resultData, index);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * An empty list is ignored, so the previous results stay on screen; a non-empty list is kept
	 * by reference, not copied.
	 */
	public void setResultList(List<RouteDesignResult> list) {
		if (ValidateUtils.isNotEmptyList(list)) {
			resultList = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(ElecDesignResultHolder holder, int position) {
		// The tag must be set before bindDesignResult runs, because that method reads the position
		// from the tag instead of taking it as an argument.
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(this);
		holder.bindDesignResult();
	}

	@Override
	public ElecDesignResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final Context context = parent.getContext();
		final View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_route_design_result, parent,
				false);
		return new ElecDesignResultHolder(itemView);
	}

	public interface OnItemClickListener {
		void onItemClick(RouteDesignResult result, int index);
	}

	/**
	 * A non-static inner class, so bindDesignResult can read the adapter's resultList.
	 */
	class ElecDesignResultHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.design_result_item_tv_tag)
		TextView mDesignResultItemTvTag;
		@BindView(R.id.design_result_item_tv_name)
		TextView mDesignResultItemTvName;
		@BindView(R.id.design_result_item_tv_detail)
		TextView mDesignResultItemTvDetail;
		@BindView(R.id.design_result_item_tv_note)
		TextView mDesignResultItemTvNote;
		@BindView(R.id.design_result_item_ll_note)
		LinearLayout mDesignResultItemLlNote;

		public ElecDesignResultHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bindDesignResult() {
			final Object tag = itemView.getTag();
			if (tag == null || !(tag instanceof Integer)) {
				return;
			}
			final int index = (int) tag;
			final RouteDesignResult resultData = resultList.get(index);
			if (resultData == null) {
				return;
			}

			// Reset to visible first, because a recycled row may have been left invisible by an
			// earlier entry.
			mDesignResultItemTvTag.setVisibility(View.VISIBLE);
			final String tag1 = resultData.tag;
			if (ValidateUtils.isNotEmptyText(tag1)) {
				//最快
				if (tag1.contains(String.valueOf(4))) {
					mDesignResultItemTvTag.setText(R.string.fastest);
					mDesignResultItemTvTag.setBackgroundResource(R.drawable.bg_elec_design_tag_green);
				}
				//少步行
				else if (tag1.contains(String.valueOf(2))) {
					mDesignResultItemTvTag.setText(R.string.less_walk);
					mDesignResultItemTvTag.setBackgroundResource(R.drawable.bg_elec_design_tag_yellow);
				}
				//地铁
				else if (tag1.contains(String.valueOf(3))) {
					mDesignResultItemTvTag.setText(R.string.subway);
					mDesignResultItemTvTag.setBackgroundResource(R.drawable.bg_elec_design_tag_blue);
				}
				else {
					// INVISIBLE rather than GONE keeps the tag's space in the layout.
					mDesignResultItemTvTag.setVisibility(View.INVISIBLE);
				}
			}
			else {
				mDesignResultItemTvTag.setVisibility(View.INVISIBLE);
			}

			// Fake bold is set on the TextView's paint, so it applies to the name text of every
			// entry bound into this row.
			mDesignResultItemTvName.getPaint().setFakeBoldText(true);
			mDesignResultItemTvName.setText(resultData.name);
			mDesignResultItemTvDetail.setText(resultData.getResultDescibeInfo());
			if (ValidateUtils.isNotEmptyText(resultData.note)) {
				mDesignResultItemLlNote.setVisibility(View.VISIBLE);
				mDesignResultItemTvNote.setText(resultData.note);
			}
			else {
				// GONE removes the note area from the layout and stops a recycled row from showing
				// an earlier entry's note.
				mDesignResultItemLlNote.setVisibility(View.GONE);
			}
		}
	}
}
