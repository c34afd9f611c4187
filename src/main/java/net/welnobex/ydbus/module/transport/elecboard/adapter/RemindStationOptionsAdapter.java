/*
 * Shows a fixed list of reminder options as selectable text rows and reports taps through
 * OnOptionSelectListener. A tap moves the single highlight to the tapped row and rebinds every
 * row. Each bind sets the highlight and enabled state from three pieces of state: the highlighted
 * index, the largest reminder count for the line, and whether a reminder already exists. Those
 * setters do not refresh, so their values show on the next bind.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.R;

/**
 * 提醒站数选择适配器
 */
public class RemindStationOptionsAdapter extends RecyclerView.Adapter<RemindStationOptionsAdapter.RemindStationOptionHolder> {
    private OnOptionSelectListener mOnOptionSelectListener;
    //选项字符串
    private String[] optionsStrs;

    /**
     * 该线路最大有效的提醒站数
     */
    private int enableRemindCount;

    /**
     * True after setHasSetRemindIndex gets any value other than -1; it decides whether the last
     * option is enabled.
     */
    private boolean hasSetRemind = false;

    /**
     * Index of the highlighted row; the first option starts highlighted.
     */
    private int currentSelectOption = 0;

    public RemindStationOptionsAdapter(String[] optionsStrs) {
        this.optionsStrs = optionsStrs;
    }

    @Override
    public RemindStationOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_remind_option, parent, false);
        return new RemindStationOptionHolder(view);
    }

    @Override
    public int getItemCount() {
        return optionsStrs.length;
    }

    @Override
    public void onBindViewHolder(final RemindStationOptionHolder holder, int position) {
        holder.bindStrAndIndex(optionsStrs[position]);
        // The listener hears the tapped position before currentSelectOption changes. Every row is
        // then rebound so the old highlight clears.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOptionSelectListener != null) {
                    mOnOptionSelectListener.onOptionSelect(holder.getAdapterPosition());
                }
                currentSelectOption = holder.getAdapterPosition();
                notifyItemRangeChanged(0, optionsStrs.length);
            }
        });
    }

    /**
     * With the default of 0, every option except the last starts disabled.
     */
    public void setEnableRemindStation(int enableRemindStation) {
        this.enableRemindCount = enableRemindStation;
    }

    /**
     * Only whether the index is -1 is kept, not the index itself.
     */
    public void setHasSetRemindIndex(int hasSetRemindIndex) {
        if (hasSetRemindIndex == -1) {
            this.hasSetRemind = false;
        } else {
            this.hasSetRemind = true;
        }
    }

    class RemindStationOptionHolder extends RecyclerView.ViewHolder {
        TextView tvOptions;

        RemindStationOptionHolder(View itemView) {
            super(itemView);
            // The cast requires the option layout's root view to be a TextView.
            tvOptions = (TextView) itemView;
        }

        /**
         * 绑定选项字符串和选项索引
         */
        void bindStrAndIndex(String optionStr) {
            tvOptions.setText(optionStr);
            if (getAdapterPosition() == currentSelectOption) {
                tvOptions.setSelected(true);
            } else {
                tvOptions.setSelected(false);
            }
            // With 5 options and enableRemindCount 2, positions 0 and 1 are enabled and 2 and 3
            // are disabled. Position 4, the last, is then decided below.
            if (getAdapterPosition() >= enableRemindCount && getAdapterPosition() < optionsStrs.length - 1) {
                tvOptions.setEnabled(false);
            } else {
                tvOptions.setEnabled(true);
            }

            // The last option is enabled only when a reminder already exists, whatever the count
            // above allows.
            if (getAdapterPosition() == optionsStrs.length - 1) {
                if (hasSetRemind) {
                    tvOptions.setEnabled(true);
                } else {
                    tvOptions.setEnabled(false);
                }
            }
        }
    }

    public interface OnOptionSelectListener {
        void onOptionSelect(int optionIndex);
    }

    public void setOnOptionSelectListener(OnOptionSelectListener optionSelectListener) {
        this.mOnOptionSelectListener = optionSelectListener;
    }
}
