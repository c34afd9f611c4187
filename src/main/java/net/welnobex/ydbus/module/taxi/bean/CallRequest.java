/*
 * Plain holder of a call request id, the consumer's phone number and a canceled count.
 */
package net.welnobex.ydbus.module.taxi.bean;

public class CallRequest{
    
    public int callRequestId;
    
    public String consumerPhoneNum;
    
    public int canceledCount;
    
}
