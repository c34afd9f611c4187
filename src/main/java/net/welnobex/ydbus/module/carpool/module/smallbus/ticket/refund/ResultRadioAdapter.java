/*
 * Shows ResultRadioBean entries as rows, each with a name label and a radio image whose enabled
 * state follows isSelect. As a divider provider it returns a null drawable and a size of zero for
 * every position.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ResultRadioBean;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

public class ResultRadioAdapter extends BaseRecyclerViewAdapter<ResultRadioBean>
        implements DrawableDivider.DrawableProvider{
    /**
     * The list must not be null; each row uses list_item_result_radio_ui.
     */
    public ResultRadioAdapter(@NonNull List<ResultRadioBean> data) {
        super(R.layout.list_item_result_radio_ui, data);
    }
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultRadioBean item) {
        helper.setText(R.id.radio_name, item.name);
        View img  = (ImageView) helper.getView(R.id.btn_radio);
        LogUtils.d("ResultRadioAdapter"," isSelect = " + item.isSelect);
        // Selection shows only through setEnabled at bind time, so a change to isSelect appears
        // only once the row is bound again.
        img.setEnabled(item.isSelect);
}



}
