package net.welnobex.ydbus.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;

import javax.imageio.ImageIO;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.scan.ScanActivity;
import net.welnobex.ydbus.server.Backend;
import net.welnobex.ydbus.server.State;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The camera stand-in sees a picture file; this one shows a bus's boarding QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    private static State state;

    @BeforeClass
    public static void backend() {
        state = Backend.start();
    }

    @After
    public void cameraOff() {
        System.clearProperty("qrcode.camera.frame");
    }

    private static void cameraSees(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File frame = File.createTempFile("frame", ".png");
        frame.deleteOnExit();
        ImageIO.write(image, "png", frame);
        System.setProperty("qrcode.camera.frame", frame.getPath());
    }

    private static ScanActivity scanFor(long ticketId) {
        Activity ticket = Robolectric.setupActivity(Activity.class);
        ScanActivity.launch(ticket, ticketId);
        return Robolectric.buildActivity(ScanActivity.class, shadowOf(ticket).getNextStartedActivity()).setup().get();
    }

    private static void appointTicket(long ticketId, String userId) {
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticketId", ticketId);
        ticket.addProperty("userId", userId);
        ticket.addProperty("status", 2);
        ticket.addProperty("busNo", "粤BD2001");
        state.insert("appointTickets", ticket);
    }

    // job SH-21
    @Test
    public void scanningTheBusOfTheTicketChecksItIn() throws Exception {
        appointTicket(660001, "10005");
        Ui.loginAs(state, "10005", "13900000005");
        cameraSees("ydianbus:粤BD2001");
        ScanActivity scan = scanFor(660001);
        Touch.waitFor(() -> Touch.withText(scan.getWindow().getDecorView(), "验票成功，欢迎乘车！") != null);
        assertEquals(1, state.find("appointTickets", "ticketId", 660001).get("isCheck").getAsInt());
    }

    @Test
    public void anotherBusIsAnInvalidCode() throws Exception {
        appointTicket(660002, "10005");
        Ui.loginAs(state, "10005", "13900000005");
        cameraSees("ydianbus:粤B00000");
        ScanActivity scan = scanFor(660002);
        Touch.waitFor(() -> Touch.withText(scan.getWindow().getDecorView(), "无效二维码，请扫描有效的二维码!") != null);
        assertTrue(!state.find("appointTickets", "ticketId", 660002).has("isCheck"));
    }

    @Test
    public void leavingRightAfterAnInvalidCodeIsSafe() throws Exception {
        appointTicket(660003, "10005");
        Ui.loginAs(state, "10005", "13900000005");
        cameraSees("ydianbus:粤B00000");
        Activity ticket = Robolectric.setupActivity(Activity.class);
        ScanActivity.launch(ticket, 660003);
        ActivityController<ScanActivity> opened = Robolectric.buildActivity(ScanActivity.class, shadowOf(ticket).getNextStartedActivity()).setup();
        ScanActivity scan = opened.get();
        Touch.waitFor(() -> Touch.withText(scan.getWindow().getDecorView(), "无效二维码，请扫描有效的二维码!") != null);
        Touch.tap(scan.findViewById(R.id.toolbar_finish_btn));
        assertTrue(scan.isFinishing());
        opened.pause().stop().destroy();
        // scanning would restart 3 s after the invalid code; the screen is gone by then
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }
}
