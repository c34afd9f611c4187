package net.welnobex.ydbus.realtime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.module.transport.elecboard.ElecHomeActivity;
import net.welnobex.ydbus.module.transport.elecboard.favorite.TransportFavoriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest extends RealtimeTestBase {

    // job US-39
    @Test
    public void favouritesAreGroupedByHomeAndOffice() {
        BusLineDetail home = new BusLineDetail();
        home.lineId = "L302";
        home.direction = "01";
        home.lineName = "B302路";
        home.startStation = "深圳北站东广场";
        home.endStation = "深大北门";
        home.favoriteType = 2;
        BusLineModel.getsInstance().saveFavoriteType(home);

        Activity board = Robolectric.buildActivity(ElecHomeActivity.class).setup().get();
        board.findViewById(R.id.elec_home_iv_favorite).performClick();
        Activity favourites = next(board, TransportFavoriteActivity.class);
        waitFor(() -> texts(favourites.findViewById(R.id.view_pager)).contains("B302"));
        assertTrue(texts(favourites.findViewById(R.id.view_pager)).contains("深大北门"));
    }
}
