/*
 * Saves and reads search history kept in four separate local stores through BusDbDao: general,
 * feeder, park bus and holiday. Every save turns an ElecSearchResult type into a tag string with
 * getResultTypeStr and stores it together with a display name and the item. The load methods
 * return an Observable that queries the database at subscription time and emits the list it gets.
 * The class is a lazily created shared instance.
 */
package net.welnobex.ydbus.api.model;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusLine;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.module.transport.elecboard.ElecSearchResult;
import net.welnobex.ydbus.utils.BusDbDao;

public class HistoryModel {

    /**
     * Shared instance, created on the first getsInstance call.
     */
    private static HistoryModel sInstance;

    private HistoryModel() {
    }

    public static synchronized HistoryModel getsInstance() {
        if (sInstance == null) {
            sInstance = new HistoryModel();
        }
        return sInstance;
    }

    public void clearFeederSearchHistory() {
        BusDbDao.getInstance().clearFeederSearchHistory();
    }

    public void clearParkBusSearchHistory() {
        BusDbDao.getInstance().clearParkBusSearchHistory();
    }

    public void clearSearchHistory() {
        BusDbDao.getInstance().clearSearchHistory();
    }

    public void clearSearchHolidayHistory() {
        BusDbDao.getInstance().clearSearchHolidayHistory();
    }

    /**
     * Maps LINE to "bus_line", STATION to "bus_station" and ADDRESS to "address". Any constant not
     * listed gives "", and a null type throws a NullPointerException at the switch.
     */
    public String getResultTypeStr(ElecSearchResult type) {
        String resultType = "";
        switch (type) {
            case LINE:
                resultType = "bus_line";
                break;
            case STATION:
                resultType = "bus_station";
                break;
            case ADDRESS:
                resultType = "address";
                break;
        }
        return resultType;
    }

    /**
     * Reads at most 20 entries from whichever store the flags select.
     */
    public Observable<List> load20History(boolean isTransBus, boolean isParkBus) {
        return loadHistory(20, isTransBus, isParkBus);
    }

    /**
     * The park-bus flag is checked first, so when both flags are true the park-bus history is
     * read. Each subscription runs the query again and emits one list without calling onComplete.
     * An exception from the DAO reaches the subscriber as onError.
     */
    public Observable<List> loadHistory(final int count, final boolean isTransBus, final boolean isParkBus) {
        return Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List> e) throws Exception {
                BusDbDao db = BusDbDao.getInstance();
                List list;
                if (isParkBus) {
                    list = db.queryParkBusHistory(count);
                } else if (isTransBus) {
                    list = db.queryFeederHistory(count);
                } else {
                    list = db.queryHistory(count);
                }
                e.onNext(list);
            }
        });
    }

    /**
     * Reads the holiday store and behaves like loadHistory: it emits one list and does not signal
     * completion.
     */
    public Observable<List> loadHolidayHistory(final int count) {
        return Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List> e) throws Exception {
                BusDbDao db = BusDbDao.getInstance();
                List list = db.queryHolidayHistory(count);
                e.onNext(list);
            }
        });
    }

    /**
     * The address name is the label stored in the general history.
     */
    public void saveAddressHistory(Address address) {
        saveHistory(address.name, ElecSearchResult.ADDRESS, address);
    }

    public void saveFeederAddressHistory(Address address) {
        saveFeederHistory(address.name, ElecSearchResult.ADDRESS, address);
    }

    /**
     * Writes to the feeder store, which loadHistory reads when isTransBus is true and isParkBus is
     * false.
     */
    public void saveFeederHistory(String name, ElecSearchResult type, Object item) {
        BusDbDao.getInstance().insertFeederSearchHistory(name, getResultTypeStr(type), item);
    }

    public void saveFeederLineHistory(BusLineDetail item) {
        saveFeederHistory(item.lineName, ElecSearchResult.LINE, item);
    }

    public void saveFeederStationHistory(BusStation item) {
        saveFeederHistory(item.stationName, ElecSearchResult.STATION, item);
    }

    /**
     * Writes to the general store, which loadHistory reads when both flags are false.
     */
    public void saveHistory(String name, ElecSearchResult type, Object item) {
        BusDbDao.getInstance().insertSearchHistory(name, getResultTypeStr(type), item);
    }

    public void saveHolidayAddressHistory(Address address) {
        saveHolidayHistory(address.name, ElecSearchResult.ADDRESS, address);
    }


    /**
     * Writes to the holiday store, which only loadHolidayHistory reads.
     */
    public void saveHolidayHistory(String name, ElecSearchResult type, Object item) {
        BusDbDao.getInstance().insertSearchHolidayHistory(name, getResultTypeStr(type), item);
    }

    public void saveHolidayStationHistory(BusStation item) {
        saveHolidayHistory(item.stationName, ElecSearchResult.STATION, item);
    }


    /**
     * This BusLine overload and the BusLineDetail one below both store under the line name in the
     * general store.
     */
    public void saveLineHistory(BusLine item) {
        saveHistory(item.lineName, ElecSearchResult.LINE, item);
    }

    public void saveParkBusAddressHistory(Address address) {
        saveParkBusHistory(address.name, ElecSearchResult.ADDRESS, address);
    }

    /**
     * Writes to the park-bus store, which loadHistory reads whenever isParkBus is true.
     */
    public void saveParkBusHistory(String name, ElecSearchResult type, Object item) {
        BusDbDao.getInstance().insertParkBusSearchHistory(name, getResultTypeStr(type), item);
    }

    public void saveParkBusLineHistory(BusLineDetail item) {
        saveParkBusHistory(item.lineName, ElecSearchResult.LINE, item);
    }


    public void saveParkBusStationHistory(BusStation item) {
        saveParkBusHistory(item.stationName, ElecSearchResult.STATION, item);
    }

    public void saveStationHistory(BusStation item) {
        saveHistory(item.stationName, ElecSearchResult.STATION, item);
    }

    public void saveLineHistory(BusLineDetail item) {
        saveHistory(item.lineName, ElecSearchResult.LINE, item);
    }
}
