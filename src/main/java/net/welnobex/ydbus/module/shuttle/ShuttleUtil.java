/*
 * Static helpers that turn shuttle data into display text for the bus screens. Arrival data from
 * EtaLineInfo is turned either into calls on an ImplShuttle view (etaLineInfoForm) or into a
 * styled SpannableString for list rows (getListEtaInfoSpannable). Price helpers convert integer
 * cents to yuan and style the result. Other helpers work out an age from an ID number, rewrite
 * bracket and dot characters in stop names, open a web page, and build a share dialog from a
 * ShuttleShare. None of the helpers keeps state between calls.
 */
package net.welnobex.ydbus.module.shuttle;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import java.util.Calendar;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.shuttle.module.ImplShuttle;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.TimeUtil;

public class ShuttleUtil {

    public static final int[] SELECT_PATH_LINE = {1, 2, 3, 4, 5};

    /**
     *
     * 线路实时状态信息
     * **/
    public static void etaLineInfoForm(EtaLineInfo info, ImplShuttle objImplShuttle) {
        // Status 0 takes the countdown branch. Any other value gets a one-line "arrived" (1) or
        // "passed" (other) message through changeUI with mode 1.
        if (info.busToTargetStatus == 0) {
            // At 60 seconds or less, the yellow UI always shows the fixed text "30" seconds,
            // whatever the exact duration is.
            if (info.duration <= 60) {
                objImplShuttle.changeToYellowUI("30", "秒", "即将到站/"
                        + DistanceUitl.getDistanceForm(info.distance));
            } else {
                // Integer division drops the leftover seconds. For example, 125 s shows as "2" 分钟,
                // followed by the stop count and the formatted distance.
                objImplShuttle.changeToBlueUI(info.duration / 60 + "", "分钟", info.gapNum
                        + "站" + DistanceUitl.getDistanceForm(info.distance));
            }

        } else if (info.busToTargetStatus == 1) {
            objImplShuttle.changeUI("已到站", 1);
        } else {
            objImplShuttle.changeUI("已过站", 1);
        }

        // This check runs separately from the arrival branch above. One call can therefore send an
        // arrival update and also a GPS warning (mode 2) for bus status 2 or 3. It adds delayTime
        // formatted by TimeUtil.
        if (info.busStatus == 2) {
            objImplShuttle.changeUI("GPS信号弱,车辆位置更新延迟" + TimeUtil.getShuttleTimeForm(info.delayTime), 2);
        } else if (info.busStatus == 3) {
            objImplShuttle.changeUI("GPS丢失,车辆位置更新延迟" + TimeUtil.getShuttleTimeForm(info.delayTime), 2);
        }
    }


    /**
     *
     * 价格（分转元）格式化
     * **/
    public static SpannableString getGroupPrice(int priceCents) {
        // Cents become yuan before formatting, so 1250 gives 12.5. The whole string gets one
        // colour and a 20dp size, because AbsoluteSizeSpan is built with dip set to true.
        String msg = NumberUtils.formatDouble1(priceCents * 1.0 / 100);
        SpannableString span = new SpannableString(msg);
        span.setSpan(new ForegroundColorSpan(0xFFFF5C32), 0, msg.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(20, true), 0, msg.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 列表线路实时状态
     * **/
    public static SpannableString getListEtaInfoSpannable(EtaLineInfo info) {
        SpannableString spannable = null;
        try {
            // Statuses 1 and 8 give the same "waiting to depart" text. An unmatched status returns
            // null, but an exception while building returns an empty spannable, so callers can get
            // two different empty results.
            switch (info.etaStatus) {
                case 3://到站
                    spannable = new SpannableString("已到站");
                    spannable.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.red_eta)), 0, 3,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(15, true), 0, 3,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 4://过站
                    spannable = new SpannableString("已过站");
                    spannable.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.red_eta)), 0, 3,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(15, true), 0, 3,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                case 1://等待发车
                    spannable = new SpannableString("等待发车");
                    spannable.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.blue_eta)), 0, 4,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(15, true), 0, 4,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                case 2://即将到站
                    // The suffix "秒/即将到站" is 6 characters long, so the 15sp span below covers only
                    // the number. For example, duration 45 gives "45秒/即将到站" with length 8, so 15sp
                    // covers the range 0 to 2 and the rest stays 12sp.
                    String duration = info.duration + "秒/即将到站";
                    spannable = new SpannableString(duration);
                    spannable.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.red_eta)), 0,
                            duration.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(12, true), 0, duration.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(15, true), 0, duration.length() - 6,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 8://等待发车
                    spannable = new SpannableString("等待发车");
                    spannable.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.blue_eta)), 0, 4,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(15, true), 0, 4,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 7://无预计时间
                    spannable = new SpannableString("暂无预计时间");
                    spannable.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.blue_eta)), 0, 6,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(15, true), 0, 6,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 5://未到达站 正常线路
                    String clockUnit;
                    // Below 60 s the time is shown in seconds, otherwise in whole minutes by
                    // integer division.
                    if (info.duration < 60)
                        clockUnit = info.duration + "秒/" + info.gapNum + "站";
                    else
                        clockUnit = info.duration / 60 + "分钟/" + info.gapNum + "站";
                    spannable = new SpannableString(clockUnit);
                    spannable.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.blue_eta)), 0,
                            clockUnit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(12, true), 0, clockUnit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The end index subtracts the digit count of gapNum plus 3. For 45 s and 3
                    // stops, "45秒/3站" has length 6, so 15sp covers 0 to 2, which is "45". For 300
                    // s, "5分钟/3站" also has length 6, so 15sp covers "5分".
                    spannable.setSpan(new AbsoluteSizeSpan(15, true), 0,
                            clockUnit.length() - String.valueOf(info.gapNum).length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 6://预计到达时间
                    // targetTime is inserted as it is, and the whole string gets a single 15sp
                    // size.
                    String statorStr = "预计" + info.targetTime + "到达";
                    spannable = new SpannableString(statorStr);
                    spannable.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.blue_eta)), 0,
                            statorStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(15, true), 0, statorStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    spannable = null;
                    break;
            }
        } catch (Exception e) {
            spannable = new SpannableString("");
        }

        return spannable;
    }


    public static SpannableString getOriginPricee(int priceCents) {

        // Prefixes the yuan sign and formats with formatDouble, not the formatDouble1 used in
        // getGroupPrice. The result gets a strikethrough and a gray colour so it reads as a
        // crossed-out price.
        String msg = "¥" + NumberUtils.formatDouble(priceCents * 1.0 / 100);
        SpannableString span = new SpannableString(msg);


        span.setSpan(new StrikethroughSpan(), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(0xFF999999), 0, msg.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }


    public static String getRealType(int type) {
        String realType = "";

        return realType;
    }

    /**
     *
     * 通过身份证获取年龄
     * **/
    public static int getRealYear(String id) {
        // Returns 0 for an empty id or one shorter than 14 characters. Characters 7 to 14 are
        // parsed as year, month and day.
        int age = 0;
        if (TextUtils.isEmpty(id) || id.length() < 14) {
            return age;
        }
        Calendar cd = Calendar.getInstance();
        int yearNow = cd.get(Calendar.YEAR);

        // Calendar.MONTH is zero-based, so 1 is added to compare it with the 1-based month in the
        // id.
        int monthNow = cd.get(Calendar.MONTH) + 1;
        int dayNow = cd.get(Calendar.DATE);
        /**
         * 身份证的第 7 到第 14位数年月日。前四位数是年~
         **/
        int year = 0;
        int month = 0;
        int day = 0;
        if (!TextUtils.isEmpty(id)) {
            String idDate = id.substring(6, 14);
            if (!TextUtils.isEmpty(idDate) && idDate.length() == 8) {
                // Integer.valueOf throws NumberFormatException for any non-digit in these ranges,
                // and nothing here catches it.
                year = Integer.valueOf(idDate.substring(0, 4));
                month = Integer.valueOf(idDate.substring(4, 6));
                day = Integer.valueOf(idDate.substring(6, 8));
            }
            age = yearNow - year;
            // 当前月小于身份证月份 、 当前日小于身份证日数
            if (month > monthNow || (month == monthNow && day > dayNow)) {
                age--;// 如果当前年月日小于身份证上的年月日 则就 -1岁
            }
        }
        return age;
    }

    /**
     *
     * 公交站名称格式化
     * **/
    public static String getStopName(String stopName) {
        // Null or empty input returns "" rather than null.
        if (TextUtils.isEmpty(stopName))
            return "";
        if (stopName.contains("(") || stopName.contains("（")) {
            // replaceAll takes a regex, so the ASCII bracket must be escaped; the full-width
            // bracket needs no escaping. Both kinds become the same vertical bracket form.
            stopName = stopName.replaceAll("\\(", "︵").replaceAll("（", "︵");
        }

        if (stopName.contains(")") || stopName.contains("）")) {
            stopName = stopName.replaceAll("\\)", "︶").replaceAll("）", "︶");
        }
        if (stopName.contains(".")) {
            // This uses a literal replace, not a regex, so every dot becomes " • ". For example,
            // "A(B).C" becomes "A︵B︶ • C".
            stopName = stopName.replace(".", " • ");
        }
        return stopName;

    }


    /**
     *
     * 跳转Web
     * **/
    public static void goWeb(Context context, String urlWeb) {
        WebBrowserActivity.launchForUrl(context, urlWeb, true);
    }


    /**
     * Copies the share fields into a ShareModel and always marks it as a mini program, then builds
     * and shows a new dialog on the given context on each call.
     */
    public static void share(Context mContext, ShuttleShare data) {
        final ShareModel shareModel = new ShareModel();

        shareModel.setTitle(data.title);
        shareModel.setContent(data.desc);
        shareModel.setShareUrl(data.url);
        shareModel.setMiniProgramPath(data.litePath);
        shareModel.setMiniProgram(true);
        shareModel.setBitmap(data.bitmap);
        shareModel.setImageUrl(data.imageUrl);

        SocialShareDialog socialShareDialog = new SocialShareDialog(mContext);
        socialShareDialog.setShareModel(shareModel);
        socialShareDialog.show();
    }


    /**
     * String keys for content types, kept in the same class as the helpers.
     */
    public static final String TYPE_LINE = "line";
    public static final String TYPE_ASSEMBLE = "assemble";
    public static final String TYPE_TOURIST_ROUTE = "touristRoute";
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_CUSTOMLINE = "customLine";
}
