package net.welnobex.ydbus.module.riding.view;

import net.welnobex.model.entity.LinePlanEvaluation;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Rating a finished ride.
 */
public interface RidingEvaluateView extends BaseView {

    void onSubmitSuccess(LinePlanEvaluation evaluation);
}
