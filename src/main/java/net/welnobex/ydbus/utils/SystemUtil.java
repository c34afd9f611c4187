/*
 * Static helpers for process lookup, foreground checks, dialing, URL checks, GPS status and login
 * gating, centred on processLaunchOuterEvent, which turns a shared link into a screen launch.
 * processLaunchOuterEvent first rewrites the URL, adding the user token through isOwnH5Url and
 * escaping plus signs. It then opens http and https links in the in-app browser through
 * WebBrowserActivity, and matches the path of ydbus-scheme links against a fixed set of route
 * names. Many routes call isLogin first; when the user is logged out it returns false and opens
 * LoginActivity instead, so a gated route does not open its own screen.
 */
package net.welnobex.ydbus.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.localbean.BaseCondition;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.company.main.CompanyActivity;
import net.welnobex.ydbus.module.index.more.MoreFunctionActivity;
import net.welnobex.ydbus.module.schoolline.SchoolBusMainActivity;
import net.welnobex.ydbus.module.schoolline.SchoolMothBusActivity;
import net.welnobex.ydbus.module.shlc.ShlcActivity;
import net.welnobex.ydbus.module.shuttle.appoint.ShuttleAppointBusMainActivity;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.enterprise.ShuttleEnterpriseLineActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.group.GroupRouteActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.line.ShuttleAllLineActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular.ShuttleRegularTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponActivity;
import net.welnobex.ydbus.module.shuttle.user.custom.ShuttleCustomLineActivity;
import net.welnobex.ydbus.module.shuttle.user.info.UsualInfoActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.module.user.ticket.UserTicketsActivity;

public class SystemUtil {
    /**
     * Reads the first line of /proc/<pid>/cmdline, which holds the NUL-separated arguments; trim()
     * strips the trailing NUL characters because it removes every char at or below a space. An
     * empty file makes readLine return null, which is passed back as is. Any Throwable, such as a
     * missing pid, is swallowed and gives null, and the reader is closed in finally either way.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
            }
        }
        return null;
    }

    /**
     * Argument order differs from launchForUrl, which takes the URL before the title.
     */
    public static void goWeb(Context mContext, String title, String linkAddress) {
        WebBrowserActivity.launchForUrl(mContext, linkAddress, title, false);
    }

    /**
     * True only when the top activity of the newest running task belongs to net.welnobex.ydbus. A
     * missing service, an empty task list, or a null or empty component all give false.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean isAppForeground(Context context, String packageName) {
        String packageNameTemp;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        // Since Android 5.0 this deprecated call returns only the calling app's own tasks, and the
        // 1 limits the list to the most recent one.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (ValidateUtils.isEmptyList(list)) return false;
        ComponentName cn = list.get(0).topActivity;
        if (cn == null) return false;
        packageNameTemp = cn.getPackageName();
        if (TextUtils.isEmpty(packageNameTemp)) return false;
        return packageNameTemp.equals("net.welnobex.ydbus");
    }


    /**
     * Like isAppForeground, but the top activity's class name must also equal className exactly,
     * so pass the fully qualified name, e.g. SomeActivity.class.getName().
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean isActivityForeground(Context context, String className) {
        String packageNameTemp;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (!ValidateUtils.isNotEmptyList(list)) return false;
        ComponentName cn = list.get(0).topActivity;
        if (cn == null) return false;
        packageNameTemp = cn.getPackageName();
        if (TextUtils.isEmpty(packageNameTemp)) return false;
        return (packageNameTemp.equals("net.welnobex.ydbus") && cn.getClassName().equals(className));
    }

    /**
     * ACTION_DIAL opens the dialer with tel:<phoneNum> filled in but does not place the call, so
     * no call permission is needed; phoneNum is concatenated without escaping.
     */
    public static void callService(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        context.startActivity(intent);
    }

    public static boolean isHttps(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) return false;
        if (scheme.equals("http") || scheme.equals("https")) return true;
        return false;
    }

    /**
     * Rewrites shareContent.url in place, so the caller sees the changed URL afterwards. An empty
     * url, or one whose parsed scheme is empty, does nothing.
     */
    public static void processLaunchOuterEvent(Context mContext, ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.url)) return;
        // Only for hosts matching Constants.H5_HOST, the current token is inserted after every
        // "token=" occurrence, e.g. "...?token=&x=1" becomes "...?token=<token>&x=1".
        if (shareContent.url.contains("token=") && isOwnH5Url(shareContent.url))
            shareContent.url = shareContent.url.replace("token=", "token=" + UserKeeper.getInstance().getToken());
        // Every plus sign is escaped as %2B before parsing, so a literal plus is carried as an
        // encoded character into query values and into the browser URL.
        if (shareContent.url.contains("+"))
            shareContent.url = shareContent.url.replace("+", "%2B");
        Uri uri = Uri.parse(shareContent.url.trim());
        LogUtils.d("processLaunchOuterEvent", "processLaunchOuterEvent: " + uri.toString());
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) return;
        // http and https links go to the in-app browser with the share title, content and image;
        // the URL is passed as both of the first two string arguments.
        if (scheme.equals("http") || scheme.equals("https")) {
            WebBrowserActivity.launchForUrl(mContext, shareContent.url, shareContent.url, shareContent.title, shareContent.content, 0, shareContent.imageUrl, true);
        } else if (scheme.equals("ydbus")) {
            String host = uri.getPath();
            if ("/myInvitation".equals(host))
                if (isLogin(mContext)) {
                    BaseCondition condition = new BaseCondition();
                    String url = Constants.H5_HOST + "chuxing-h5/udianbus/invite-activity.html?userId=" + condition.getUserId()
                            + "&cityId=" + condition.getCityId() + "&oldUserPhoneNum=" + condition.getPhoneNum();
                    Log.d("devlog", "onMenuSelected: " + url);
                    WebBrowserActivity.launchForUrl(mContext, url, false);
                }
            if ("/myCoupon".equals(host))
                if (isLogin(mContext))
                    ShuttleCouponActivity.launch(mContext);
            if ("/myLineDemand".equals(host))
                if (isLogin(mContext))
                    ShuttleCustomLineActivity.launch(mContext, null, null);
            // /allLines, /userGuide, /lineAssemble, /lineGroup, /lineDetail, /companyLine,
            // /szLineDetail, /functionMore, /shlc and the school and appoint routes need no login;
            // /lineAssemble and /lineGroup both open GroupRouteActivity.
            if ("/allLines".equals(host))
                ShuttleAllLineActivity.launch(mContext);
            if ("/userGuide".equals(host))
                goWeb(mContext, "", ConfigParameter.H5_SHUTTLE_GUIDE);
            if ("/lineAssemble".equals(host))
                GroupRouteActivity.launch(mContext);
            if ("/lineGroup".equals(host))
                GroupRouteActivity.launch(mContext);
            if ("/lineGroupBuy".equals(host))
                if (isLogin(mContext)) {
                    // Any exception while reading lineGroupId or launching is swallowed silently.
                    try {
                        GroupActivity.launch(mContext, uri.getQueryParameter("lineGroupId"), null, null, null);
                    } catch (Exception e) {
                    }
                }
            if ("/lineDetail".equals(host))
                try {
                    ShuttleLineDetailActivity.launch(mContext, uri.getQueryParameter("lineId"));
                } catch (Exception e) {
                }
            if ("/myAddress".equals(host))
                if (isLogin(mContext))
                    UsualInfoActivity.launch(mContext);
            if ("/myCompany".equals(host))
                if (isLogin(mContext)) {
                    ShuttleEnterprise enterprise = new ShuttleEnterprise();
                    String abbreviation = null;
                    // If enterpriseId is missing or not an integer, parseInt throws, enterpriseId
                    // stays 0 and abbreviation keeps what was already read; the screen still
                    // launches, e.g. "?abbreviation=A" gives abbreviation "A" and enterpriseId 0.
                    int enterpriseId = 0;
                    try {
                        abbreviation = uri.getQueryParameter("abbreviation");
                        enterpriseId = Integer.parseInt(uri.getQueryParameter("enterpriseId"));
                    } catch (Exception e) {
                    }
                    enterprise.abbreviation = abbreviation;
                    enterprise.enterpriseId = enterpriseId;
                    ShuttleEnterpriseLineActivity.launch(mContext, enterprise);
                }
            if ("/companyLine".equals(host))
                CompanyActivity.launch(mContext);
            if ("/szLineDetail".equals(host)) {
                try {
                    String lineId = uri.getQueryParameter("lineId");
                    String lineType = uri.getQueryParameter("lineType");
                    String channelId = uri.getQueryParameter("channelId");
                    LineDetailActivity.launch(mContext, lineId, lineType);
                } catch (Exception e) {
                }
            }
            if ("/szLineBuy".equals(host)) {
                // Returning ends the whole method rather than skipping one route; since no later
                // check can match the same path, the effect is the same.
                if (!isLogin(mContext)) return;
                try {
                    BuyTicketActivity.launch(mContext, uri.getQueryParameter("lineId"), uri.getQueryParameter("channelId"));
                } catch (Exception e) {
                }
            }
            if ("/shuttleBuyTicket".equals(host)) {
                if (!isLogin(mContext)) return;
                try {
                    ShuttleBuyTicketActivity.launch(mContext, uri.getQueryParameter("lineId"), null, null, null, -1);
                } catch (Exception e) {
                }
            }
            if ("/szMyTicketList".equals(host)) {
                if (!isLogin(mContext)) return;
                UserTicketsActivity.launch(mContext);
            }
            if ("/shuttleTicketList".equals(host)) {
                if (!isLogin(mContext)) return;
                ShuttleTicketActivity.launch(mContext);
            }
            if ("/groupTicketDetail".equals(host)) {
                if (!isLogin(mContext)) return;
                try {
                    String lineGroupId = uri.getQueryParameter("lineGroupId");
                    String lineId = uri.getQueryParameter("lineId");
                    String opIdx = uri.getQueryParameter("opIdx");
                    String orderId = uri.getQueryParameter("orderId");
                    String periodId = uri.getQueryParameter("periodId");
                    ShuttleTicket ticket = new ShuttleTicket();
                    // lineGroupId and periodId must parse as long and opIdx as int; a missing
                    // parameter is null, which makes the parse throw NumberFormatException, so the
                    // catch drops the launch and no detail screen opens.
                    ticket.lineGroupId = Long.parseLong(lineGroupId);
                    ticket.lineId = lineId;
                    ticket.opIdx = Integer.parseInt(opIdx);
                    ticket.orderId = orderId;
                    ticket.periodId = Long.parseLong(periodId);
                    ShuttleRegularTicketDetailActivity.launch(mContext, ticket, false);
                } catch (Exception e) {
                }
            }
            // /dispatch and /tab are aliases. If ValidateUtils.isEmptyText(bizType) holds, the
            // method returns; an empty title falls back to shareContent.title, and a non-numeric
            // bizType such as "abc" throws in parseInt and is swallowed.
            if ("/dispatch".equals(host) || "/tab".equals(host)) {
                String bizType = uri.getQueryParameter("bizType");
                String title = uri.getQueryParameter("title");
                if (ValidateUtils.isEmptyText(bizType)) return;
                if (TextUtils.isEmpty(title)) title = shareContent.title;
                String label = uri.getQueryParameter("label");
                try {
                    DispatchTabActivity.launch(mContext, Integer.parseInt(bizType), title, label);
                } catch (Exception e) {
                }
            }
            if ("/functionMore".equals(host))
                MoreFunctionActivity.launch(mContext);
            if ("/shlc".equals(host))
                ShlcActivity.launch(mContext);
            // The title comes from the link's title query parameter and is null when absent.
            if ("/schoolBus".equals(host))
                SchoolBusMainActivity.launch(mContext, uri.getQueryParameter("title"));
            if ("/schoolLineBus".equals(host))
                SchoolMothBusActivity.launch(mContext, uri.getQueryParameter("title"));
            if ("/appointBus".equals(host))
                ShuttleAppointBusMainActivity.launch(mContext, uri.getQueryParameter("title"));
        }
    }

    /**
     * True only for an http or https URL, scheme compared ignoring case, whose host equals the
     * host of Constants.H5_HOST ignoring case; path, query and port play no part. The url must be
     * non-null because it is trimmed first.
     */
    public static boolean isOwnH5Url(String url) {
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) return false;
        String host = uri.getHost();
        String ownHost = Uri.parse(Constants.H5_HOST).getHost();
        return !TextUtils.isEmpty(host) && host.equalsIgnoreCase(ownHost);
    }

    /**
     * Only the GPS provider is checked, so a device with only network-based location turned on
     * gives false.
     */
    public static boolean isLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }

    /**
     * 检测用户是否登陆, 如果未登陆, 跳转到登录页面, 用于拦截未登陆用户操作
     */
    public static boolean isLogin(Context context) {
        if (Actions.isLogin()) {
            return true;
        } else {
            LoginActivity.launch(context);
            return false;
        }
    }

}
