/*
 * Request body pairing a custom line id with an operate string, both set by the constructor.
 */
package net.welnobex.ydbus.network.body.customLine;

import net.welnobex.ydbus.network.body.BaseBody;

public class CustomLineOperateBody extends BaseBody {

    public String customLineId;
    public String operate;

    public CustomLineOperateBody(String customLineId, String operate) {
        this.customLineId = customLineId;
        this.operate = operate;
    }
}
