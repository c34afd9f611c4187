/*
 * Supplies the menu rows from two parallel arrays, icon ids and names, that share each position.
 * getItemViewType picks one of two row layouts, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder hands it the icon and name. Each holder tags its clickable view with the
 * icon id and registers the adapter as click listener, so onClick reads the tag back and passes
 * the id on.
 */
package net.welnobex.ydbus.module.more;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.YdBusApplication;

class MoreAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Sets row order and must match the mores string array entry for entry, since both arrays
     * share an index; the icon id is also the click key.
     */
    private int iconIds[] = {
            R.mipmap.icon_my_bills,
            R.mipmap.icon_my_coupon,
            R.mipmap.icon_set_address,
            R.mipmap.icon_common_question,
            R.mipmap.icon_user_guide,
            R.mipmap.icon_user_rule,
            R.mipmap.icon_about_us,
            R.mipmap.icon_send_advice};
    /**
     * Loaded once at construction; fewer names than icons makes onBindViewHolder throw
     * ArrayIndexOutOfBoundsException on the extra positions.
     */
    private String names[] = YdBusApplication.getInstance().getResources().getStringArray(R.array.mores);
    private OnItemClickListener listener;

    public MoreAdapter() {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 2, the only values getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        Context ct = parent.getContext();
        if (viewType == 1) {
            View view = LayoutInflater.from(ct).inflate(R.layout.adapter_more_menu, parent, false);
            holder = new MoreHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(ct).inflate(R.layout.adapter_more_menu_with_space, parent, false);
            holder = new SpaceHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For example, position 2 reads names[2] and R.mipmap.icon_set_address, and its view type
        // 2 gives a SpaceHolder.
        String name = names[position];
        int resId = iconIds[position];
        if (holder instanceof SpaceHolder) {
            ((SpaceHolder) holder).bind(resId, name);
        } else if (holder instanceof MoreHolder) {
            ((MoreHolder) holder).bind(resId, name, position);
        }
    }

    @Override
    public int getItemCount() {
        return iconIds.length;
    }

    // The third entry uses the layout with a leading space
    @Override
    public int getItemViewType(int position) {
        return position == 2 ? 2 : 1;
    }

    @Override
    public void onClick(View v) {
        // Taps on views without an Integer tag are ignored, and so is any tap before a listener is
        // set.
        Object obj = v.getTag();
        if (obj instanceof Integer) {
            int iconRes = (Integer) obj;
            if (listener != null) {
                listener.onItemClick(iconRes);
            }
        }
    }

    interface OnItemClickListener {
        void onItemClick(int iconId);
    }

    class MoreHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_more_tv)
        TextView mAdapterMoreTv;
        @Bind(R.id.adapter_more_divider)
        View mAdapterMoreDivider;

        public MoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The icon goes on the left and a gray arrow on the right; setCompoundDrawables needs
         * bounds, so each drawable uses its intrinsic size.
         */
        public void bind(int resId, String name, int position) {
            mAdapterMoreTv.setText(name);
            Resources res = itemView.getContext().getResources();
            Drawable drawable = res.getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Drawable indicateDrawable = res.getDrawable(R.mipmap.ic_arrow_gray_right);
            indicateDrawable.setBounds(0, 0, indicateDrawable.getIntrinsicWidth(), indicateDrawable.getIntrinsicHeight());
            mAdapterMoreTv.setCompoundDrawables(
                    drawable,
                    null,
                    indicateDrawable,
                    null);
            // With eight icons, only position 7 hides its divider; recycled holders need the
            // visible state set again for every other row.
            if (position == iconIds.length - 1) {
                mAdapterMoreDivider.setVisibility(View.GONE);
            } else {
                mAdapterMoreDivider.setVisibility(View.VISIBLE);
            }
            // The whole row is clickable here, unlike SpaceHolder.
            itemView.setTag(resId);
            itemView.setOnClickListener(MoreAdapter.this);
        }
    }

    class SpaceHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_more_tv)
        TextView mAdapterMoreTv;

        public SpaceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int resId, String name) {
            mAdapterMoreTv.setText(name);
            Resources res = itemView.getContext().getResources();
            Drawable drawable = res.getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Drawable indicateDrawable = res.getDrawable(R.mipmap.ic_arrow_gray_right);
            indicateDrawable.setBounds(0, 0, indicateDrawable.getIntrinsicWidth(), indicateDrawable.getIntrinsicHeight());
            mAdapterMoreTv.setCompoundDrawables(drawable,
                    null,
                    indicateDrawable,
                    null);
            // Only the text view carries the tag and listener, so taps outside it never reach
            // onClick.
            mAdapterMoreTv.setTag(resId);
            mAdapterMoreTv.setOnClickListener(MoreAdapter.this);
        }
    }
}
