package net.welnobex.ydbus.bean.apibean.response;

import net.welnobex.model.BaseModel;
import net.welnobex.model.entity.IssuedEvent;

/**
 * Extends net.welnobex.model.BaseModel, not the apibean BaseModel used by most other results.
 */
public class ActivityResult extends BaseModel {

    public IssuedEvent activity;

}
