/*
 * Serializable holder for a payment result's error code, error text and type. Its toString prints
 * errCode under the label errorCode.
 */
package net.welnobex.ydbus.bean.localbean;

public class PayResp extends BaseBean {

    public int errCode;
    public String errorStr;
    public int type;

    @Override
    public String toString() {
        return "PayResp{" +
                "errorCode=" + errCode +
                ", errorStr='" + errorStr + '\'' +
                ", type=" + type +
                '}';
    }
}
