/*
 * Fills each row of the driver search list from a CityCarpoolDriver, showing the driver's name,
 * bus number and avatar image in the driver-choice row layout.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.driver;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolDriver;

public class DriverChoiceAdapter extends BaseRecyclerViewAdapter<CityCarpoolDriver> {
    public DriverChoiceAdapter(@NonNull List<CityCarpoolDriver> data) {
        super(R.layout.module_citypool_list_item_driver_choice, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CityCarpoolDriver driver) {
        holder.setText(R.id.tv_driver_name, driver.driverName);
        holder.setText(R.id.tv_driver_no, driver.busNo);
        // The avatar is loaded from driverHeadImg, and ic_avatar_login is passed to the loader as
        // the default image.
        ImageLoader.loadImage((ImageView) holder.getView(R.id.iv_icon), R.drawable.ic_avatar_login, driver.driverHeadImg);
    }

}
