/*
 * Plans routes between two addresses through the bus service and keeps a local history of searched
 * start and end pairs in BusDbDao. The singleton holds no state, and every method either passes
 * straight through or does a small conversion. Ordinary and feeder searches have their own
 * history, each with a load and a clear, while park-bus searches can only be saved here.
 */
package net.welnobex.ydbus.api.model;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.RouteDesignHistory;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.GetRouteDesignRequest;
import net.welnobex.ydbus.api.response.RouteDesignResponse;
import net.welnobex.ydbus.utils.BusDbDao;

public class BusRouteDesignModel {
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static BusRouteDesignModel sInstance;

    private BusRouteDesignModel() {
    }

    public static synchronized BusRouteDesignModel getInstance() {
        if (sInstance == null) {
            sInstance = new BusRouteDesignModel();
        }
        return sInstance;
    }

    public void clearRouteDesignHistory() {
        BusDbDao.getInstance().clearDesignHistory();
    }

    public void clearRouteFeederDesignHistory() {
        BusDbDao.getInstance().clearFeederDesignHistory();
    }

    /**
     * Both addresses must be non-null. Their coordinates go out as decimal strings alongside their
     * names, and isTransBus is forwarded as it is.
     */
    public Observable<RouteDesignResponse> loadRouteDesign(final Address start, final Address end, boolean isTransBus) {
        GetRouteDesignRequest request = new GetRouteDesignRequest();
        request.setEndLat(String.valueOf(end.lat));
        request.setEndLng(String.valueOf(end.lng));
        request.setEndName(end.name);
        request.setStartLat(String.valueOf(start.lat));
        request.setStartLng(String.valueOf(start.lng));
        request.setStartName(start.name);
        request.setTransBus(isTransBus);

        return Api.getBusService().loadRouteDesign(request.toMap());
    }

    /**
     * Turns the DAO's map into a list of its values, in whatever order that map iterates, and
     * drops the keys; maxNum is passed straight to the query.
     */
    public List<RouteDesignHistory> loadRouteDesignHistory(int maxNum) {
        Map<String, RouteDesignHistory> map = BusDbDao.getInstance().queryLocalDesignHistory(maxNum);
        Set<Map.Entry<String, RouteDesignHistory>> entrys = map.entrySet();
        List<RouteDesignHistory> result = new ArrayList<>();
        for (Map.Entry<String, RouteDesignHistory> entry : entrys) {
            result.add(entry.getValue());
        }
        return result;
    }

    /**
     * Turns the feeder history map into a list in the same way; maxSize is passed straight to the
     * query.
     */
    public List<RouteDesignHistory> loadRouteFeederDesignHistory(int maxSize) {
        Map<String, RouteDesignHistory> map = BusDbDao.getInstance().queryLocalFeederDesignHistory(maxSize);
        Set<Map.Entry<String, RouteDesignHistory>> entrys = map.entrySet();
        List<RouteDesignHistory> result = new ArrayList<>();
        for (Map.Entry<String, RouteDesignHistory> entry : entrys) {
            result.add(entry.getValue());
        }
        return result;
    }

    /**
     * Each save stores the start and end pair in the history of its own kind, leaving the other
     * kinds unchanged.
     */
    public void saveFeederRouteDesignHistory(Address start, Address end) {
        BusDbDao.getInstance().saveFeederRouteDesignHistory(start, end);
    }

    public void saveParkBusRouteDesignHistory(Address start, Address end) {
        BusDbDao.getInstance().saveParkBusRouteDesignHistory(start, end);
    }

    public void saveRouteDesignHistory(Address start, Address end) {
        BusDbDao.getInstance().saveRouteDesignHistory(start, end);
    }
}
