package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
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

    /** The search page opened from the real-time tab's search bar. */
    static Activity searchFromTab() {
        Activity tab = realtimeTab();
        Touch.tap(tab.findViewById(R.id.elec_container_tv_search));
        return next(tab, ElecSearchActivity.class);
    }

    /** Types the words into the search field, as a rider taps it and types, then presses the keyboard's search key. */
    static void type(Activity search, String words) {
        EditText input = search.findViewById(R.id.input_word);
        Touch.type(input, words);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    // job US-33
    @Test
    public void searchFindsLinesAndStationsAndOpensALine() {
        Activity search = searchFromTab();
        type(search, "民治,M301");
        Touch.waitFor(() -> shown(search.findViewById(R.id.elec_search_ll_result)).contains("M301"));
        assertTrue(shown(search.findViewById(R.id.elec_search_ll_result)).contains("民治地铁站"));

        Touch.tap(Touch.containing(search.findViewById(R.id.elec_search_ll_result), "M301"));
        next(search, ElecLineNewActivity.class);
    }

    @Test
    public void searchWithNoMatchSaysSo() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ElecSearchActivity.class).putExtra("key_biz_type", 6);
        Activity search = open(Robolectric.buildActivity(ElecSearchActivity.class, intent));
        // A word with places first: its places must not stay under the next word.
        type(search, "科技园");
        Touch.waitFor(() -> shown(search.findViewById(R.id.elec_search_ll_result)).contains("科技园(公交站)"));
        type(search, "火星站");
        Touch.waitFor(() -> shown(search.findViewById(R.id.elec_search_ll_result)).contains("暂无相关信息"));
    }

    // job US-38
    @Test
    public void plannerListsTransfersToAPlaceFound() {
        Activity search = searchFromTab();
        type(search, "科技园");
        Touch.tapText(search.findViewById(R.id.elec_search_ll_result), "科技园(公交站)");
        Activity form = next(search, ElecRouteDesignActivity.class);
        Touch.waitFor(() -> Touch.containing(form.getWindow().getDecorView(), "我的位置") != null);
        Touch.tap(form.findViewById(R.id.route_search));
        Activity result = next(form, ElecDesignResultNewActivity.class);
        Touch.waitFor(() -> shown(result.getWindow().getDecorView()).contains("B302"));
        // From 深圳北站 B302路 runs from 深圳北站东广场 to 科技园地铁站: 2 stops, 2 yuan.
        String plan = shown(result.getWindow().getDecorView());
        assertTrue(plan, plan.contains("2元"));
    }

    // job US-38: in the park-bus board, the same trip planned again opens its plan again
    @Test
    public void parkBusPlannerPlansTheSameTripTwice() throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ElecSearchActivity.class).putExtra("key_biz_type", 22);
        Activity search = open(Robolectric.buildActivity(ElecSearchActivity.class, intent));
        type(search, "科技园");
        Touch.tapText(search.findViewById(R.id.elec_search_ll_result), "科技园(公交站)");
        Activity form = next(search, ElecRouteDesignActivity.class);
        Touch.waitFor(() -> Touch.containing(form.getWindow().getDecorView(), "我的位置") != null);
        Touch.tap(form.findViewById(R.id.route_search));
        Activity plan = next(form, ElecDesignResultNewActivity.class);
        Touch.waitFor(() -> shown(plan.getWindow().getDecorView()).contains("B302"));
        plan.finish(); // back to the form
        end(plan);
        Thread.sleep(600); // the rider taps again after the button's 500 ms throttle (real time), as a person does
        Touch.tap(form.findViewById(R.id.route_search));
        Activity again = next(form, ElecDesignResultNewActivity.class);
        Touch.waitFor(() -> shown(again.getWindow().getDecorView()).contains("B302"));
    }
}
