package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.face.NFCBingActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NfcCardTest {
    private static State state;
    private NFCBingActivity bind;

    @BeforeClass
    public static void backend() {
        state = Backend.start();
    }

    @Before
    public void openFromTheRiderEditor() {
        Ui.loginAs(state, "10006", "13900000006");
        Activity riderEditor = Robolectric.setupActivity(Activity.class);
        NFCBingActivity.launch(riderEditor, null);
        bind = Robolectric.buildActivity(NFCBingActivity.class, shadowOf(riderEditor).getNextStartedActivityForResult().intent).setup().get();
    }

    // job SH-22
    @Test
    public void aFreeCardNumberGoesBackToTheRider() {
        ((EditText) bind.findViewById(R.id.tv_card_num)).setText("A1B2C3D4");
        Touch.tap(bind.findViewById(R.id.nfc_submit));
        Touch.waitFor(bind::isFinishing);
        assertEquals(2006, shadowOf(bind).getResultCode());
        assertEquals("A1B2C3D4", shadowOf(bind).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void aCardOfAnotherRiderIsRefused() {
        JsonObject rider = new JsonObject();
        rider.addProperty("passengerId", "p1");
        rider.addProperty("userId", "10001");
        rider.addProperty("nfcCard", "CAFE0001");
        state.insert("shuttlePassengers", rider);
        ((EditText) bind.findViewById(R.id.tv_card_num)).setText("CAFE0001");
        Touch.tap(bind.findViewById(R.id.nfc_submit));
        Touch.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Touch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "此卡已被绑定，需先进行解绑后再进行添加") != null);
        assertFalse(bind.isFinishing());
    }
}
