package net.welnobex.ydbus.module.shuttle.appoint;

import android.content.Context;

import java.util.List;

import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

/**
 * Three or more registered riders, in a scrolling list.
 */
public class TravelInfoDialog3 extends TravelInfoDialog {

    public TravelInfoDialog3(Context context, List<ShuttlePassenger> passengers, String phone) {
        super(context, passengers, phone);
    }
}
