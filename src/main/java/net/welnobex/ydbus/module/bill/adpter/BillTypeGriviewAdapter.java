/*
 * Feeds an AdapterView with bill type entries, each shown as a name and an icon from the
 * item_bill_list_service_ui layout. getView reuses convertView with a ViewHolder stored as the
 * view's tag and loads the icon URL through Glide, falling back to a default image. It also
 * attaches a click handler that passes the clicked BillTypeListBean to the listener registered
 * through setOnClick. resetData replaces the contents of the constructor's list and asks the view
 * to redraw.
 */
package net.welnobex.ydbus.module.bill.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.bill.bean.BillTypeListBean;

public class BillTypeGriviewAdapter extends BaseAdapter {
	/**
	 * The same List object given to the constructor. resetData clears and refills it in place, so
	 * the caller's list changes too.
	 */
	private List<BillTypeListBean> dataList;
	private LayoutInflater layoutInflater;
	private View.OnClickListener onClickListener;

	public BillTypeGriviewAdapter(Context context,List<BillTypeListBean> list){
		this.dataList = list;
		layoutInflater = LayoutInflater.from(context);

	}


	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BillTypeListBean item =   dataList.get(position);
		ViewHolder cv;
		// A fresh view is inflated only when none is offered for reuse. Its child views are looked
		// up once and cached in the tag.
		if(convertView==null){
			convertView = layoutInflater.inflate(R.layout.item_bill_list_service_ui,null);
			cv = new ViewHolder();
			cv.text = convertView.findViewById(R.id.bill_type_name_tv);
			cv.imgView = convertView.findViewById(R.id.bill_type_img);
			convertView.setTag(cv);
		}else{
			cv = (ViewHolder) convertView.getTag();
		}
		cv.text.setText(item.name);
		// With a URL, Glide shows the default icon while loading and again if the load fails.
		// Without one, the default icon is set directly so a reused view drops its old image.
		if(!TextUtils.isEmpty(item.imageUrl))
			Glide.with(App.Instance()).asBitmap().load(item.imageUrl).apply(
					RequestOptions.placeholderOf(R.drawable.icon_bill_citybus_default)
					.error(R.drawable.icon_bill_citybus_default)
			).into(cv.imgView);
		else
			cv.imgView.setImageResource(R.drawable.icon_bill_citybus_default);

		// A new listener is attached on every bind and captures this position's item, replacing
		// the one from the view's previous use.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (BillTypeGriviewAdapter.this.onClickListener != null) {
				    // During the callback the tag temporarily holds the clicked item, so the
				    // listener can read it with view.getTag().
				    Object holder = view.getTag();
				    view.setTag(item);
                    try {
                        onClickListener.onClick(view);
                    } finally {
                        // Restoring the ViewHolder tag in finally keeps view reuse working even if
                        // the listener throws.
                        view.setTag(holder);
                    }
                }
			}
		});
		return convertView;
	}

	public void resetData(List<BillTypeListBean> list) {
		dataList.clear();
		// A null list leaves the data empty, and the grid redraws with no entries.
		if(list != null){
			dataList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void setOnClick(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	class ViewHolder{
		TextView text;
		ImageView imgView;
	}
}
