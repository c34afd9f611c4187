/*
 * Binds a Route model to an inflated route card. Every constructor calls init, which looks up the
 * child views once and makes the collect icon forward its clicks to the listener stored by
 * setCollectListener. setRouteInfo chooses a layout by lineType. Shuttle, intercity and events
 * routes show the compact shuttle container, and every other value, including null, shows the
 * container with arrival time, cost and mode text. After that branch, each call also sets the
 * price, vehicle image, type badge, line number and return-to-work tag.
 */
package net.welnobex.ydbus.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class RouteDetailView extends LinearLayout {
    private TextView startStationNameView;
    private TextView endStationNameView;
    private TextView arrivalTimeView;
    private TextView routeCostView;
    private TextView routeTypeView;
    private TextView finalPriceView;
    private View mDivide;
    private TextView mTvLineNo;
    private TextView mTvLineType;
    private ImageView mCollectView;
    /**
     * Null until setCollectListener runs. The click wrapper built in init reads this field at
     * click time, so the listener can be set or replaced after inflation.
     */
    private View.OnClickListener mListener;
    private TextView tvReturnWork;
    private TextView tv_tips;
    private ImageView iv_car;
    private RelativeLayout mOtherModeContainer;
    private LinearLayout mShuttleModeContainer;
    private TextView mTvShuttleTime;
    private TextView mTvShuttleMiles;

    public RouteDetailView(Context context) {
        super(context);
        init();
    }

    public RouteDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RouteDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RouteDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Must finish before any setter runs, because every view field stays null until the lookups
     * below assign it. This is why each constructor calls it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_route_detail, this);
        mOtherModeContainer = (RelativeLayout) findViewById(R.id.other_mode_container);
        mShuttleModeContainer = (LinearLayout) findViewById(R.id.shuttle_mode_container);
        mTvShuttleTime = (TextView) findViewById(R.id.tv_shuttle_mode_time);
        mTvShuttleMiles = (TextView) findViewById(R.id.tv_shuttle_mode_miles);
        startStationNameView = (TextView) findViewById(R.id.startStationNameView);
        endStationNameView = (TextView) findViewById(R.id.endStationNameView);
        arrivalTimeView = (TextView) findViewById(R.id.arrivalTimeView);
        finalPriceView = (TextView) findViewById(R.id.finalPriceView);
        routeTypeView = (TextView) findViewById(R.id.routeTypeView);
        routeCostView = (TextView) findViewById(R.id.routeCostView);
        mTvLineType = (TextView) findViewById(R.id.user_route_tv_line_type);
        mTvLineNo = (TextView) findViewById(R.id.user_route_tv_line_no);
        mCollectView = (ImageView) findViewById(R.id.collect);
        mDivide = findViewById(R.id.divide);
        tvReturnWork = (TextView) findViewById(R.id.tv_return_work);
        // While mListener is null, taps on the collect icon do nothing. The clicked view is passed
        // through, so the listener receives the icon itself.
        mCollectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(view);
                }
            }
        });
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        iv_car = (ImageView) findViewById(R.id.iv_car);
    }

    public void setCollectListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Changes only the selected state. The icon's visibility is forced on separately in
     * setRouteInfo.
     */
    public void setCollectView(boolean selected) {
        mCollectView.setSelected(selected);
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it directly to the
     * divider.
     */
    public void setDivideVisible(int visible) {
        mDivide.setVisibility(visible);
    }

    /**
     * A null route returns at once, so the card keeps whatever a previous call displayed.
     */
    public void setRouteInfo(Route route) {
        if (route == null) {
            return;
        }
        startStationNameView.setText(route.getStartNameWithOpenCurly());
        endStationNameView.setText(route.getEndNameWithCloseCurly());
        if (ValidateUtils.isNotEmptyText(route.getFinalPriceString())) {
            // The size span covers only the last character of the formatted text and shrinks it to
            // 60 percent. For example, if the formatted text is 8 characters long, the span covers
            // index 7 up to 8.
            String price = StringUtils.getString(R.string.price_plus_money, route.getFinalPriceString());
            SpannableString string = new SpannableString(price);
            RelativeSizeSpan yuan = new RelativeSizeSpan(0.6f);
            string.setSpan(yuan, price.length() - 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalPriceView.setText(string);
            finalPriceView.setVisibility(VISIBLE);
        } else {
            // This branch hides the price; the other branch sets it back to visible.
            finalPriceView.setVisibility(INVISIBLE);
        }

        // The collect icon is made visible on every bind, whatever the route type.
        mCollectView.setVisibility(View.VISIBLE);

        // The string literals are compared first, so a null lineType falls through to the else
        // branch without an exception.
        if ("shuttle".equals(route.lineType)
            || "intercity".equals(route.lineType)
            || "events".equals(route.lineType)) {

            mOtherModeContainer.setVisibility(View.GONE);
            mShuttleModeContainer.setVisibility(VISIBLE);
            // Miles is reset to visible before the sub-branches because the intercity branch hides
            // it. Without the reset, a card rebound from an intercity route to a shuttle route
            // would keep the miles view hidden.
            mTvShuttleMiles.setVisibility(VISIBLE);
            if ("shuttle".equals(route.lineType)) {
                mTvShuttleTime.setText(getContext().getString(R.string.route_detail_shuttle_time, route.getShuttleRunTime()));
                mTvShuttleMiles.setText(getContext().getString(R.string.route_detail_miles, route.routeDistance));
            } else if ("intercity".equals(route.lineType)) {
                mTvShuttleMiles.setVisibility(View.GONE);
                // The miles view is hidden for intercity routes, so run time, distance and cost
                // time are joined into one line with " / ".
                mTvShuttleTime.setText(getContext().getString(R.string.service_time, route.getInterCityRuntime())
                        + " / " + getContext().getString(R.string.route_cost_time_route_length, route.routeDistance, route.costTime));
            } else if ("events".equals(route.lineType)) {
                mTvShuttleMiles.setText(getContext().getString(R.string.route_cost_time_route_length, route.routeDistance, route.costTime));
                mTvShuttleTime.setText(getContext().getString(R.string.service_time, route.getEventRuntime()));
            }

        } else {
            // This branch does not touch the shuttle text views, and the shuttle branch does not
            // touch the arrival, cost or type views. Each set keeps its old text while its
            // container is hidden.
            mOtherModeContainer.setVisibility(View.VISIBLE);
            mShuttleModeContainer.setVisibility(View.GONE);
            tv_tips.setVisibility(View.VISIBLE);
            // An empty startTime shows a placeholder string instead of calling getArrivalTime.
            if (ValidateUtils.isEmptyText(route.startTime)) {
                arrivalTimeView.setText(getContext().getString(R.string.empty_time));
            } else {
                arrivalTimeView.setText(route.getArrivalTime());
            }
            routeCostView.setText(getContext().getString(R.string.route_cost_time_route_length_2, route.routeDistance, route.costTime));

            // The text is built as the optional label followed by " / ", then a fixed mode label
            // for quality, express or shuttle modes, then the distance and cost text. Any other
            // lineMode adds no mode label. The distance text is appended directly, with no
            // separator.
            StringBuilder spannableString = new StringBuilder();
            if (!TextUtils.isEmpty(route.lineLabelType)) {
                spannableString.append(route.lineLabelType + " / ");
            }

            if ("quality".equals(route.lineMode)) {
                spannableString.append("一人一座");
            } else if ("express".equals(route.lineMode)) {
                spannableString.append("不限座位");
            } else if ("shuttle".equals(route.lineMode)) {
                spannableString.append("地铁接驳");
            }
            spannableString.append(getContext().getString(R.string.route_cost_time_route_length_2, route.routeDistance, route.costTime));
            routeTypeView.setText(spannableString);
        }

        // Glide loads the image asynchronously into iv_car. Without a URL the view is set to GONE,
        // so a reused card does not keep an old image slot.
        if (!TextUtils.isEmpty(route.busTypeImg)) {
            iv_car.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(route.busTypeImg).into(iv_car);
        } else {
            iv_car.setVisibility(View.GONE);
        }

        String label = route.getLineTypeStr();
        // When getLineTypeStr returns empty text, the badge is hidden. Otherwise its text and its
        // route-specific background are set together.
        if (ValidateUtils.isEmptyText(label)) {
            mTvLineType.setVisibility(GONE);
        } else {
            mTvLineType.setVisibility(View.VISIBLE);
            mTvLineType.setText(label);

            mTvLineType.setBackgroundDrawable(route.getLineTypeBg(
                    mTvLineType.getContext()));
        }
        mTvLineNo.setText(route.getLineNoStr());
        // Both outcomes set the visibility explicitly, so a rebound card never keeps the previous
        // route's tag.
        if (route.returnToWorkLine) {
            tvReturnWork.setVisibility(View.VISIBLE);
        } else {
            tvReturnWork.setVisibility(View.GONE);
        }
    }
}
