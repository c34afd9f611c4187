/*
 * Delivers the ticket and purchase notice texts with their on/off switches. It also carries refund
 * fee rates keyed by string and lists of cancellation fee rules for each trip type. CancelFeeRule
 * is Parcelable, so a rule can be passed between Android components.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class BuyTipInfoBean extends BaseBean {

    public int specialInfoOn;//出票须知开关，0：关闭，1：开启

    public String specialInfoTxt;//出票须知文案

    public int carpoolInfoOn;//购票须知开关，0：关闭，1：开启

    public String carpoolInfoTxt;//购票须知文案

    public Map<String,Double> refundFeeRate;


    public ArrayList<CancelFeeRule> specialRefundCancelFeeList;
    public Map<String,Double> specialRefundFeeRate;

    /**
     * 三元包机退费规则
     */
    public ArrayList<CancelFeeRule> carpoolCancelFeeList;
    /**
     * 游玩包机退费规则
     */
    public ArrayList<CancelFeeRule> specialCancelFeeList;



    public static class CancelFeeRule implements Parcelable {
        public double feeRate;//取消费率
        public String timeInterval;//取消费时间区间


        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written as feeRate, then timeInterval, and the Parcel constructor reads them
         * back in that same order. Changing one order without the other mixes up the values.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.feeRate);
            dest.writeString(this.timeInterval);
        }

        public CancelFeeRule() {
        }

        protected CancelFeeRule(Parcel in) {
            this.feeRate = in.readDouble();
            this.timeInterval = in.readString();
        }

        /**
         * Android finds this field by name when it rebuilds a rule from a Parcel, so it must stay
         * public, static and named CREATOR.
         */
        public static final Creator<CancelFeeRule> CREATOR = new Creator<CancelFeeRule>() {
            @Override
            public CancelFeeRule createFromParcel(Parcel source) {
                return new CancelFeeRule(source);
            }

            @Override
            public CancelFeeRule[] newArray(int size) {
                return new CancelFeeRule[size];
            }
        };
    }


}
