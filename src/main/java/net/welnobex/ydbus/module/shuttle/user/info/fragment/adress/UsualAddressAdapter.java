/*
 * Binds ShuttleAddress rows into a list and supplies per-row divider sizes. Each row uses one of
 * three layouts by address type: 1 for home, 2 for company, and anything else a plain entry with
 * name and address. Home and company rows with addressId 0 are empty slots: they show a prompt
 * instead of an address and hide the delete button. Edit and delete taps are registered as child
 * clicks, for whatever listener the owner sets on the adapter.
 */
package net.welnobex.ydbus.module.shuttle.user.info.fragment.adress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;

public class UsualAddressAdapter extends BaseRecyclerViewAdapter<ShuttleAddress> implements DrawableDivider.DrawableProvider {

    public UsualAddressAdapter(Context context, @NonNull List<ShuttleAddress> data) {
        super(R.layout.list_item_usual_address_ui, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShuttleAddress addressBean) {
        TextView tvAddress = baseViewHolder.getView(R.id.tv_address_type);
        TextView tvNamNoType = baseViewHolder.getView(R.id.tv_address_name_no_type);
        TextView tvNameWithType = baseViewHolder.getView(R.id.tv_address_name_with_type);
        LinearLayout llNameWithType = baseViewHolder.getView(R.id.name_with_type_container);
        ImageView imgDelete = baseViewHolder.getView(R.id.btn_delete_address);
        ImageView imgEdit = baseViewHolder.getView(R.id.btn_edit_address);
        // Reset on every bind because rows are reused; only the home branch hides it again.
        baseViewHolder.setVisible(R.id.person_divideline, true);

        // Every branch sets the delete button, the edit button and both name views, so a reused
        // row never keeps the previous item's layout.
        int addressType = addressBean.type;
        if (addressType == 1) {
            //家
            imgDelete.setVisibility(View.VISIBLE);
            tvAddress.setBackgroundResource(R.drawable.rectange_green_corner3);
            tvAddress.setText("家");

            baseViewHolder.setVisible(R.id.person_divideline, false);
            tvNamNoType.setVisibility(View.GONE);
            llNameWithType.setVisibility(View.VISIBLE);

            // addressId 0 marks an unsaved home slot. It shows the label as its name and a prompt
            // asking for the home address, with no delete button; edit stays visible so the slot
            // can be filled in.
            if (addressBean.addressId == 0) {
                imgDelete.setVisibility(View.GONE);
                tvNameWithType.setText("家");
                baseViewHolder.setText(R.id.tv_address_district, "请输入居住地址");
            } else {
                tvNameWithType.setText(addressBean.name);
                baseViewHolder.setText(R.id.tv_address_district, addressBean.address);
            }
            imgEdit.setVisibility(View.VISIBLE);
        } else if (addressType == 2) {
            //公司
            imgDelete.setVisibility(View.VISIBLE);
            imgEdit.setVisibility(View.VISIBLE);

            tvNamNoType.setVisibility(View.GONE);
            llNameWithType.setVisibility(View.VISIBLE);

            tvAddress.setText("公司");
            tvAddress.setBackgroundResource(R.drawable.rectange_blue_corner3);

            // Same empty-slot handling as for home, with the company label and prompt.
            if (addressBean.addressId == 0) {
                imgDelete.setVisibility(View.GONE);
                tvNameWithType.setText("公司");
                baseViewHolder.setText(R.id.tv_address_district, "请输入公司地址");
            } else {
                tvNameWithType.setText(addressBean.name);
                baseViewHolder.setText(R.id.tv_address_district, addressBean.address);
            }
        } else {
            // Other types are free-form entries: the single-line name view replaces the labelled
            // one and edit is hidden, leaving only delete.
            imgDelete.setVisibility(View.VISIBLE);

            tvNamNoType.setVisibility(View.VISIBLE);
            llNameWithType.setVisibility(View.GONE);
            imgEdit.setVisibility(View.GONE);

            tvNamNoType.setText(addressBean.name);
            baseViewHolder.setText(R.id.tv_address_district, addressBean.address);
        }

        // Both buttons are registered on every bind; the fragment tells them apart by view id.
        baseViewHolder.setOnItemChildClickListener(R.id.btn_edit_address, new BaseRecyclerViewAdapter.OnItemChildClickListener());
        baseViewHolder.setOnItemChildClickListener(R.id.btn_delete_address, new BaseRecyclerViewAdapter.OnItemChildClickListener());
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        // No drawable is supplied; only dividerSize varies by position.
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        // The gap is 1 between rows. Before index 0 and at index mData.size() it is the value
        // AndroidUtils.dp2px gives for 10.0F.
        int res = 1;
        // With three addresses, i = 0 and i = 3 get the dp2px(10) gap, while i = 1 and 2 get 1.
        // With an empty list, i = 0 also equals mData.size(), and both checks give the same value.
        if (i == 0) {
            res = AndroidUtils.dp2px(App.getInstance().getApplication(), 10.0F);
        }

        if (i == mData.size()) {
            res = AndroidUtils.dp2px(App.getInstance().getApplication(), 10.0F);
        }

        return res;
    }
}
