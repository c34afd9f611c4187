package net.welnobex.ydbus.module.shuttle.user.travel;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

/**
 * The riders of a shuttle trip, with their names and phones.
 */
public class TravelPassengerDialog extends Dialog {

    public TravelPassengerDialog(Context context, List<ShuttlePassenger> passengers) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_travel_info);
        ((TextView) findViewById(R.id.tv_travel_count)).setText("乘车人数：" + passengers.size() + "人");
        findViewById(R.id.tv_travel_code).setVisibility(View.GONE);
        RecyclerView list = (RecyclerView) findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new TravelPassengerAdapter(passengers));
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }
}
