/*
 * Holds a charter price quote as three parallel price objects, for POI, shuttle and system-station
 * pricing. It also carries route distance, duration and polyline, a per-child surcharge and a
 * thanks fee. Only the outer class extends BaseCondition; the three nested price classes share one
 * field layout and matching accessors but have no common base type. Totals are primitive doubles
 * that read 0 when unset, while the adult, child, surcharge and pre-appointment fees are boxed
 * Doubles that stay null when unset. Each quote getter returns null until that quote is set.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;

/**
 * 确认包车价格
 */

public class ConfirmBusPriceBean extends BaseCondition {
    /**
     * @param carpoolImage
     * @param carpoolName
     * @param fixedPrice        固定价格
     * @param finalPrice        最终价格
     * @param couponReducePrice 优惠券价格
     * @param usableCouponCount 是否有可用优惠券
     */
    public static class SysStationPriceBean {
        /**
         * Image and name are public fields with no getters, unlike the prices, so code reads them
         * directly. toString includes both.
         */
        public String carpoolImage;
        public String carpoolName;
        /**
         * These four primitive fields default to 0, so a missing finalPrice or couponReducePrice
         * cannot be told apart from a real zero.
         */
        private double couponReducePrice;
        private double finalPrice;
        private double fixedPrice;
        private int usableCouponCount;

        /**
         * These fees are boxed Doubles and stay null when unset. Assigning one to a double local
         * unboxes it and throws NullPointerException if it is null, so check it before doing
         * arithmetic.
         */
        private Double beforeAppointmentPrice;
        private Double adultFee;//成人
        private Double perChildrenFee;//加价
        private Double childrenFee;//儿童

        /**
         * Returns the boxed value as stored, null included. Only the couponReducePrice,
         * finalPrice, fixedPrice and usableCouponCount getters return primitives.
         */
        public Double getChildrenFee() {
            return childrenFee;
        }

        public double getCouponReducePrice() {
            return couponReducePrice;
        }

        public double getFinalPrice() {
            return finalPrice;
        }

        public double getFixedPrice() {
            return fixedPrice;
        }

        public int getUsableCouponCount() {
            return usableCouponCount;
        }

        public void setChildrenFee(Double childrenFee) {
            this.childrenFee = childrenFee;
        }

        public Double getAdultFee() {
            return adultFee;
        }

        public void setAdultFee(Double adultFee) {
            this.adultFee = adultFee;
        }

        public Double getPerChildrenFee() {
            return perChildrenFee;
        }

        public void setPerChildrenFee(Double perChildrenFee) {
            this.perChildrenFee = perChildrenFee;
        }

        public void setCouponReducePrice(double couponReducePrice) {
            this.couponReducePrice = couponReducePrice;
        }

        public void setFinalPrice(double finalPrice) {
            this.finalPrice = finalPrice;
        }


        public void setFixedPrice(double fixedPrice) {
            this.fixedPrice = fixedPrice;
        }

        /**
         * Setters store the value as given with no range checks, so negative prices or counts are
         * kept.
         */
        public void setUsableCouponCount(int usableCouponCount) {
            this.usableCouponCount = usableCouponCount;
        }

        public Double getBeforeAppointmentPrice() {
            return beforeAppointmentPrice;
        }

        public void setBeforeAppointmentPrice(Double beforeAppointmentPrice) {
            this.beforeAppointmentPrice = beforeAppointmentPrice;
        }


        /**
         * Prints only the image, the name and the four primitive price fields. The boxed fees are
         * left out, so logs of this object never show them.
         */
        @Override
        public String toString() {
            return "SysStationPriceBean{" +
                    "carpoolImage='" + carpoolImage + '\'' +
                    ", carpoolName='" + carpoolName + '\'' +
                    ", couponReducePrice=" + couponReducePrice +
                    ", finalPrice=" + finalPrice +
                    ", fixedPrice=" + fixedPrice +
                    ", usableCouponCount=" + usableCouponCount +
                    '}';
        }
    }

    /**
     * Has the same fields and accessors as SysStationPriceBean but is a separate type. A quote of
     * one kind cannot be assigned to the other without copying it field by field.
     */
    public static class ShuttlePriceBean {
        public String carpoolImage;
        public String carpoolName;
        private double couponReducePrice;
        private double finalPrice;
        private double fixedPrice;
        private int usableCouponCount;

        /**
         * Boxed, as in SysStationPriceBean: null means the fee was not set, and it must be checked
         * before unboxing.
         */
        private Double beforeAppointmentPrice;
        private Double adultFee;//成人
        private Double perChildrenFee;//加价
        private Double childrenFee;//儿童

        public Double getChildrenFee() {
            return childrenFee;
        }

        public double getCouponReducePrice() {
            return couponReducePrice;
        }

        public double getFinalPrice() {
            return finalPrice;
        }

        public double getFixedPrice() {
            return fixedPrice;
        }

        public int getUsableCouponCount() {
            return usableCouponCount;
        }

        public void setChildrenFee(Double childrenFee) {
            this.childrenFee = childrenFee;
        }

        public Double getAdultFee() {
            return adultFee;
        }

        public void setAdultFee(Double adultFee) {
            this.adultFee = adultFee;
        }

        public Double getPerChildrenFee() {
            return perChildrenFee;
        }

        public void setPerChildrenFee(Double perChildrenFee) {
            this.perChildrenFee = perChildrenFee;
        }

        public void setCouponReducePrice(double couponReducePrice) {
            this.couponReducePrice = couponReducePrice;
        }

        public void setFinalPrice(double finalPrice) {
            this.finalPrice = finalPrice;
        }


        public void setFixedPrice(double fixedPrice) {
            this.fixedPrice = fixedPrice;
        }

        public void setUsableCouponCount(int usableCouponCount) {
            this.usableCouponCount = usableCouponCount;
        }

        public Double getBeforeAppointmentPrice() {
            return beforeAppointmentPrice;
        }

        public void setBeforeAppointmentPrice(Double beforeAppointmentPrice) {
            this.beforeAppointmentPrice = beforeAppointmentPrice;
        }

        /**
         * Like SysStationPriceBean.toString, it leaves out the four boxed fees.
         */
        @Override
        public String toString() {
            return "ShuttlePriceBean{" +
                    "carpoolImage='" + carpoolImage + '\'' +
                    ", carpoolName='" + carpoolName + '\'' +
                    ", couponReducePrice=" + couponReducePrice +
                    ", finalPrice=" + finalPrice +
                    ", fixedPrice=" + fixedPrice +
                    ", usableCouponCount=" + usableCouponCount +
                    '}';
        }
    }


    //不限
    public static class PoiStationPriceBean {

        /**
         * Unlike the other two price classes, this one has a getCarpoolName accessor and no
         * toString override. Printing it therefore gives Object's default class name and hash
         * code.
         */
        public String carpoolImage;
        public String carpoolName;
        private double couponReducePrice;
        private double finalPrice;
        private double fixedPrice;
        private int usableCouponCount;

        private Double beforeAppointmentPrice;
        private Double adultFee;//成人
        private Double perChildrenFee;//加价
        private Double childrenFee;//儿童

        /**
         * The accessors come in a different order from the other two classes but cover the same
         * fields, plus getCarpoolName.
         */
        public Double getAdultFee() {
            return adultFee;
        }

        public void setAdultFee(Double adultFee) {
            this.adultFee = adultFee;
        }

        public Double getBeforeAppointmentPrice() {
            return beforeAppointmentPrice;
        }

        public void setBeforeAppointmentPrice(Double beforeAppointmentPrice) {
            this.beforeAppointmentPrice = beforeAppointmentPrice;
        }

        public String getCarpoolName() {
            return carpoolName;
        }

        public Double getChildrenFee() {
            return childrenFee;
        }

        public void setChildrenFee(Double childrenFee) {
            this.childrenFee = childrenFee;
        }

        public double getCouponReducePrice() {
            return couponReducePrice;
        }

        public void setCouponReducePrice(double couponReducePrice) {
            this.couponReducePrice = couponReducePrice;
        }

        public double getFinalPrice() {
            return finalPrice;
        }

        public void setFinalPrice(double finalPrice) {
            this.finalPrice = finalPrice;
        }


        public double getFixedPrice() {
            return fixedPrice;
        }

        public void setFixedPrice(double fixedPrice) {
            this.fixedPrice = fixedPrice;
        }

        public int getUsableCouponCount() {
            return usableCouponCount;
        }

        public void setUsableCouponCount(int usableCouponCount) {
            this.usableCouponCount = usableCouponCount;
        }

        public Double getPerChildrenFee() {
            return perChildrenFee;
        }

        public void setPerChildrenFee(Double perChildrenFee) {
            this.perChildrenFee = perChildrenFee;
        }
    }

    /**
     * 预约价格
     */
    private PoiStationPriceBean poiStationPrice;
    /**
     * Each quote is a separate field. Setting one leaves the others untouched, and nothing here
     * checks that they agree.
     */
    private ShuttlePriceBean shuttlePrice;
    private SysStationPriceBean sysStationPrice;
    private ShuttleRoadInfo roadInfo;
    /**
     * This outer per-child surcharge is separate from the perChildrenFee inside each quote. The
     * two can hold different values, and either can be null on its own.
     */
    private Double perChildrenFee;

    /**
     * Route summary carried alongside the prices. distance and duration are ints that read 0 when
     * unset, and polyLine is kept as one string.
     */
    public static class ShuttleRoadInfo {
        public int distance;
        public int duration;
        public String polyLine;
    }

    public Double getPerChildrenFee() {
        return perChildrenFee;
    }

    /**
     * Getters return the stored objects themselves, so changes made through them show up in this
     * bean.
     */
    public PoiStationPriceBean getPoiStationPrice() {
        return poiStationPrice;
    }

    public ShuttleRoadInfo getRoadInfo() {
        return roadInfo;
    }

    public ShuttlePriceBean getShuttlePrice() {
        return shuttlePrice;
    }

    public SysStationPriceBean getSysStationPrice() {
        return sysStationPrice;
    }

    public void setPerChildrenFee(Double perChildrenFee) {
        this.perChildrenFee = perChildrenFee;
    }

    public void setPoiStationPrice(PoiStationPriceBean poiStationPrice) {
        this.poiStationPrice = poiStationPrice;
    }

    public void setRoadInfo(ShuttleRoadInfo roadInfo) {
        this.roadInfo = roadInfo;
    }

    public void setShuttlePrice(ShuttlePriceBean shuttlePrice) {
        this.shuttlePrice = shuttlePrice;
    }

    public void setSysStationPrice(SysStationPriceBean sysStationPrice) {
        this.sysStationPrice = sysStationPrice;
    }

    /**
     * Public int with no accessors, declared after the getters and setters; it reads 0 when unset.
     */
    public int thanksFee;

}
