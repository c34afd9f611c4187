/*
 * Supplies wheel item labels from a list of maps, showing each map's "title" value as the item
 * text and the list size as the item count.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.dialog;

import android.content.Context;

import com.mdroid.lib.core.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;
import java.util.Map;

/**
 * 顺风车时间选择
 */
public class CitypoolTimeAdapter extends AbstractWheelTextAdapter {
	//时间选项的数据源
	private List<Map> mList;
	//时间adapter制作
	protected CitypoolTimeAdapter(Context context, List<Map> list) {
		super(context);
		mList = list;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Appending "" turns a missing title into the text "null".
		return mList.get(index).get("title")+"";
	}

	@Override
	public int getItemsCount() {
		return mList.size();
	}
}
