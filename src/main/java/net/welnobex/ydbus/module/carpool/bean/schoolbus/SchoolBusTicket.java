/*
 * One school-bus ticket carrying line, bus, station, passenger, checker and QR data; it plugs into
 * a multi-type recycler list by mapping status to a view type, and formats its amount and its
 * ticketTime timestamp into display strings.
 */
package net.welnobex.ydbus.module.carpool.bean.schoolbus;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;

public class SchoolBusTicket extends BaseBean implements MultipleEntity {
    public double ticketPrice;
    public int checkTicketType;
    public String ticketTimeStr;
    public String onStationName;
    public String offStationName;
    public int ticketId;
    public String passengerName;
    public int lineId;
    public String lineNo;
    public double ticketAmount;
    public long ticketTime;
    public String onStationId;
    public int orderId;
    public String checkmanName;
    public String offStationId;
    public int busId;
    public String qrCodeStr;
    public String colorStr;
    public String driverName;
    public String onArrivalTime;
    public int id;
    public int status;
    public String offArrivalTime;
    public String busNo;
    public String ticketDateStr;
    public int lineplanId;
    public String checkmanPhoneNum;
    public String identifyCode;
    public String colorName;
    public String statusStr;
    public String openTimeStr;

    @Override
    public int getItemType() {
        // Maps status to item type: 0 to 0, 1 to 2, 2 to 1, 3 to 5, 6 to 3, and 4, 5 or any other
        // value to 4; e.g. status 2 yields view type 1.
        if(status == 0){
            return 0;
        }else if(status == 1){
            return 2;
        }else if(status == 2){
            return 1;
        }else if(status == 3){
            return 5;
        }else if(status == 4){
            return 4;
        }else if(status == 5){
            return 4;
        }else if(status == 6){
            return 3;
        }
        return 4;
    }

    public String getPrice(){
        // Shows ticketAmount, not ticketPrice, through NumberUtils.formatDouble2.
        return NumberUtils.formatDouble2(ticketAmount);
    }

    public String getTicketDay(){
        // ticketTime is read as epoch milliseconds; a new formatter is built on each call with the
        // default locale and time zone, so the day shown follows device settings.
        SimpleDateFormat dataFormat = new SimpleDateFormat("MM/dd");
        return dataFormat.format(new Date(ticketTime));
    }

    public String getTicketWeek(){
        // EEEE gives the full weekday name in the default locale's language.
        SimpleDateFormat dataFormat = new SimpleDateFormat("EEEE");
        return dataFormat.format(new Date(ticketTime));
    }

    public String getTicketYear(){
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy");
        return dataFormat.format(new Date(ticketTime));
    }
}
