/*
 * Picks the ETA entries that have a bus position and a status of 2, 3 or 5, then orders them by
 * ascending duration.
 */
package net.welnobex.ydbus.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;

public class CompareUtils {
    /**
     * Builds and returns a new list and leaves the input list unchanged. An empty input, or one
     * where no entries match, returns an empty list.
     */
    public static List<EtaLineInfo> listSorting(List<EtaLineInfo> listInAppxList){
        List<EtaLineInfo> list = new ArrayList<>();
        for (EtaLineInfo info : listInAppxList){
            if (info.busPosition != null&&(info.etaStatus==2
                    ||info.etaStatus==3||info.etaStatus==5)){
                list.add(info);
            }
        }

        if (list.size() == 0){
            return list;
        }
        Collections.sort(list, new Comparator<EtaLineInfo>() {
            @Override
            public int compare(EtaLineInfo o1, EtaLineInfo o2) {
                // Shorter durations come first. For example, durations 300 and 120 sort as 120,
                // 300. Collections.sort is stable, so entries with equal durations keep their
                // input order.
                return o1.duration > o2.duration ? 1 : (o1.duration < o2.duration ? -1 : 0);
            }
        });
        return list;
    }
}
