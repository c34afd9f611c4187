package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.Touch;
import net.welnobex.ydbus.module.transport.elecboard.ElecHomeActivity;
import net.welnobex.ydbus.module.transport.elecboard.favorite.TransportFavoriteActivity;
import net.welnobex.ydbus.module.transport.elecboard.favorite.category.FavoriteFragment;
import net.welnobex.ydbus.module.transport.elecboard.favorite.category.OfficeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest extends RealtimeTestBase {

    /** Keeps the line open on the screen under the kind tapped in the favourite dialog. */
    static void keep(Activity line, String kind) {
        Touch.waitFor(() -> {
            Touch.tap(line.findViewById(R.id.elec_line_tv_collect));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Touch.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), kind);
    }

    // job US-39: the 收藏 and 公司 tabs, loaded at once, both show their lines
    @Test
    public void keptLinesShowUnderTheirKinds() {
        Activity tab = realtimeTab();
        Activity line = LineTest.openFromTab(tab);
        keep(line, "普通收藏");
        LineTest.back(line);
        keep(LineTest.openFromTab(tab, "B302", "深大北门"), "公司");

        // The e-board home opens from its /dzzp link.
        Activity board = open(Robolectric.buildActivity(ElecHomeActivity.class));
        Touch.tap(board.findViewById(R.id.elec_home_iv_favorite));
        FragmentActivity favourites = next(board, TransportFavoriteActivity.class);
        Touch.waitFor(() -> shown(page(favourites, FavoriteFragment.class)).contains("M301"));
        Touch.tapText(favourites.findViewById(R.id.indicator), "公司");
        Touch.waitFor(() -> shown(page(favourites, OfficeFragment.class)).contains("B302"));
        assertTrue(shown(page(favourites, OfficeFragment.class)).contains("深大北门"));
    }

    static View page(FragmentActivity favourites, Class<? extends Fragment> type) {
        for (Fragment page : favourites.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page) && page.getView() != null) {
                return page.getView();
            }
        }
        return new View(favourites);
    }
}
