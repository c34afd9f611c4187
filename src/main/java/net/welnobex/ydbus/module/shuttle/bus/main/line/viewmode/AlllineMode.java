/*
 * Shows a drop-down list of string choices below an anchor view and highlights the choice last
 * saved under a preferences key. showMoreTabs inflates the list into a focusable popup. The inner
 * adapter marks the row whose text equals the saved value as selected. Tapping a row reports its
 * position to the ImpItemSelect callback, saves that row's text under the same key and closes the
 * popup, and closing then fires the callback's dismiss hook.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.line.viewmode;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class AlllineMode {

    /**
     * Writes three fixed labels into the given views, one per view, in argument order.
     */
    private void setText(TextView tx1, TextView tx2, TextView tx3) {
        tx1.setText("运营区域");
        tx2.setText("运营状态");
        tx3.setText("座位类型");
    }


    /**
     * Returns before building anything when ValidateUtils reports the list empty, so neither
     * callback method is ever called in that case.
     */
    public void showMoreTabs(View view, List<String> items, Context context, String key, ImpItemSelect click) {
        if (ValidateUtils.isEmptyList(items)) {
            return;
        }
        // The single-space default means no row is highlighted before a first choice is stored,
        // unless an item is itself a single space.
        String text = (String) SharedPreferenceUtils.getParam(context, key, " ");
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_list_expandablelistview, null);
        RecyclerView expandableListView = (RecyclerView) contentView.findViewById(R.id.allline_exp_recyclerView);

        Adapter adapter = new Adapter(items);
        adapter.setSelelctText(text);
        expandableListView.setLayoutManager(new LinearLayoutManager(context));
        expandableListView.setAdapter(adapter);
        // The last argument makes the popup focusable, so key and touch input go to it while it is
        // open.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (click != null) {
                    click.onItemClick(position);
                }
                // The callback runs before the save, so a callback that reads this key still sees
                // the previous choice. Storing the text rather than the position lets a later call
                // highlight the same choice even if the list order changes.
                SharedPreferenceUtils.setParam(context, key, items.get(position));
                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (click != null) {
                    click.onDismiss();
                }
            }
        });
        // Anchors the popup to the anchor view with no horizontal or vertical offset.
        PopupWindowCompat.showAsDropDown(popupWindow, view, 0, 0, 48);
    }

    private class Adapter extends BaseRecyclerViewAdapter<String> {
        private String text;

        Adapter(List<String> list) {
            super(R.layout.allline_item_list_simple_string, list);
        }

        public void setSelelctText(String text) {
            this.text = text;
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            TextView textView = holder.getView(R.id.content);
            // An empty saved text matches nothing, so no row is selected. Every non-matching row
            // is explicitly deselected, because recycled row views keep their earlier selected
            // state.
            if (!TextUtils.isEmpty(text) && item.equals(text)) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
            holder.setText(R.id.content, item);
        }
    }
}
