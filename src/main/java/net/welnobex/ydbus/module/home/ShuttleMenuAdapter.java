/*
 * RecyclerView adapter for a fixed menu of five icons, whose labels come from the shuttle_menus
 * string array by matching position. Each row stores its icon resource id as the view tag. Clicks,
 * handled by the adapter itself, read that tag back and report it to an OnMenuSelected listener.
 * Binding also resets and then sets the row's dot badge, because rows are recycled and keep
 * earlier state.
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

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

public class ShuttleMenuAdapter extends RecyclerView.Adapter<ShuttleMenuAdapter.MenuHolder> implements View.OnClickListener {
  /**
   * Order here fixes both the row order and the label index; the length sets the item count.
   */
  private final int[] resIds = new int[]{R.drawable.ic_menu_main_ticket,
      R.drawable.ic_menu_main_coupons,
      R.drawable.ic_menu_main_traffic_card,
      R.drawable.ic_menu_main_use_info,
      R.drawable.ic_menu_main_setting};
  private int mAnimationType = 0;
  /**
   * Read once when the adapter is built. It needs at least as many entries as resIds, or binding a
   * later row fails with an index error.
   */
  private final String[] menuTexts = App.Instance().getResources().getStringArray(R.array.shuttle_menus);

  @Override
  public int getItemCount() {
    return resIds.length;
  }

  @Override
  public void onClick(View view) {
    // The tag is the autoboxed icon id set in onBindViewHolder; a view with any other tag is
    // ignored.
    Object o = view.getTag();
    if (o instanceof Integer) {
      int icon = (int) o;
      // Without a listener the click is dropped.
      if (mOnMenuSelected != null) {
        mOnMenuSelected.onMenuSelected(icon);
      }
    }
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
     * Taken from the layout's dot image so each rebinding can restore it.
     */
    final Drawable mDotDrawable;
    public MenuHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Must follow ButterKnife.bind, since mDot is null before it.
      mDotDrawable = mDot.getDrawable();
    }

    public void bindData(int iconId, String menuText) {
      mMenuIcon.setImageResource(iconId);
      mMenuText.setText(menuText);
      // Tips are hidden on every bind, so a recycled row never keeps an old tip.
      mMenuTips.setVisibility(View.GONE);
    }
  }

  public void setAnimation(int type) {
    mAnimationType = type;
  }

  @Override
  public void onBindViewHolder(MenuHolder holder, int position) {
    holder.itemView.setTag(resIds[position]);
    // All rows share the adapter as listener and are told apart only by their tags.
    holder.itemView.setOnClickListener(this);
    holder.bindData(resIds[position], menuTexts[position]);
    // Restores the original dot image, because a recycled holder may still show a replacement
    // image set by an earlier bind.
    holder.mDot.setImageDrawable(holder.mDotDrawable);
    switch (resIds[position]) {
      case R.drawable.ic_main_more:
        boolean publish = DBUtils.read("saved_version_code", 711)
            < DBUtils.read("version_code", 0);
        if (publish) {
          holder.mDot.setVisibility(View.VISIBLE);
        } else {
          holder.mDot.setVisibility(View.GONE);
        }
        break;
      case R.drawable.ic_main_invite:
        holder.mDot.setImageResource(R.drawable.ic_main_fire);
        holder.mDot.setVisibility(View.VISIBLE);
        break;
      case R.drawable.ic_main_wallet:
        boolean hasNewCoupon = DBUtils.read("saved_coupon", Boolean.FALSE);
        if (hasNewCoupon) {
          holder.mDot.setVisibility(View.VISIBLE);
        } else {
          holder.mDot.setVisibility(View.GONE);
        }
        break;
      default:
        // Hides the dot for every other icon, so a recycled row does not keep one from an earlier
        // bind.
        holder.mDot.setVisibility(View.GONE);
    }
  }

  @Override
  public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shuttle_menu, parent, false);
    return new MenuHolder(view);
  }

  private OnMenuSelected mOnMenuSelected;

  public void setOnMenuSelected(OnMenuSelected mOnMenuSelected) {
    this.mOnMenuSelected = mOnMenuSelected;
  }

  interface OnMenuSelected {
    /**
     * Receives the drawable id of the clicked row, taken from its tag, rather than its position.
     */
    void onMenuSelected(@DrawableRes int icon);
  }
}
