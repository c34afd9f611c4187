/*
 * Formats money amounts, durations and timestamps for the taxi screens and extracts the status
 * code from a payment result string; each method is stateless and creates its formatter on every
 * call.
 */
package net.welnobex.ydbus.module.taxi.logic;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据处理
 */

public class StringUtil {

    //分 转元
    public static String fenToYuan(int pric) {
        // Divides as a double so the cents survive: 1234 gives "12.34" and 5 gives "0.05".
        double fen = pric / (double) 100;
        DecimalFormat df1 = new DecimalFormat("0.00");
        return df1.format(fen);
    }

    /**
     * 格式化拼车匹配时间
     * 00′00″
     */
    public static String forCarPoolMatTime(long time) {
        // Negative input is clamped to zero. The value is treated as seconds and whole hours are
        // dropped, so 3725 gives 02′05″.
        if (time < 0) {
            time = 0;
        }
        return String.format("%02d′%02d″",
                time / 60 % 60,
                time % 60);
    }

    /**
     * 格式化价格
     */
    public static String forMatPrice(double price) {
        return new DecimalFormat("#0.00").format(price);
    }


    public static String forMatPrice(int price) {
        return new DecimalFormat("#.00").format(price);
    }


    /**
     * 格式化时间
     */
    public static String forMatTime(long time) {
        // There is no clamping here, and minutes wrap at 60: 125 gives "02:05".
        return String.format("%02d:%02d",
                time / 60 % 60,
                time % 60);
    }

    public static String forMatTime(int startH, int startM) {
        StringBuilder sb = new StringBuilder();

        // Pads each part to two digits: (9, 5) gives "09:05".
        if (startH < 10) {
            sb.append(0);
            sb.append(startH);
        } else {
            sb.append(startH);

        }
        sb.append(":");

        if (startM < 10) {
            sb.append(0);
            sb.append(startM);
        } else {
            sb.append(startM);

        }
        return sb.toString();
    }


    public static String forUpValueTime(long time) {
        if (time < 0) {
            time = 0;
        }
        NumberFormat format = new DecimalFormat("#");
        // Rounds up to whole minutes: 61 gives "2" and 120 gives "2".
        if (time % 60 > 0) {
            return String.valueOf(format.format(time / 60 + 1));
        } else {
            return String.valueOf(format.format(time / 60));
        }


    }

    /**
     * M.ss 格式
     */
    public static String formatTime(long time) {
        // The minutes are not padded: 125 gives "2.05".
        return String.format("%01d.%02d", time / 60 % 60, time % 60);
    }

    public static String getNoNullContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return content;
    }

    public static String getDateFormat(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm");
        try {
            // Expects epoch milliseconds as text; null or non-numeric input is caught and yields
            // an empty string.
            long lcc = Long.valueOf(time);
            return sdf.format(new Date(lcc));
        } catch (Exception e) {
            return "";
        }
    }

    public static final String ALIPAY_SEPERATER = ";";

    /**
     * 将得到的支付宝支付的返回结果，转换成结果码
     */
    public static int getAliptResultCode(String result) {
        // Returns -1 when no segment starts with resultStatus.
        int resultCode = -1;
        String[] codeResult = result.split(ALIPAY_SEPERATER);
        for (String statu : codeResult) {
            String resultStatuString = "resultStatus";
            if (statu.startsWith(resultStatuString)) {
                // Takes the text between the first pair of braces: "resultStatus={123}" yields
                // 123. A later matching segment overwrites an earlier one, and a non-numeric value
                // throws NumberFormatException.
                String value = statu.substring(statu.indexOf("{") + 1, statu.indexOf("}"));
                resultCode = Integer.parseInt(value);
            }
        }
        return resultCode;
    }


}
