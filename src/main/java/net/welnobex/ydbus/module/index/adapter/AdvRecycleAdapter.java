/*
 * Binds each ActivitysBean to an activity card. The image is always loaded through Glide. When the
 * constructor's isShowBottom flag is true, the bottom strip also gets a time range and a status
 * label, colour and arrow chosen from the item's status code. The adapter is also its own divider
 * provider and answers with no drawable and zero size.
 */
package net.welnobex.ydbus.module.index.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.ActivitysBean;

public class AdvRecycleAdapter extends BaseRecyclerViewAdapter<ActivitysBean> implements DrawableDivider.DrawableProvider{
    /**
     * Set once in the constructor, so for the whole list it decides whether convert touches the
     * bottom strip at all.
     */
    private boolean isShowBottom;
    public AdvRecycleAdapter(@NonNull List<ActivitysBean> data,boolean isShowBottom) {
        super(R.layout.item_adv_reclcy_layout, data);
        this.isShowBottom = isShowBottom;
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, ActivitysBean item) {
        ImageView imageView = holder.getView(R.id.item_img);
        View bottom_ly = holder.getView(R.id.item_bottom_ly);
        // When the flag is false, bottom_ly is neither shown nor hidden here, so it keeps whatever
        // visibility the layout or a recycled holder left.
        if(isShowBottom){
            TextView timeTv = holder.getView(R.id.item_activity_time);
            TextView statu = holder.getView(R.id.item_activity_status);
            ImageView arrow_img = holder.getView(R.id.item_img_arrow);
            bottom_ly.setVisibility(View.VISIBLE);

            // This reset must come before the switch because case 3 greys the time text; without
            // it, a recycled holder would keep the grey for other statuses.
            timeTv.setTextColor(0xff666666);
            // Codes other than 3, 4 and 5 clear the status text and the arrow.
            switch (item.status){
                case 3://已结束
                    statu.setTextColor(0xff999999);
                    timeTv.setTextColor(0xff999999);
                    arrow_img.setImageResource(R.drawable.ic_activity_arrow_gray);
                    statu.setText("已结束");
                    break;
                case 4://即将开始
                    statu.setTextColor(0xff1b6fff);
                    arrow_img.setImageResource(R.drawable.ic_activity_arrow_blue);
                    statu.setText("即将开始");
                    break;
                case 5://进行中
                    statu.setTextColor(0xffff8d3f);
                    statu.setText("进行中");
                    arrow_img.setImageResource(R.drawable.ic_activity_arrow_yellow);
                    break;
                default:
                    statu.setText("");
                    arrow_img.setImageDrawable(null);
                    break;
            }
            // The two times are joined with a bare hyphen, so start "09:00" and end "18:00" show
            // as "09:00-18:00"; a null field prints as the word null.
            timeTv.setText(item.startTimeStr+"-"+item.endTimeStr);
        }
        Glide.with(App.Instance()).asBitmap().load(item.image).into(imageView);
    }
}
