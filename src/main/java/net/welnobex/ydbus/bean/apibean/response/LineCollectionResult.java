package net.welnobex.ydbus.bean.apibean.response;

import java.util.List;

import net.welnobex.model.BaseModel;
import net.welnobex.model.table.Route;

/**
 * Extends net.welnobex.model.BaseModel, not the apibean BaseModel.
 */
public class LineCollectionResult extends BaseModel {

    public List<Route> collectLineList;
}
