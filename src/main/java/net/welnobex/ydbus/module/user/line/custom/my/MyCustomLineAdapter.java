/*
 * Binds each MyCustomLine to one list row and supplies the spacing drawn between rows. convert
 * hands every item to setNearestLine. That method fills in the departure time, the participant
 * count and both station names, and sends taps on the row button to the child-click listener. The
 * same drawable and the same 10dp size are used for every divider position.
 */
package net.welnobex.ydbus.module.user.line.custom.my;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.MyCustomLine;

public class MyCustomLineAdapter extends BaseRecyclerViewAdapter<MyCustomLine> implements DrawableDivider.DrawableProvider {
    /**
     * Built once in the constructor from a color resource and returned for every position, so all
     * dividers share this one drawable.
     */
    private final Drawable mDividerDrawable;

    public MyCustomLineAdapter(@NonNull List<MyCustomLine> data) {
        super(R.layout.item_list_my_custom_line, data);
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Recomputed on each call and ignores position, so every gap between rows is 10dp.
        return AndroidUtils.dp2px(mContext, 10);
    }

    public void setNearestLine(BaseViewHolder helper, MyCustomLine customLine) {
        // Texts are built by concatenation; e.g. startTime "08:30" shows 发车时间：08:30, and joinCount
        // 3 on the next line shows 已有3人参与.
        helper.setText(R.id.all_line_item_line_name, "发车时间：" +customLine.startTime);
        helper.setText(R.id.all_line_item_line_mode, "已有" + customLine.joinCount + "人参与");
        helper.setText(R.id.all_line_item_start_station, customLine.startStationName);
        helper.setText(R.id.all_line_item_end_station, customLine.endStationName);
        // Registers the row button so its taps reach the child-click listener the fragment
        // installs, which opens the quit confirmation.
        helper.setOnItemChildClickListener(R.id.all_line_item_buy_ticket, new OnItemChildClickListener());
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCustomLine item) {
        setNearestLine(helper, item);
    }
}
