/*
 * Custom LinearLayout that inflates a bus line card with a header (line name, terminals, first and
 * last times, distance and duration summary) and up to two real-time ETA rows. setLineData fills
 * the header. setCompleteRealTimeContent either shows a waiting-to-depart state or renders one or
 * two ETA rows, using two near-identical methods for the first and second row's views.
 * currentSelectIndex is compared with each bus's position to choose the distance text, so
 * setCurrentSelectIndex should be called before the ETA content is rendered. Click listeners for
 * the refresh view and the change-station icon are attached from outside.
 */
package net.welnobex.ydbus.module.appoint.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineDetailBean;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.utils.ValidateUtils;

public class AppointLineDetailView extends LinearLayout {
    private final Context mContext;
    private TextView mLineName, mStartView, mEndView, mDescView, mTvBusTime;
    private View  mEtaLy1, mEtaLy2, mRefreshView,mLineView;
    private ImageView mTvChangestation;
    private TextView mTvEtaTime1;
    private TextView mTvEtaTime2;
    private TextView mTvDistancel1;
    private TextView mTvDistancel2;
    private ImageView mImgEtaSignal1;
    private ImageView mImgEtaSignal2;

    /**
     * Station index that the number parsed from a bus's busPosition is compared with. It defaults
     * to 0 until setCurrentSelectIndex is called.
     */
    private int currentSelectIndex = 0;

    public AppointLineDetailView(Context context) {
        this(context, null);
    }

    public AppointLineDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppointLineDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // All view fields are null until initView inflates the layout and looks them up, so every
        // setter depends on this constructor call.
        initView(context);
    }

    /**
     * 第一条eta的渲染
     *
     * @param realTimeBus 精确到站eta的数据对象
     */
    private void etaFirstItem(EtaLineInfo realTimeBus) {

        // 状态 3：已到站
        if (realTimeBus.etaStatus == 3) {
            // Arrived state: the status string is shown at a smaller 16 size in red, and the
            // distance text and signal icon are hidden.
            mTvEtaTime1.setTextSize(16);
            mTvEtaTime1.setTextColor(getResources().getColor(R.color.red_FF5C32));
            mTvEtaTime1.setText(R.string.has_arrive);

            mTvDistancel1.setVisibility(GONE);
            mImgEtaSignal1.setVisibility(GONE);

        } else {

            //渲染eta时间
            String arriveStr;
            // Duration is treated as seconds. For example, 45 gives "45秒", while 150 gives minutes
            // = 2 passed to the minutes_args string.
            int arriveTime = realTimeBus.duration;
            // Whole minutes, truncated, so 119 s gives 1. For non-negative durations,
            // minutes >= 1 exactly when the seconds form is not used.
            int minutes = arriveTime / 60;

            if (arriveTime < 60) {
                arriveStr = arriveTime + "秒";
            } else {
                arriveStr = mContext.getString(R.string.minutes_args, minutes);
            }

            // The numeric ETA uses size 25, larger than the 16 used for the status-only texts.
            mTvEtaTime1.setTextSize(25);

            // A bus at least one minute away is coloured blue, and one under a minute is red. In
            // both cases the signal icon is swapped and its frame animation is restarted.
            if ( minutes >= 1) {
                mTvEtaTime1.setTextColor(getResources().getColor(R.color.new_primary_blue));
                mImgEtaSignal1.setImageResource(R.drawable.bg_elec_line_sigal_blue);
                mImgEtaSignal1.setVisibility(VISIBLE);
                AnimationDrawable animationDrawable =
                        (AnimationDrawable) mImgEtaSignal1.getDrawable();
                animationDrawable.start();
            } else {
                mTvEtaTime1.setTextColor(getResources().getColor(R.color.red_FF5C32));
                mImgEtaSignal1.setImageResource(R.drawable.bg_elec_line_sigal_red);
                mImgEtaSignal1.setVisibility(VISIBLE);
                AnimationDrawable animationDrawable =
                        (AnimationDrawable) mImgEtaSignal1.getDrawable();
                animationDrawable.start();
            }


            //最后一个字（单位）缩小为一半大小
            SpannableString spannableString = new SpannableString(arriveStr);
            // Spans the last character of whichever string was built, so only the unit is halved.
            // In "45秒", only "秒" is shrunk.
            int start = spannableString.length() - 1;
            int end = spannableString.length();


            spannableString.setSpan(new RelativeSizeSpan(0.5f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvEtaTime1.setText(spannableString);


            //渲染距离下车站n个站/距离多少公里
            StringBuilder builder = new StringBuilder();
            String busPosition = realTimeBus.busPosition;
            // When busPosition contains '>', the part after the first '>' is parsed as an integer.
            // If that value equals currentSelectIndex, the arriving-now text is used. In every
            // other case, the station gap count is formatted instead.
            if (busPosition != null && busPosition.contains(">")) {
                String[] split = busPosition.split(">");
                int busIndex = Integer.valueOf(split[1]);
                if (currentSelectIndex == busIndex) {
                    builder.append(mContext.getString(R.string.will_arrive_in_time));
                } else {
                    builder.append(mContext.getString(R.string.dis_by_station_count, realTimeBus.gapNum));
                }

            } else {
                builder.append(mContext.getString(R.string.dis_by_station_count, realTimeBus.gapNum));
            }
            builder.append("/");
            int distance = realTimeBus.distance;
            // Distances of 1000 m or more switch to kilometres with one decimal place. For
            // example, 1500 gives "1.5km" and 2000 gives "2.0km", while 850 stays "850m".
            double kilometres = distance * 1.0 / 1000;
            DecimalFormat decimalFormat = null;
            if (kilometres >= 1) {
                decimalFormat = new DecimalFormat("#.0");
                builder.append(decimalFormat.format(kilometres));
                builder.append("km");
            } else {
                builder.append(distance);
                builder.append("m");
            }

            mTvDistancel1.setVisibility(VISIBLE);
            // The distance line takes the same blue or red colour as the time above it, based on
            // the same one-minute threshold.
            if ( minutes >= 1) {
                mTvDistancel1.setTextColor(getResources().getColor(R.color.new_primary_blue));
            } else {
                mTvDistancel1.setTextColor(getResources().getColor(R.color.red_FF5C32));
            }
            mTvDistancel1.setText(builder.toString());
        }
    }


    /**
     * 第二条eta的渲染
     *
     * @param realTimeBus 精确到站eta的数据对象
     */
    private void etaSecondItem(EtaLineInfo realTimeBus) {
        // A null second entry returns before touching row 2, so it keeps whatever visibility an
        // earlier render gave it.
        if (realTimeBus == null) {
            return;
        }
        // Made visible again because the waiting state or a single-bus list sets row 2 to
        // INVISIBLE.
        mEtaLy2.setVisibility(VISIBLE);
        // 状态 3：已到站
        if (realTimeBus.etaStatus == 3) {
            // Same arrived-state handling as etaFirstItem, applied to the second row's views.
            mTvEtaTime2.setTextSize(16);
            mTvEtaTime2.setTextColor(getResources().getColor(R.color.red_FF5C32));
            mTvEtaTime2.setText(R.string.has_arrive);
            mTvDistancel2.setVisibility(GONE);
            mImgEtaSignal2.setVisibility(GONE);

        } else {
            //渲染eta时间

            String arriveStr;
            int arriveTime = realTimeBus.duration;
            // Same seconds-to-minutes rule as the first row: under 60 shows seconds, otherwise
            // whole minutes, truncated.
            int minutes = arriveTime / 60;

            if (arriveTime < 60) {
                arriveStr = arriveTime + "秒";
            } else {
                arriveStr = mContext.getString(R.string.minutes_args, minutes);
            }

            mTvEtaTime2.setTextSize(25);

            if ( minutes >= 1) {
                mTvEtaTime2.setTextColor(getResources().getColor(R.color.new_primary_blue));
                mImgEtaSignal2.setImageResource(R.drawable.bg_elec_line_sigal_blue);
                mImgEtaSignal2.setVisibility(VISIBLE);
                AnimationDrawable animationDrawable =
                        (AnimationDrawable) mImgEtaSignal2.getDrawable();
                animationDrawable.start();
            } else {
                mTvEtaTime2.setTextColor(getResources().getColor(R.color.red_FF5C32));
                mImgEtaSignal2.setImageResource(R.drawable.bg_elec_line_sigal_red);
                mImgEtaSignal2.setVisibility(VISIBLE);
                AnimationDrawable animationDrawable =
                        (AnimationDrawable) mImgEtaSignal2.getDrawable();
                animationDrawable.start();
            }

            //最后一个字（单位）缩小为一半大小
            SpannableString spannableString = new SpannableString(arriveStr);
            int start = spannableString.length() - 1;
            int end = spannableString.length();


            spannableString.setSpan(new RelativeSizeSpan(0.5f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvEtaTime2.setText(spannableString);

            //渲染距离下车站n个站/距离多少公里
            StringBuilder builder = new StringBuilder();
            String busPosition = realTimeBus.busPosition;
            if (busPosition != null && busPosition.contains(">")) {
                String[] split = busPosition.split(">");
                // Same busPosition parsing and currentSelectIndex comparison as the first row.
                int busIndex = Integer.valueOf(split[1]);
                if (currentSelectIndex == busIndex) {
                    builder.append(mContext.getString(R.string.will_arrive_in_time));
                } else {
                    builder.append(mContext.getString(R.string.dis_by_station_count, realTimeBus.gapNum));
                }

            } else {
                builder.append(mContext.getString(R.string.dis_by_station_count, realTimeBus.gapNum));
            }
            builder.append("/");
            int distance = realTimeBus.distance;
            double kilometres = distance * 1.0 / 1000;
            DecimalFormat decimalFormat = null;
            if (kilometres >= 1) {
                decimalFormat = new DecimalFormat("#.0");
                builder.append(decimalFormat.format(kilometres));
                builder.append("km");
            } else {
                builder.append(distance);
                builder.append("m");
            }

            mTvDistancel2.setVisibility(VISIBLE);
            if ( minutes >= 1) {
                mTvDistancel2.setTextColor(getResources().getColor(R.color.new_primary_blue));
            } else {
                mTvDistancel2.setTextColor(getResources().getColor(R.color.red_FF5C32));
            }
            mTvDistancel2.setText(builder.toString());
        }
    }


    /**
     * 预发车的渲染
     */
    private void getWaitForSendItem() {
        // Only row 1's time text is shown, blue at size 16. Row 2 is set INVISIBLE rather than
        // GONE, so its space in the layout is kept. mEtaLy1 itself is not changed here.
        mTvEtaTime1.setTextSize(16);
        mTvEtaTime1.setTextColor(getResources().getColor(R.color.new_primary_blue));
        mTvEtaTime1.setText(R.string.wait_for_start);
        mEtaLy2.setVisibility(INVISIBLE);
        mTvEtaTime1.setVisibility(VISIBLE);
        mImgEtaSignal1.setVisibility(GONE);
        mTvDistancel1.setVisibility(GONE);
    }

    private void initView(Context context) {
        // Inflates into this view, so the findViewById lookups below search the inflated children.
        inflate(context, R.layout.appoint_line_detail_view, this);
        mLineName = (TextView) findViewById(R.id.line_detail_bus_no);
        mStartView = (TextView) findViewById(R.id.tv_line_detail_start_station);
        mEndView = (TextView) findViewById(R.id.tv_line_detail_end_station);
        mDescView = (TextView) findViewById(R.id.tv_line_detail_desc);
        mTvBusTime = (TextView) findViewById(R.id.tv_line_detail_time);
        mLineView =  findViewById(R.id.line_divid);
        mTvChangestation = (ImageView) findViewById(R.id.tv_line_change_station);
        mEtaLy1 =  findViewById(R.id.appoint_eta_ly1);
        mEtaLy2 =  findViewById(R.id.appoint_eta_ly2);

        mTvEtaTime1 = (TextView) findViewById(R.id.tv_eta_time1);
        mTvEtaTime2 = (TextView) findViewById(R.id.tv_eta_time2);
        mImgEtaSignal1 = (ImageView) findViewById(R.id.img_eta_signal1);
        mImgEtaSignal2 = (ImageView) findViewById(R.id.img_eta_signal2);
        mTvDistancel1 = (TextView) findViewById(R.id.tv_eta_distance1);
        mTvDistancel2 = (TextView) findViewById(R.id.tv_eta_distance2);


        mRefreshView = findViewById(R.id.line_bus_real_time_refresh);
    }


    /**
     * 选中站点的筛选以后
     *
     * @param realTimeBuses
     */
    public void setCompleteRealTimeContent(List<EtaLineInfo> realTimeBuses) {
        // An empty or null list, or a null first element, shows the waiting state. Otherwise the
        // first bus fills row 1, and row 2 is rendered only when a second element exists.
        if (ValidateUtils.isEmptyList(realTimeBuses) || realTimeBuses.get(0) == null) {
            getWaitForSendItem();
        } else {
            etaFirstItem(realTimeBuses.get(0));
            if (realTimeBuses.size() > 1) {
                etaSecondItem(realTimeBuses.get(1));
            } else {
                mEtaLy2.setVisibility(INVISIBLE);
            }
        }
    }


    /**
     * Only affects rows rendered afterwards; rows already shown are not redrawn.
     */
    public void setCurrentSelectIndex(int currentSelectIndex) {
        this.currentSelectIndex = currentSelectIndex;
    }

    public void setExChangeLisent(OnClickListener lisent) {
        // Click handler for the change-station icon, which setLineData shows only when a positive
        // nextId exists.
        mTvChangestation.setOnClickListener(lisent);
    }


    public void setLineData(AppointLineDetailBean line) {
        mLineName.setText(line.lineName);
        mStartView.setText(line.startStation);
        mEndView.setText(line.endStation);
        mTvBusTime.setText("首 " + line.startTime + "  末 " + line.endTime);

        // Builds text such as "全程12公里 • 预计耗时40分钟" from kilometre "12" and totalTime "40". The
        // separator is only appended when both the distance and time parts are present.
        String distantce = TextUtils.isEmpty(line.kilometre) ? "" : "全程" + line.kilometre + "公里";
        distantce += (TextUtils.isEmpty(distantce) || TextUtils.isEmpty(line.totalTime)) ? "" : " • ";
        String tiemStr = TextUtils.isEmpty(line.totalTime) ? "" : "预计耗时" + line.totalTime + "分钟";

        String message = distantce + tiemStr;

        // The divider's visibility depends on totalTime alone. A card with a kilometre value but
        // no totalTime hides the divider.
        if (TextUtils.isEmpty(line.totalTime)){
            mLineView.setVisibility(GONE);
        }else {
            mLineView.setVisibility(VISIBLE);
        }

        mDescView.setText(message);

        // nextId is a boxed number, so it is null-checked before the comparison unboxes it. Zero,
        // negative and null all hide the icon.
        if(line.nextId != null && line.nextId > 0){
            mTvChangestation.setVisibility(VISIBLE);
        }else{
            mTvChangestation.setVisibility(GONE);
        }
    }

    public void setLisent(OnClickListener lisent) {
        // The refresh view's click is delegated to the caller; this view does not reload data
        // itself.
        mRefreshView.setOnClickListener(lisent);
    }
}
