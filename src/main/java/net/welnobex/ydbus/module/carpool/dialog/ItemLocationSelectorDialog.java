/*
 * Shows a bottom-sheet list of operation cities, each row displaying the city's name, with a
 * footer cancel button. The constructor builds the dialog, makes cancel dismiss it and attaches an
 * adapter holding the given list and an optional row-click listener. setOnItemClickListener can
 * replace that listener later, show and dismiss go to the dialog, and getItems returns the
 * adapter's data.
 */
package net.welnobex.ydbus.module.carpool.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.ConfigOperationCity;

public class ItemLocationSelectorDialog {

    private Adapter mAdapter;
    private DialogPlus mDialog;

    public ItemLocationSelectorDialog(Context context, List<ConfigOperationCity> data) {
        // Starts with no row-click listener; rows do nothing until setOnItemClickListener provides
        // one.
        this(context, data, null);
    }

    public ItemLocationSelectorDialog(Context context, List<ConfigOperationCity> data,
                                      BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener listener) {
        mDialog = new BottomDialog.Builder(context)
                .setFooter(R.layout.module_carppol_dialog_bottom_footer)
                .setContentView(R.layout.module_carpool_dialog_content_list)
                .build()
                .getDialog();

        // The cancel view comes from the footer layout; if that layout has no view with this id,
        // the lookup returns null and the call throws.
        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.list_dialog_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new Adapter(data);
        // The listener is set before the adapter is attached, so it is in place for the first
        // click.
        mAdapter.setOnRecyclerViewItemClickListener(listener);
        recyclerView.setAdapter(mAdapter);
    }

    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener listener) {
        // Replaces whatever listener the constructor set, including null.
        mAdapter.setOnRecyclerViewItemClickListener(listener);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public List<ConfigOperationCity> getItems() {
        // Returns the adapter's data list; the list is not copied here.
        return mAdapter.getData();
    }

    private static class Adapter extends BaseRecyclerViewAdapter<ConfigOperationCity> {

        Adapter(List<ConfigOperationCity> data) {
            // Each row inflates the simple string layout, and convert writes into its content
            // view.
            super(R.layout.item_list_simple_string, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ConfigOperationCity item) {
            // Shows only the city's name field; the rest of each city object is not displayed.
            holder.setText(R.id.content, item.name);
        }

    }

}
