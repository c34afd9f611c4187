/*
 * Renders one card per collected route and supplies per-position gap sizes to a DrawableDivider.
 * Each bind writes the line number, the stations, a first-departure or intercity label, a
 * seat-mode summary and a price button. It then applies manage mode: the selection marker is shown
 * and reflects isSelected, and the buy button stops taking clicks. Manage mode is a single flag
 * for the whole list, so changing it rebinds every row.
 */
package net.welnobex.ydbus.module.user.collect;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class LineCollectAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider {

    private boolean mIsManager;

    public boolean isManager() {
        return mIsManager;
    }

    /**
     * notifyDataSetChanged rebinds all rows, so every select marker and buy button follows the new
     * mode.
     */
    public void setManager(boolean manager) {
        mIsManager = manager;
        notifyDataSetChanged();
    }

    public LineCollectAdapter(@NonNull List<Route> data) {
        super(R.layout.item_list_line_collection, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The first row gets a 55dp gap and every later row gets 10dp, converted to pixels for the
        // device.
        if (position == 0) {
            return AndroidUtils.dp2px(mContext, 55);
        }
        return AndroidUtils.dp2px(mContext, 10);
    }

    @Override
    protected void convert(BaseViewHolder helper, Route item) {
        if (item.lineType.equals("intercity")){
            helper.setText(R.id.start_time, "城际线路");
        }else {
            helper.setText(R.id.start_time, "首班发车时间 " + StringUtils.getHHmmFromDate(item.startTime));
        }

        helper.setText(R.id.line_no, item.lineNo)
                .setText(R.id.start_station, item.startStationName)
                .setText(R.id.end_station, item.endStationName);
        StringBuilder normal = new StringBuilder();
        // The label type, when present, comes before the seat mode; for example, label X with
        // lineMode quality gives "X / 一人一座".
        if (!ValidateUtils.isEmptyText(item.lineLabelType)) {
            normal.append(item.lineLabelType).append(" / ");
        }
        if ("quality".equals(item.lineMode)){
            normal.append("一人一座");
        }else {
            normal.append("不限座位");
        }
        helper.setText(R.id.info, normal.toString());
        // finalPrice is held as a string and parsed to a double before formatting; a non-numeric
        // value throws NumberFormatException.
        helper.setText(R.id.buy,
                "¥"
                        + StringUtils.formatPrice(Double.parseDouble(item.finalPrice))
                        + " 购票");
        helper.setVisible(R.id.select, mIsManager);
        ((ImageView) helper.getView(R.id.select)).setSelected(item.isSelected);
        // In manage mode the buy button is not clickable, so taps on it fall through to the row
        // click that toggles selection.
        if (mIsManager) {
            helper.getView(R.id.buy).setClickable(false);
        } else {
            helper.getView(R.id.buy).setClickable(true);
            helper.setOnItemChildClickListener(R.id.buy, new BaseRecyclerViewAdapter.OnItemChildClickListener());
        }
    }
}
