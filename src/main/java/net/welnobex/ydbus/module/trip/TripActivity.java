/*
 * Shows the riding screen as its own activity: onCreate inflates the trip layout and puts a new
 * RidingFragment into its container in one committed transaction, and launch starts the activity
 * from any Context.
 */
package net.welnobex.ydbus.module.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;
import net.welnobex.ydbus.module.riding.RidingFragment;

public class TripActivity extends BaseAnalysisActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip);
        // Runs on every creation, recreation included, so a fresh fragment replaces whatever the
        // container held.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.trip_fragment_container, new RidingFragment());
        t.commit();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TripActivity.class));
    }
}
