/*
 * Request body for adding a thanks fee to a request. The app type is preset to 1 and the pay
 * center flag is on by default.
 */
package net.welnobex.ydbus.module.carpool.network.citypool.body;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

public class AddThankFeeBody extends BaseBody {

    /**
     * appType : 1
     * chooseLatestTime : 1524557667000
     * createIp : 203.0.113.1
     * platform : android
     * requestId : 138012956195168
     * thanksFee : 2
     * uid : 3785745
     * versionNo : 1
     */

    public int appType = 1;
    public String chooseLatestTime;
    public String createIp;
    public String platform;
    /**
     * This is a long because sample ids such as 138012956195168 are beyond the int range.
     */
    public long requestId;

    /**
     * 调用支付中心标志
     */
    public boolean payCenterFlag = true;

    public int thanksFee;
    public int uid;
    public String versionNo;
}
