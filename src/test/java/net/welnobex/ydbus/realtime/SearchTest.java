package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.transport.elecboard.ElecDesignResultNewActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecRouteDesignActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecSearchActivity;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends RealtimeTestBase {

    // job US-33
    @Test
    public void searchFindsLinesAndStationsAndOpensALine() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ElecSearchActivity.class).putExtra("key_biz_type", 6);
        Activity search = Robolectric.buildActivity(ElecSearchActivity.class, intent).setup().get();
        EditText input = search.findViewById(R.id.input_word);
        input.setText("民治,M301");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(search.findViewById(R.id.elec_search_ll_result)).contains("M301"));
        assertTrue(texts(search.findViewById(R.id.elec_search_ll_result)).contains("民治地铁站"));

        tagged(search.findViewById(R.id.elec_search_ll_result), BusLineDetail.class).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ElecLineNewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void searchWithNoMatchSaysSo() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ElecSearchActivity.class).putExtra("key_biz_type", 6);
        Activity search = Robolectric.buildActivity(ElecSearchActivity.class, intent).setup().get();
        EditText input = search.findViewById(R.id.input_word);
        input.setText("火星站");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(search.findViewById(R.id.elec_search_ll_result)).contains("暂无相关信息"));
    }

    // job US-38
    @Test
    public void plannerListsTransfersBetweenTwoPlaces() {
        Address start = new Address();
        start.name = "红山地铁站";
        start.lat = 22.6480;
        start.lng = 114.0235;
        Address end = new Address();
        end.name = "科技园";
        end.lat = 22.5408;
        end.lng = 113.9526;
        Activity from = caller();
        ElecRouteDesignActivity.launch(from, start, end, 6);
        Activity form = next(from, ElecRouteDesignActivity.class);
        form.findViewById(R.id.route_search).performClick();
        Activity result = next(form, ElecDesignResultNewActivity.class);
        waitFor(() -> texts(result.getWindow().getDecorView()).contains("B302"));
        // M301路 to 深圳北站东广场, then B302路 to 科技园地铁站: 4 stops, 4 yuan.
        String plan = texts(result.getWindow().getDecorView());
        assertTrue(plan, plan.contains("M301") && plan.contains("4元"));
    }
}
