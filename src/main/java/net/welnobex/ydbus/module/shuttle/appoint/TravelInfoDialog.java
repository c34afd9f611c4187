package net.welnobex.ydbus.module.shuttle.appoint;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

/**
 * Sign-in info of a mode-11 ticket shown to the driver: the rider count, the user's verify code
 * (the phone's last digits) and, when riders are registered, each rider's masked name and code.
 */
public class TravelInfoDialog extends Dialog {

    /** Riders not registered: only their count. */
    public TravelInfoDialog(Context context, int passengerCount, String phone) {
        this(context, phone, passengerCount, null);
    }

    /** One registered rider. */
    public TravelInfoDialog(Context context, ShuttlePassenger passenger, String phone) {
        this(context, phone, 1, Collections.singletonList(passenger));
    }

    protected TravelInfoDialog(Context context, List<ShuttlePassenger> passengers, String phone) {
        this(context, phone, passengers.size(), passengers);
    }

    private TravelInfoDialog(Context context, String phone, int count, List<ShuttlePassenger> passengers) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_travel_info);
        ((TextView) findViewById(R.id.tv_travel_count)).setText("乘车人数：" + count + "人");
        ((TextView) findViewById(R.id.tv_travel_code)).setText("验证码：" + phone);
        RecyclerView list = (RecyclerView) findViewById(R.id.recyclerView);
        if (passengers == null) {
            list.setVisibility(View.GONE);
        } else {
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setAdapter(new TravelInfoAdapter(passengers));
        }
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }
}
