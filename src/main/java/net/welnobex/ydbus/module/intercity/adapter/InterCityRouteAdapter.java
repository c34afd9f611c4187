/*
 * Adapts a list of routes to RecyclerView rows showing line name, mode, start and end city,
 * terminal stations, a price button and up to three intermediate stations. Each bound row's whole
 * area and its buy-ticket button forward the route id to the single OnRouteClickListener.
 * setRoutes swaps in a new list and redraws every row, but ignores null or empty lists. The view
 * holder rebuilds its station list on each bind, and a show-more label expands it in place.
 */
package net.welnobex.ydbus.module.intercity.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.StringUtils;

public class InterCityRouteAdapter extends RecyclerView.Adapter<InterCityRouteAdapter.InterCityRouteHolder> {

	/**
	 * Replaced only by non-empty lists through setRoutes; the caller's list is stored by
	 * reference.
	 */
	private List<Route> routes = new ArrayList<>();
	/**
	 * May be null; clicks are then ignored rather than forwarded.
	 */
	public OnRouteClickListener listener;

	public void setListener(OnRouteClickListener l) {
		listener = l;

	}

	@Override
	public InterCityRouteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_inter_city_route, parent, false);
		return new InterCityRouteHolder(view);
	}

	/**
	 * The position is captured when the row is bound, and the route is looked up from the current
	 * list only when a click happens.
	 */
	@Override
	public void onBindViewHolder(InterCityRouteHolder holder, int position) {
		holder.bindRoute(routes.get(position));
		final int pos = holder.getAdapterPosition();
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					Route route = routes.get(pos);
					listener.onRouteClick(route.routeId);
				}
			}
		});
		View.OnClickListener onBuyTicketListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					Route route = routes.get(pos);
					listener.onBuyTicketClick(route.routeId);
				}
			}
		};
		// Looks up the same view held in mInterCityItemBuyTicket and replaces its listener on each
		// bind.
		holder.itemView.findViewById(R.id.inter_city_item_buy_ticket).setOnClickListener(onBuyTicketListener);
	}

	@Override
	public int getItemCount() {
		return routes != null ? routes.size() : 0;
	}

	/**
	 * A null or empty list is ignored and the previous rows stay visible; otherwise every row is
	 * rebound.
	 */
	public void setRoutes(List<Route> routes) {
		if (StringUtils.isNotEmpty(routes)) {
			this.routes = routes;
			notifyDataSetChanged();
		}
	}

	/**
	 * Both callbacks receive the clicked route's routeId.
	 */
	public interface OnRouteClickListener {
		void onRouteClick(String id);

		void onBuyTicketClick(String id);
	}

	class InterCityRouteHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.inter_city_item_line_name)
		TextView mInterCityItemLineName;
		@Bind(R.id.inter_city_item_line_mode)
		TextView mInterCityItemLineMode;
		@Bind(R.id.inter_city_item_start_city)
		TextView mInterCityItemStartCity;
		@Bind(R.id.inter_city_item_end_city)
		TextView mInterCityItemEndCity;
		@Bind(R.id.inter_city_item_start_station)
		TextView mInterCityItemStartStation;
		@Bind(R.id.inter_city_item_stations_container)
		LinearLayout mInterCityItemStationsContainer;
		@Bind(R.id.inter_city_item_end_station)
		TextView mInterCityItemEndStation;
		@Bind(R.id.inter_city_item_buy_ticket)
		TextView mInterCityItemBuyTicket;

		InterCityRouteHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		/**
		 * Terminal station names are shown only when the route has stations and are blanked
		 * otherwise, so a recycled row shows no stale names.
		 */
		void bindRoute(Route route) {
			mInterCityItemLineName.setText(route.getLineNoStr());
			mInterCityItemLineMode.setText(route.getLineModeStr(mInterCityItemLineMode.getContext()));
			mInterCityItemStartCity.setText(route.getStartCity());
			mInterCityItemEndCity.setText(route.getEndCity());
			List<RouteStation> routeStations = route.routeStations;
			if (StringUtils.isNotEmpty(routeStations)) {
				mInterCityItemStartStation.setText(route.getStartStation());
				mInterCityItemEndStation.setText(route.getEndStation());
			} else {
				mInterCityItemStartStation.setText("");
				mInterCityItemEndStation.setText("");
			}
			mInterCityItemBuyTicket.setText(mInterCityItemBuyTicket.getContext().getString(R.string.price_with_buy_button, route.getFinalPriceString()));
			final Context context = mInterCityItemStationsContainer.getContext();
			// Holders are recycled, so station views from the previously bound route are cleared
			// before new ones are added.
			mInterCityItemStationsContainer.removeAllViews();
			// At most three intermediate stations are listed; e.g. five entries give rows for
			// indexes 0, 1 and 2, then the show-more label, and the loop stops.
			if (routeStations != null && routeStations.size() > 2) {//多于两个站点时,添加途经站点
				final List<RouteStation> midStations = route.getMidStations();
				for (int i = 0; i < midStations.size(); i++) {
					final RouteStation station = midStations.get(i);
					// A null station is skipped, except at index 3, where the show-more label is
					// still added.
					if (station == null && i != 3) continue;
					if (i == 3) {//第四个站点后面不显示,添加展示更多按钮
						TextView tv = new TextView(context);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_station_name_label));
						tv.setTextColor(context.getResources().getColor(R.color.new_text_orange));
						tv.setText(context.getString(R.string.show_more));
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 24f));
						tv.setSingleLine(true);
						tv.setGravity(Gravity.CENTER_VERTICAL);
						tv.setLayoutParams(lp);
						// Expands in place: clears the container, which also removes this label,
						// and lists every non-null intermediate station.
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mInterCityItemStationsContainer.removeAllViews();
								for (int j = 0; j < midStations.size(); j++) {
									final RouteStation s = midStations.get(j);
									if (s == null) continue;
									TextView stationNameTextView = new TextView(context);
									stationNameTextView.setText(s.stationName);
									stationNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_second_title));
									stationNameTextView.setTextColor(context.getResources().getColor(R.color.new_text_gray));
									LinearLayout.LayoutParams lp = new LinearLayout
											.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 24f));
									stationNameTextView.setGravity(Gravity.CENTER_VERTICAL);
									stationNameTextView.setLayoutParams(lp);
									stationNameTextView.setSingleLine(true);
									mInterCityItemStationsContainer.addView(stationNameTextView);
								}
							}
						});
						mInterCityItemStationsContainer.addView(tv);
						break;
					}
					// Regular row for one intermediate station, styled the same as the rows shown
					// after expanding.
					TextView stationNameTextView = new TextView(context);
					stationNameTextView.setText(station.stationName);
					stationNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_second_title));
					stationNameTextView.setTextColor(context.getResources().getColor(R.color.new_text_gray));
					LinearLayout.LayoutParams lp = new LinearLayout
							.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 24f));
					stationNameTextView.setGravity(Gravity.CENTER_VERTICAL);
					stationNameTextView.setSingleLine(true);
					stationNameTextView.setLayoutParams(lp);
					mInterCityItemStationsContainer.addView(stationNameTextView);
				}
			}
		}
	}
}
