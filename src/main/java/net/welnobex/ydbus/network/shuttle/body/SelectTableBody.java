/*
 * Holds a business type code, a city id and a string uid, all public and unchecked.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

/**
 * 通过消息代码查询信息
 */
public class SelectTableBody extends BaseBody {
    //1  运营异常  2：调整到点购票价格
    public int bizType;
    public int cityId;
    public String uid;
}
