package net.welnobex.model.entity;

/**
 * 班次: the carpool line plan, plus whether the user picked it.
 */
public class LinePlan extends net.welnobex.ydbus.module.carpool.bean.smartbusbean.LinePlan {

    public boolean isSelected;
}
