/*
 * Fills a fixed grid of menu entries whose icon drawables and label strings come from two arrays
 * paired by index. Each row carries its drawable id as its view tag, and a click reports that id,
 * not the position, to `OnMenuSelected`. Binding also runs an optional shrink or grow animation
 * chosen by `setAnimation`, shows a pending-count tip on the SZT entry, shows a dot on the "more"
 * entry when a stored version code is newer, and shows a fire icon on the invite entry.
 * `dataChange` inserts one extra entry at index 1 into both lists.
 */
package net.welnobex.ydbus.module.home;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.core.utils.DBUtils;

import java.util.ArrayList;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.AnimationUtil;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder>
        implements View.OnClickListener {

    /**
     * Seven icon ids in display order; `resIDList` is built from this array and drives
     * `getItemCount`.
     */
    private final int[] resIds = new int[]{
            R.drawable.ic_main_ticket,
            R.drawable.ic_main_wallet,
            R.drawable.ic_main_szt,
            R.drawable.ic_main_line,
            R.drawable.ic_main_invite,
            R.drawable.ic_main_help,
            R.drawable.ic_main_more,
    };
    private final ArrayList<Integer> resIDList = new ArrayList<>();
    /**
     * Labels are read from the `menus` string array at construction; `menuTextList.get(position)`
     * throws if this array has fewer entries than `resIds`.
     */
    private final String[] menuTexts = App.Instance().getResources().getStringArray(R.array.menus);
    private final ArrayList<String> menuTextList = new ArrayList<>();

    private OnMenuSelected mOnMenuSelected;

    /**
     * 0 means no animation, 1 means shrink and 2 means grow back; `onBindViewHolder` checks only
     * for 1 and 2.
     */
    private int mAnimationType = 0;

    public MenuAdapter() {
        for (int i = 0; i < resIds.length; i++) {
            resIDList.add(resIds[i]);
        }
        for (int i = 0; i < menuTexts.length; i++) {
            menuTextList.add(menuTexts[i]);
        }
    }

    public void dataChange() {
        // Inserts at the same index in both lists so icon and label stay paired; every call adds
        // another entry, so calling it twice shows the trip entry twice.
        resIDList.add(1, R.drawable.ic_my_trip);
        menuTextList.add(1, "我的行程");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return resIDList.size();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The tag was set in `onBindViewHolder` to the row's drawable id; a view without an
        // `Integer` tag is ignored.
        if (tag instanceof Integer) {
            int resId = (Integer) tag;
            if (mOnMenuSelected != null) {
                mOnMenuSelected.onMenuSelected(resId);
            }
        }
    }

    public void setAnimation(int animationType) {
        // The setting is read on the next bind only; callers must rebind the rows (for example
        // with `notifyDataSetChanged`) for it to take effect.
        mAnimationType = animationType;
    }

    public void setOnMenuSelected(OnMenuSelected onMenuSelected) {
        this.mOnMenuSelected = onMenuSelected;
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        // Shrink: icon, text and tips scale from 1 to 0.95, and the row height goes from the full
        // `drawer_menu_height` to 85% of it; with a height of 100 px, the row animates from 100 to
        // 85.
        if (mAnimationType == 1) {
            AnimationUtil.setScale(holder.mMenuIcon, 1F, 0.95F);
            AnimationUtil.setScale(holder.mMenuText, 1F, 0.95F);
            AnimationUtil.setScale(holder.mMenuTips, 1F, 0.95F);
            AnimationUtil.setScaleY(holder.mDot, 1F, 0.95F);
            int height = (int) App.Instance().getResources().getDimension(R.dimen.drawer_menu_height);
            AnimationUtil.animateToHeight(holder.itemView, height,
                    (int) (App.Instance().getResources().getDimension(R.dimen.drawer_menu_height) * 0.85));
        }

        // Grow is the reverse of mode 1: scale goes from 0.95 back to 1, and height goes from 85%
        // back to the full dimension.
        if (mAnimationType == 2) {
            AnimationUtil.setScale(holder.mMenuIcon, 0.95F, 1F);
            AnimationUtil.setScale(holder.mMenuText, 0.95F, 1F);
            AnimationUtil.setScale(holder.mMenuTips, 0.95F, 1F);
            AnimationUtil.setScaleY(holder.mDot, 0.95F, 1F);
            int height = (int) (App.Instance().getResources().getDimension(R.dimen.drawer_menu_height) * 0.85);
            AnimationUtil.animateToHeight(holder.itemView, height, (int) App.Instance().getResources().getDimension(R.dimen.drawer_menu_height));
        }

        holder.itemView.setTag(resIDList.get(position));
        holder.itemView.setOnClickListener(this);
        // `bindData` hides the tips, so the SZT branch below must run after it to show the count
        // again.
        holder.bindData(resIDList.get(position), menuTextList.get(position));
        if (resIDList.get(position) == R.drawable.ic_main_szt) {
            // The count defaults to 0 when the key is not stored, so the tip stays hidden; a
            // stored value of 3 shows "3个待处理".
            int mCount = DBUtils.read("szt_order_count", 0);
            if (mCount > 0) {
                holder.mMenuTips.setVisibility(View.VISIBLE);
                holder.mMenuTips.setText(mCount + "个待处理");
                holder.mTipsIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mMenuTips.setVisibility(View.GONE);
                holder.mTipsIcon.setVisibility(View.GONE);
            }

        } else {
            holder.mMenuTips.setVisibility(View.GONE);
            holder.mTipsIcon.setVisibility(View.GONE);
        }
        if (resIDList.get(position) == R.drawable.ic_main_more) {
            // The saved code defaults to 711 and the current code to 0, so the dot stays hidden
            // until a `version_code` above the saved code is stored.
            if (DBUtils.read("saved_version_code", 711) < DBUtils.read("version_code", 0)) {
                // The dot view may still hold the fire icon from an invite row that was recycled,
                // so the drawable captured at holder creation is put back before showing it.
                holder.mDot.setImageDrawable(holder.mDotDrawable);
                holder.mDot.setVisibility(View.VISIBLE);
            } else {
                holder.mDot.setVisibility(View.GONE);
            }
        } else if (resIDList.get(position) == R.drawable.ic_main_invite) {
            holder.mDot.setImageResource(R.drawable.ic_main_fire);
            holder.mDot.setVisibility(View.VISIBLE);
        } else {
            // Every other entry hides the dot, so a recycled row never keeps a dot it does not
            // need.
            holder.mDot.setVisibility(View.GONE);
        }

    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_menu, parent, false);
        return new MenuHolder(view);
    }

    interface OnMenuSelected {
        /**
         * Receives the drawable id of the clicked entry, which is how a caller tells entries
         * apart.
         */
        void onMenuSelected(@DrawableRes int resId);
    }

    public static class MenuHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.menu_icon)
        ImageView mMenuIcon;
        @BindView(R.id.menu_text)
        TextView mMenuText;

        @BindView(R.id.icon_dot)
        ImageView mDot;
        @BindView(R.id.menu_tips)
        TextView mMenuTips;
        @BindView(R.id.icon_tips)
        ImageView mTipsIcon;
        /**
         * Captured right after binding, while `mDot` still has its drawable from the layout.
         */
        final Drawable mDotDrawable;


        public MenuHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mDotDrawable = mDot.getDrawable();
        }

        public void bindData(int resId, String menuText) {
            mMenuIcon.setImageResource(resId);
            mMenuText.setText(menuText);
            mMenuTips.setVisibility(View.GONE);
        }
    }
}
