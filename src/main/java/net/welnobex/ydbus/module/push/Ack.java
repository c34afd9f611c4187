/*
 * Plain data object for acknowledging a pushed message, carrying its ids, sequence numbers and
 * line plan.
 */
package net.welnobex.ydbus.module.push;

import net.welnobex.ydbus.keeper.UserKeeper;

public class Ack {
    public long messageId;
    /**
     * Read from UserKeeper each time an Ack is created, so it holds the user logged in at that
     * moment.
     */
    public String driverId = UserKeeper.getInstance().getUserId();
    public String ack;
    public long sequenceNum;
    public long clientSequenceNum;
    public int linePlanId;
    public String nextStationChange;

    @Override
    public String toString() {
        return "Ack{" +
                "ack='" + ack + '\'' +
                ", sequenceNum=" + sequenceNum +
                ", clientSequenceNum=" + clientSequenceNum +
                ", linePlanId=" + linePlanId +
                ", nextStationChange='" + nextStationChange + '\'' +
                '}';
    }
}
