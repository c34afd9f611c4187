/*
 * Carries the full charter request that OrderApi.submit posts, covering the route, times, contact,
 * invoice and bus choices. The field names match the keys in the class comment's sample, except
 * that the sample lacks the two contact fields.
 */
package net.welnobex.ydbus.network.shantou.body;

import java.util.List;

import net.welnobex.model.entity.Invoice;
import net.welnobex.ydbus.bean.apibean.shantou.BusType;
import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.network.body.BaseBody;

/**
 * tripType alone is a boxed Integer, so it can stay null. passengerNum and rentType are ints and
 * go out as 0 when never set.
 */
public class SubmitBody extends BaseBody {

    /**
     * tripType : 2
     * busTypeList : [{"busTypeId":"860442040302001","busName":"9米2中巴","busType":"1","busNum":1,"busPrice":1,"sort":999}]
     * departureTime : 2018-06-01 00:08:27
     * returnTime : 2018-06-01 00:08:35
     * departureStationList : [{"stationId":"1","stationName":"长安镇中心医院（长安镇）001","stationOrder":1,"introduce":"111111111111111111111111","stationType":"1"},{"stationId":"2","stationName":"长安镇中心医院（长安镇）002","stationOrder":2,"introduce":"111111111111111111111111","stationType":"1"},{"stationId":"5","stationName":"长安镇中心医院（长安镇）005","stationOrder":5,"introduce":"111111111111111111111111","stationType":"1"},{"stationId":"6","stationName":"长安镇中心医院（长安镇）006","stationOrder":6,"introduce":"111111111111111111111111","stationType":"1"}]
     * returnStationList : [{"stationId":"4","stationName":"长安镇中心医院（长安镇）004","stationOrder":4,"introduce":"111111111111111111111111","stationType":"2"},{"stationId":"5","stationName":"长安镇中心医院（长安镇）005","stationOrder":5,"introduce":"111111111111111111111111","stationType":"2"},{"stationId":"6","stationName":"长安镇中心医院（长安镇）006","stationOrder":6,"introduce":"111111111111111111111111","stationType":"2"},{"stationId":"8","stationName":"长安镇中心医院（长安镇）008","stationOrder":8,"introduce":"111111111111111111111111","stationType":"2"}]
     * passengerNum : 11
     * invoice : {"invoiceType":"1","invoiceTitle":"111","invoicePerson":"23233232","invoiceNumber":"1111111","invoiceWarmth":0,"postAddressId":1,"invoicefreight":"9.00"}
     * days : 2018.04.10(星期二)-2018.04.12(星期四)
     * rentType : 2
     */

    public Integer tripType;
    /**
     * Sent as plain strings with no parsing here; the sample shows a date and a time joined by a
     * space.
     */
    public String departureTime;
    public String returnTime;
    /**
     * stationId : 1
     * stationName : 长安镇中心医院（长安镇）001
     * stationOrder : 1
     * introduce : 111111111111111111111111
     * stationType : 1
     */

    public List<MiddleStation> departureStationList; //去程-站点
    /**
     * stationId : 4
     * stationName : 长安镇中心医院（长安镇）004
     * stationOrder : 4
     * introduce : 111111111111111111111111
     * stationType : 2
     */

    public List<MiddleStation> returnStationList; //返程-站点
    /**
     * The contact name and number are free strings and are not checked in this class.
     */
    public String contactNumber;
    public String contactName;
    /**
     * An int, so an unset count is sent as 0.
     */
    public int passengerNum;
    /**
     * invoiceType : 1
     * invoiceTitle : 111
     * invoicePerson : 23233232
     * invoiceNumber : 1111111
     * invoiceWarmth : 0
     * postAddressId : 1
     * invoicefreight : 9.00
     */

    public Invoice invoice;
    /**
     * A display string for the rental span that the caller has already formatted; the sample shows
     * a start day and an end day with weekdays, joined by a hyphen.
     */
    public String days;
    public int rentType; // 租车类型id（1：散客包车，2：团队包车，3：教育包车，4：旅游包车）
    /**
     * busTypeId : 860442040302001
     * busName : 9米2中巴
     * busType : 1
     * busNum : 1
     * busPrice : 1.0
     * sort : 999
     */

    public List<BusType> busTypeList;
}
