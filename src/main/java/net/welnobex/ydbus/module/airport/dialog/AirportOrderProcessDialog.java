package net.welnobex.ydbus.module.airport.dialog;

import android.content.Context;

import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.dialog.ProcessDialog;

/**
 * The app's loading dialog, shown while an airport-express order is made or its tickets issued.
 */
public class AirportOrderProcessDialog extends ProcessDialog {

    private AirportOrderProcessDialog(DialogPlus dialog) {
        super(dialog);
    }

    public static AirportOrderProcessDialog create(Context context) {
        return new AirportOrderProcessDialog(ProcessDialog.create(context).dialog());
    }
}
