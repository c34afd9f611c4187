package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.transport.elecboard.ElecHomeActivity;
import net.welnobex.ydbus.module.transport.elecboard.favorite.TransportFavoriteActivity;
import net.welnobex.ydbus.module.transport.elecboard.favorite.category.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest extends RealtimeTestBase {

    // job US-39
    @Test
    public void lineKeptAsHomeShowsUnderHome() {
        Activity line = LineTest.openLine(LAT, LNG);
        waitFor(() -> {
            tap(line.findViewById(R.id.elec_line_tv_collect));
            return ShadowDialog.getLatestDialog() != null;
        });
        tap(ShadowDialog.getLatestDialog(), ShadowDialog.getLatestDialog().findViewById(R.id.dialog_change_type_home));

        Activity board = Robolectric.buildActivity(ElecHomeActivity.class).setup().get();
        tap(board.findViewById(R.id.elec_home_iv_favorite));
        FragmentActivity favourites = next(board, TransportFavoriteActivity.class);
        ViewPager pages = favourites.findViewById(R.id.view_pager);
        waitFor(() -> texts(pages).contains("您还没有收藏上班线路哦"));
        tap(withText(favourites.findViewById(R.id.indicator), "家"));
        waitFor(() -> texts(home(favourites)).contains("M301"));
        assertTrue(texts(home(favourites)).contains("市民中心"));
    }

    static View home(FragmentActivity favourites) {
        for (Fragment page : favourites.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeFragment && page.getView() != null) {
                return page.getView();
            }
        }
        return new View(favourites);
    }
}
