/*
 * Holds one passenger complaint with its labels, times, stations and handling result; the inner
 * result class wraps a list of them.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class PassengerComplaint extends BaseBean {

    public String complaintLabel;
    public String complaintLabelSummary;
    public String complaintTime;
    public String dealResult;
    public String dealTime;
    public String detail;
    public String handleRemark;
    public String offStationName;
    public String onStationName;
    public String orderTime;
    public int status;


    /**
     * Not static, so creating one needs an enclosing PassengerComplaint instance.
     */
    public class PassengerComplaintResult extends BaseBean {
        public List<PassengerComplaint> complaintList;
    }
}
