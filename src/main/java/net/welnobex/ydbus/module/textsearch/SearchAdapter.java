package net.welnobex.ydbus.module.textsearch;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.Address;

/**
 * Places found for the typed text, the current location first when there is one; a tap hands the
 * place to the listener.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Holder> {
    private final List<Address> mAddresses = new ArrayList<>();
    private Address mCurrentAddress;
    private AddressClickListener mListener;

    public interface AddressClickListener {
        void onAddressClick(Address address);
    }

    public void setOnAddressClickListener(AddressClickListener listener) {
        mListener = listener;
    }

    public void setCurrentAddress(Address address) {
        mCurrentAddress = address;
        notifyDataSetChanged();
    }

    public void setAddresses(List<Address> addresses) {
        mAddresses.clear();
        if (addresses != null) {
            mAddresses.addAll(addresses);
        }
        notifyDataSetChanged();
    }

    private Address getItem(int position) {
        if (mCurrentAddress != null) {
            return position == 0 ? mCurrentAddress : mAddresses.get(position - 1);
        }
        return mAddresses.get(position);
    }

    @Override
    public int getItemCount() {
        return mAddresses.size() + (mCurrentAddress != null ? 1 : 0);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(30, 20, 30, 20);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Address address = getItem(position);
        holder.name.setText(address.name);
        holder.district.setText(address.district);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAddressClick(address);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView district;

        Holder(LinearLayout row) {
            super(row);
            name = new TextView(row.getContext());
            district = new TextView(row.getContext());
            row.addView(name);
            row.addView(district);
        }
    }
}
