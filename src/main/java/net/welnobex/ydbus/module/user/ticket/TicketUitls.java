package net.welnobex.ydbus.module.user.ticket;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.utils.security.MD5;

/**
 * 车票二维码与色块
 */
public class TicketUitls {

    /**
     * 车票二维码: 版本 + 手机号 + 签名 + 车票编号 + 二维码串; 未登录或二维码串为空时为 null
     */
    public static Bitmap generateQRCode(String QRCodeStr, String ticketPrintId, String linePlanId, String ticketTime, String ver) {
        if (ValidateUtils.isEmptyText(QRCodeStr) || !UserKeeper.getInstance().isLogin()) return null;
        String phoneNum;
        String date;
        try {
            phoneNum = UserKeeper.getInstance().getPhoneNum();
            //只取日期部分
            date = ticketTime.substring(0, 10);
        } catch (Exception e) {
            phoneNum = "";
            date = ticketTime;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("phoneNum", phoneNum);
        params.put("ticketPrintId", ticketPrintId);
        params.put("QRCode", QRCodeStr);
        params.put("linePlanId", linePlanId);
        params.put("Date", date);
        String signStr = MD5.md5Sting(false, CommonUtils.createLinkString(params));
        return createQRCode(ver + phoneNum + signStr + ticketPrintId + QRCodeStr);
    }

    /**
     * 内容的二维码, 去掉白边; 内容为空时为 null
     */
    public static Bitmap createQRCode(String content) {
        if (ValidateUtils.isEmptyText(content)) return null;
        int minSideLength = DimensionUtils.dip2px(App.Instance(), 131.52f);
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix reMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, minSideLength, minSideLength, hints);
            int[] rec = reMatrix.getEnclosingRectangle();
            int width = rec[2] + 1;
            int height = rec[3] + 1;
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = reMatrix.get(x + rec[0], y + rec[1]) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    public static Drawable getShapeDrawableByColor(int color) {
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(color);
        normal.setCornerRadius(DimensionUtils.dip2px(App.Instance(), 2.88f));
        return normal;
    }
}
