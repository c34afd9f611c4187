/*
 * Presents a list of strings in a bottom sheet built with BottomDialog.Builder, with a footer
 * holding a cancel button, and forwards row clicks to a BaseRecyclerViewAdapter listener. Unlike
 * most dialogs here, construction does not show it: callers use show() and dismiss(), which act on
 * the wrapped DialogPlus. The row listener can be given at construction or replaced later through
 * setOnItemClickListener.
 */
package net.welnobex.ydbus.dialog;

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

public class ItemSelectorDialog {
    private DialogPlus mDialog;
    private Adapter mAdapter;

    public ItemSelectorDialog(Context context, List<String> list) {
        // Passes null as the row listener; one can be set afterwards with setOnItemClickListener.
        this(context, list, null);
    }

    public ItemSelectorDialog(Context context, List<String> list, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mDialog = new BottomDialog.Builder(context)
                .setFooter(R.layout.dialog_bottom_footer)
                .setContentView(R.layout.dialog_content_list).build().getDialog();
        // Cancel only dismisses and does not notify the row listener.
        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.list_dialog_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new Adapter(list);
        mAdapter.setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener);
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Replaces the listener given at construction, if any.
     */
    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mAdapter.setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public List<String> getItems() {
        // Returns whatever list the adapter currently holds as its data.
        return mAdapter.getData();
    }

    /**
     * Each row writes its string into R.id.content of the item_list_simple_string layout.
     */
    private static class Adapter extends BaseRecyclerViewAdapter<String> {

        Adapter(List<String> data) {
            super(R.layout.item_list_simple_string, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(R.id.content, item);
        }
    }
}
