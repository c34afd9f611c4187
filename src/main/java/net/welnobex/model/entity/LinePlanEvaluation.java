/*
 * Holds a completed trip together with the rider's comfort, punctuality and service ratings, and
 * formats its fields for an evaluation list. The date, weekday, bracketed station and label
 * helpers match those of DayRouteTicketInfo and parse the 19-character yyyy-MM-dd HH:mm:ss layout;
 * getItemType pins every instance to view type 2. getTestLinePlanEvaluations supplies fixed sample
 * data.
 */
package net.welnobex.model.entity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.welnobex.model.BaseModel;

public class LinePlanEvaluation extends BaseModel implements MultipleEntity {
    @Expose
    public String linePlanEvaluationId;//评价Id
    @Expose
    public String lineMode;//线路模式
    @Expose
    public String status;//出行状态
    @Expose
    public String runTime;//运行时间
    @Expose
    public String mileage;//里程
    @Expose
    public String busNo;//车牌号
    @Expose
    public String driver;//司机
    @Expose
    public String busType;//车辆类型（青年客车、巴士）
    @Expose
    public String lineLabel;
    @Expose
    public String lineType;//路线类型
    @Expose
    public String arriveTime;//到达时间
    @Expose
    public String lineName;//路线名称
    @Expose
    public String lineNo;//路线编号
    @Expose
    public String startTime;//开始时间
    @Expose
    public String endStation;//结束站点
    @Expose
    public String startStation;//开始站点
    @Expose
    public String linePlanId;//出行Id
    @Expose
    public String lineId;//路线Id
    @Expose
    public String userId;//用户Id
    @Expose
    public String comfortLevel;//舒适度
    @Expose
    public String timeLevel;//准时度
    @Expose
    public String serviceLevel;//服务度
    @Expose
    public String lineLabelColor;//路线颜色
    @Expose
    public String evaluationTime;//评价时间
    @Expose
    public String content;//内容
    /**
     * Builds twenty separate but identical sample objects describing a completed quality trip; no
     * ids or ratings are set.
     */
    public static List<LinePlanEvaluation> getTestLinePlanEvaluations() {
        List<LinePlanEvaluation> linePlanEvaluations = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            LinePlanEvaluation linePlan = new LinePlanEvaluation();
            linePlan.arriveTime = "2016-08-20 08:22:22";
            linePlan.startTime = "2016-08-20 08:22:22";
            linePlan.startStation = "测试站点1";
            linePlan.endStation = "测试站点2";
            linePlan.busNo="粤B SB250";
            linePlan.driver="宁王";
            linePlan.busType="青年客车";
            linePlan.lineMode = "quality";
            linePlan.mileage = "23.22";
            linePlan.status = "complete";
            linePlan.runTime = "88";
            linePlanEvaluations.add(linePlan);
        }
        return linePlanEvaluations;
    }

    @Override
    public int getItemType() {
        // Constant view type, independent of any field.
        return 2;
    }

    /**
     * 直接获取 行程票的 日期
     */
    public String getFormatDate() {
        // Accepts only the exact 19-character layout, e.g. "2016-08-20 08:22:22" becomes
        // "2016.08.20"; anything else or a parse failure returns an empty string.
        if (TextUtils.isEmpty(arriveTime) || arriveTime.length() != 19) {
            return "";
        }
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(arriveTime);
        } catch (ParseException e) {
            return "";
        }

        DateFormat formatter2 = new SimpleDateFormat("yyyy.MM.dd");
        return formatter2.format(date);
    }

    /**
     * 获取星期
     */
    public String getFormatWeek() {
        // Returns an empty string on a wrong length or a parse failure; otherwise the full weekday
        // name in the default locale.
        if (TextUtils.isEmpty(arriveTime) || arriveTime.length() != 19) {
            return "";
        }
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(arriveTime);
        } catch (ParseException e) {
            return "";
        }
        DateFormat formatter2 = new SimpleDateFormat("EEEE");
        return formatter2.format(date);
    }

    public String getFormatStartTime() {
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }
        // Strings shorter than 16 characters come back whole; from 16 on, characters 11 to 15 are
        // taken, so "2016-08-20 08:22" and "2016-08-20 08:22:22" both give "08:22".
        if (startTime.length() < 16) {
            return startTime;
        }

        return startTime.substring(11, 16);
    }

    /**
     * 返回开始的站名
     */
    public String getStartNameWithOpenCurly() {
        // Null gives an empty string; otherwise an opening bracket is prefixed so it pairs with
        // getEndNameWithCloseCurly.
        String strStart = "";
        if (startStation != null) {
            strStart = "(" + startStation;
        }
        return strStart;
    }

    /**
     * 返回结尾的站名
     */
    public String getEndNameWithCloseCurly() {
        String strStart = "";
        if (endStation != null) {
            strStart = endStation + ")";
        }
        return strStart;
    }

    /**
     * 获得路线全编号
     **/
    public String getLineNoStr() {
        // Null lineNo gives an empty string instead of the text null.
        String strLineNo = "";
        if (lineNo != null) {
            strLineNo += lineNo;
        }
        return strLineNo;
    }

    public String getLineTypeStr() {
        String strLineType = "";
        // Returns lineLabel only when lineType is set, so the result can still be null if
        // lineLabel is missing.
        if (lineType != null) {
            strLineType = lineLabel;
        }
        return strLineType;
    }

    public String getLineTypeLongStr() {
        String strLineType = "";
        if (lineType != null) {
            // Guarded above because switching on a null String throws NullPointerException; any
            // unlisted key leaves the empty string.
            switch (lineType) {
                case "events"://活动线路
                    strLineType = "类型：活动线路";
                    break;
                case "school"://校车巴士
                    strLineType = "类型：校车巴士";
                    break;
                case "intercity"://城际巴士
                    strLineType = "类型：城际巴士";
                    break;
                case "commute"://定制班车
                    strLineType = "类型：定制班车";
                    break;
                case "shuttle":
                    strLineType = "类型：地铁接驳";
                    break;

            }
        }
        return strLineType;
    }

    /**
     * Defaults to opaque black when lineType is null or lineLabelColor cannot be parsed, since
     * Color.parseColor failures are swallowed. The 2.88 dp radius is scaled by screen density and
     * truncated, e.g. density 2.0 gives 5.76, so 5 px.
     */
    public Drawable getLineTypeBg(Context context) {
        int lineTypeColor = Color.argb(255, 0, 0, 0);
        if (lineType != null) {
            try {
                lineTypeColor = Color.parseColor(lineLabelColor);
            } catch (Exception ex) {

            }
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(lineTypeColor);
        float scale = context.getResources().getDisplayMetrics().density;
        int radius = (int) (2.88 * scale);
        bg.setCornerRadius(radius);
        return bg;
    }

    /**
     * The separator is always present, so missing values give "Name - ", " - PlateNo" or just " -
     * ".
     */
    public String getDriverAndBusNoStr(){
        StringBuilder  stringBuilder=new StringBuilder();
        if(driver!=null){
            stringBuilder.append(driver);
        }
        stringBuilder.append(" - ");
        if(busNo!=null){
            stringBuilder.append(busNo);
        }
        return stringBuilder.toString();
    }
}
