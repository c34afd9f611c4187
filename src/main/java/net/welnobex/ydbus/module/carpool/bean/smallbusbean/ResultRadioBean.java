/*
 * A named option for selection that starts unselected when constructed.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

public class ResultRadioBean {

    public String name;
    public boolean isSelect = false;

    public ResultRadioBean(String name) {
        this.name = name;
    }
}
