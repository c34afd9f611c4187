/*
 * Paging request body whose pageNumber and pageSize are set together by the constructor.
 */
package net.welnobex.ydbus.network.body.customLine;

import net.welnobex.ydbus.network.body.BaseBody;

public class PreSellLineBody extends BaseBody {
    public int pageNumber;
    public int pageSize;

    public PreSellLineBody(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
}
