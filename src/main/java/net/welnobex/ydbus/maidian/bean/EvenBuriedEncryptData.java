/*
 * Request body that wraps the list of event records posted by DataUploadApi.
 */
package net.welnobex.ydbus.maidian.bean;

import java.util.List;

public class EvenBuriedEncryptData {
    public List<EvenMainDianEncryptMode> eventList;
}
