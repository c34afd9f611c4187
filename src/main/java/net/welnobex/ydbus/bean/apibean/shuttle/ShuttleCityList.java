/*
 * Groups operation cities under one initial letter for an alphabetic city list.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.ArrayList;

public class ShuttleCityList {
    public String firstAlphabet;
    public ArrayList<OperationCity> cityList;
}
