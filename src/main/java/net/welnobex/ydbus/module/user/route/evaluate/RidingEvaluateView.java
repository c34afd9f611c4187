/*
 * View contract the presenter calls once an evaluation submission succeeds, passing a
 * LinePlanEvaluation.
 */
package net.welnobex.ydbus.module.user.route.evaluate;

import net.welnobex.model.entity.LinePlanEvaluation;
import net.welnobex.ydbus.module.base.BaseMvpView;

/**
 * 用户评价界面
 */
public interface RidingEvaluateView extends BaseMvpView {
    void onSubmitEvaluateSuccess(LinePlanEvaluation evaluation);
}
