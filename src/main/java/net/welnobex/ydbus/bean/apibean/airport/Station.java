/*
 * Lists the airport drop-off stations, each with name, code, pinyin name, sort order and a flag
 * for recent choices.
 */
package net.welnobex.ydbus.bean.apibean.airport;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.BaseModel;

/**
 * 机场站点
 */

public class Station extends BaseModel {

    public List<StationItem> offStationlist;//机场下车站点列表
    public static class StationItem extends BaseModel {
        public String opStation;//对应上车站点数
        public String name;//开行名称
        public String code;//编号
        public String namePy;//名称拼音
        public int sortNo;//排序
        /**
         * Starts false and stays so unless set after the object is built.
         */
        public boolean isLatest = false;//是否最近选择
    }

}
