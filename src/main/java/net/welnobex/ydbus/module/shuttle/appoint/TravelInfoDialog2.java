package net.welnobex.ydbus.module.shuttle.appoint;

import android.content.Context;

import java.util.List;

import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

/**
 * Two registered riders.
 */
public class TravelInfoDialog2 extends TravelInfoDialog {

    public TravelInfoDialog2(Context context, List<ShuttlePassenger> passengers, String phone) {
        super(context, passengers, phone);
    }
}
