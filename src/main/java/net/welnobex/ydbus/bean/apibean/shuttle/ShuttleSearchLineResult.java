/*
 * Line search results split into two lists, customLineList and lineList.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleSearchLineResult extends BaseBean {
    public List<ShuttleSearchLine> customLineList;
    public List<ShuttleSearchLine> lineList;
}
