/*
 * A list of labels, each with an image link, held in an inner class.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleShlcResultBean  extends BaseBean {
    public List<ShlcBean> shlcLableList;

    /**
     * Not static, so creating one by hand needs an enclosing ShuttleShlcResultBean instance.
     */
    public class ShlcBean {
        public String label;
        public String imgUrl;
    }
}
