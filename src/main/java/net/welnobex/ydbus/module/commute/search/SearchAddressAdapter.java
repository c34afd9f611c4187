/*
 * Binds Route items into list_item_search_address rows for two kinds of entries: lines, recognised
 * by a non-empty routeId, and places. Text matching the word last given to setWord is coloured
 * through URLSpan instances. Later binds use whatever word is stored at the time they run. The
 * adapter also provides the white divider drawable for the list.
 */
package net.welnobex.ydbus.module.commute.search;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.text.SpanUtils;
import com.mdroid.lib.core.utils.text.URLSpan;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;
import java.util.regex.Pattern;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

class SearchAddressAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider {

	private String mWord;

	/**
	 * The url argument is ignored. Each span has a null URL and the main_color_normal colour, so
	 * it only colours the matched text.
	 */
	private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
		@Override
		public URLSpan create(String url) {
			return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(),
				R.color.main_color_normal, mContext.getTheme()), 0, 0, false);
		}
	};

	/**
	 * Resolved once per adapter from the application's resources rather than mContext, and shared
	 * by every divider position.
	 */
	private final Drawable mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white,
		App.Instance().getTheme());

	private CharSequence rendText(String text, String keyWord) {

		// Returns the text unchanged when either the keyword or the text is empty.
		if (!TextUtils.isEmpty(keyWord) && !TextUtils.isEmpty(text)) {
			SpannableString span = new SpannableString(text);
			try {
				// Pattern.quote makes the keyword match literally, so a word such as "1("
				// highlights those characters instead of failing as a regex. Any exception from
				// linking is swallowed and the span is still returned.
				SpanUtils.addLinks(span, Pattern.compile(Pattern.quote(keyWord)), null, mSpanCreator);
			} catch (Exception ignored) {
			}
			return span;
		}
		return text;
	}

	public SearchAddressAdapter(@NonNull List<Route> data) {
		super(R.layout.list_item_search_address, data);
	}

	@Override
	public Drawable dividerDrawable(int position, RecyclerView parent) {
		return mDivider;
	}

	@Override
	public int dividerSize(int position, RecyclerView parent) {
		// Only position 0 gets a size, from 55.0F via AndroidUtils.dp2px. Every other position gets 0.
		if (position == 0) {
			return AndroidUtils.dp2px(mContext, 55.0F);
		}
		return 0;
	}

	/**
	 * Null and empty are both stored as "", which makes rendText skip highlighting.
	 */
	public void setWord(String word) {
		if (TextUtils.isEmpty(word)) {
			mWord = "";
		} else {
			mWord = word;
		}
	}

	@Override
	protected void convert(BaseViewHolder holder, Route route) {

		// The title has three cases, checked in order. A locationName containing the fixed marker
		// text is shown as is. Otherwise a line shows its highlighted line number, and anything
		// else shows its highlighted name.
		if (!TextUtils.isEmpty(route.locationName)&&route.locationName.contains("当前位置")) {
			holder.setText(R.id.adapter_search_address_tv_name, route.locationName);
		} else if (!TextUtils.isEmpty(route.routeId)) {
			holder.setText(R.id.adapter_search_address_tv_name, rendText(route.getLineNoStr(), mWord));
			Log.i("数据",route.getLineNoStr()+"/"+route.startStationName);
		} else {
			holder.setText(R.id.adapter_search_address_tv_name, rendText(route.name, mWord));
		}


		// Line rows fill the address and station views with the start and end stations.
		if (!TextUtils.isEmpty(route.routeId)) {
			holder.setText(R.id.adapter_search_address_tv_addr, route.startStationName);
			holder.setText(R.id.adapter_search_address_tv_station, route.endStationName);
			holder.getView(R.id.adapter_search_address_tv_station).setVisibility(View.VISIBLE);
		} else {//在定位列表中显示行政区
			holder.setText(R.id.adapter_search_address_tv_addr, route.district);
			holder.getView(R.id.adapter_search_address_tv_station).setVisibility(View.GONE);
		}
		// The marker check comes first again, so a marker row always gets the current-location
		// icon. Otherwise line rows get ic_search_line whether or not they are history, which is
		// when searchHistoryTime is above 0. Place rows get the history icon or the plain location
		// icon.
		if (!TextUtils.isEmpty(route.locationName)&&route.locationName.contains("当前位置")) {
			holder.setImageResource(R.id.icon, R.drawable.icon_current_location);
		} else if (route.searchHistoryTime > 0L) {
			if (!TextUtils.isEmpty(route.routeId)) {
				holder.setImageResource(R.id.icon, R.drawable.ic_search_line);
			} else {
				holder.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
			}
		} else {
			if (!TextUtils.isEmpty(route.routeId)) {
				holder.setImageResource(R.id.icon, R.drawable.ic_search_line);
			} else {
				holder.setImageResource(R.id.icon, R.drawable.icon_location);
			}
		}

	}
}
