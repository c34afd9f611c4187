/*
 * Builds a fixed menu list for RecyclerView out of function rows and grey divider strips. The
 * constructor fills the item list once. getItemViewType reads each item's type, which is 0 for
 * function rows and 1 for dividers, and onCreateViewHolder builds a view from it. onBindViewHolder
 * fills function rows through UserOptionsHolder.bindItem. It also sets a click handler that
 * dispatches on the row's icon to the UserInfoView given to setListener, so that listener must be
 * set before a row is tapped. Divider rows need no binding.
 */
package net.welnobex.ydbus.module.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.ListItem;
import net.welnobex.ydbus.module.user.listener.UserInfoView;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.DensityUtils;

public class UserOptionsAdapter extends RecyclerView.Adapter {

    /**
     * Read by UserOptionsHolder.bindItem to load the icon and arrow drawables.
     */
    private Context context;

    public void setListener(UserInfoView listener) {
        this.listener = listener;
    }

    private UserInfoView listener;
    /**
     * The order is fixed by the constructor and matters: bindItem hides the bottom line by
     * position, not by item.
     */
    private List<ListItem> items = new ArrayList<>();

    /**
     * The list ends up with ten entries: a divider at 0, six functions at 1–6, a divider at 7 and
     * two functions at 8–9.
     */
    public UserOptionsAdapter(Context context) {
        items.add(new DividerItem());
        items.add(new FunctionItem(R.mipmap.ic_func_user_orders, context.getString(R.string.user_orders)));
        items.add(new FunctionItem(R.mipmap.icon_bill, context.getString(R.string.my_bill)));
        items.add(new FunctionItem(R.mipmap.ic_func_user_routes, context.getString(R.string.user_routes)));
        items.add(new FunctionItem(R.mipmap.ic_func_user_need_route, context.getString(R.string.user_need_route)));
        items.add(new FunctionItem(R.mipmap.ic_func_user_coupons, context.getString(R.string.user_coupons)));
        items.add(new FunctionItem(R.mipmap.ic_func_user_address, context.getString(R.string.user_address)));
        items.add(new DividerItem());
        items.add(new FunctionItem(R.mipmap.ic_func_more_functions, context.getString(R.string.more_functions)));
        items.add(new FunctionItem(R.mipmap.iocn_complaints, context.getString(R.string.complaint_and_advice)));
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_user_function, parent, false);
            holder = new UserOptionsHolder(view);
        } else if (viewType == 1) {
            // A plain View serves as the divider strip, so no layout is inflated for type 1.
            view = new View(context);
            // The 9.6dp height is converted to pixels for the current density.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 9.6f)));
            view.setBackgroundColor(context.getResources().getColor(R.color.new_window_background_gray));
            holder = new DividerHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // Divider holders are skipped because their look is set when they are created.
        if (h instanceof UserOptionsHolder) {
            UserOptionsHolder holder = (UserOptionsHolder) h;
            // The cast holds because only FunctionItem entries report type 0, the type that
            // creates a UserOptionsHolder.
            final FunctionItem item = (FunctionItem) items.get(position);
            holder.bindItem(item, position);
            // The listener is replaced on every bind because a recycled holder may now show
            // another item. The captured item ties each tap to the row currently shown.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatch is keyed on the icon resource, not the position, so reordering the
                    // constructor keeps each action with its row. An icon with no case does
                    // nothing.
                    switch (item.iconRes) {
                        case R.mipmap.ic_func_user_orders:
                            listener.openOrders();
                            break;
                        case R.mipmap.ic_func_user_routes:
                            listener.openRoutes();
                            break;
                        case R.mipmap.ic_func_user_coupons:
                            listener.openCoupons();
                            break;
                        case R.mipmap.ic_func_user_address:
                            listener.openAccount();
                            break;
                        case R.mipmap.ic_func_more_functions:
                            listener.openMoreFunctions();
                            break;
                        case R.mipmap.iocn_complaints:
                            listener.openComplaints();
                            break;
                        case R.mipmap.ic_func_user_need_route:
                            listener.openNeededRoute();
                            break;
                        case R.mipmap.icon_bill:
                            listener.openAccountBill();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // FunctionItem passes 0 and DividerItem passes 1 to the ListItem constructor, matching the
        // branches in onCreateViewHolder.
        return items.get(position).type;
    }


    public class FunctionItem extends ListItem {
        public int iconRes;
        public String title;

        public FunctionItem(int iconRes, String title) {
            super(0);
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    public class DividerItem extends ListItem {
        public DividerItem() {
            super(1);
        }
    }

    public class UserOptionsHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.functionName)
        TextView mFunctionName;
        @Bind(R.id.divider)
        View mDividerView;

        UserOptionsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Both drawables get bounds at their intrinsic size because setCompoundDrawables does not
         * size them itself. The icon goes left of the title and the arrow right.
         */
        public void bindItem(FunctionItem item, int position) {
            Drawable icon = BitmapUtils.getDrawable(context, item.iconRes);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            Drawable arrow = BitmapUtils.getDrawable(context, R.mipmap.ic_arrow_gray_right);
            arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
            mFunctionName.setCompoundDrawables(icon, null, arrow, null);
            mFunctionName.setText(item.title);
            // Example: position 6 sits just above the divider at 7, and position 9 is the last
            // row, so both hide their own line. The else branch shows the line again on recycled
            // holders.
            if (position == 6 || position == 9) {
                mDividerView.setVisibility(View.GONE);
            } else {
                mDividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class DividerHolder extends RecyclerView.ViewHolder {

        public DividerHolder(View itemView) {
            super(itemView);
        }
    }
}
