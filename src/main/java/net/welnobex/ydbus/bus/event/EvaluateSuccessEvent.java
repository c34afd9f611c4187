package net.welnobex.ydbus.bus.event;

import net.welnobex.model.entity.LinePlanEvaluation;

/**
 * 评价成功
 */

public class EvaluateSuccessEvent {
    /**
     * Public field, and null is stored unchecked for every subscriber.
     */
    public LinePlanEvaluation mLinePlanEvaluation;

    public EvaluateSuccessEvent(LinePlanEvaluation linePlanEvaluation) {
        mLinePlanEvaluation = linePlanEvaluation;
    }
}
