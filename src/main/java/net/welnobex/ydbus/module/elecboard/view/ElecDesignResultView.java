package net.welnobex.ydbus.module.elecboard.view;

import java.util.List;

import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Route-plan results (older e-board).
 */
public interface ElecDesignResultView extends BaseView {

    void showResults(List<RouteDesignResult> resultList);
}
