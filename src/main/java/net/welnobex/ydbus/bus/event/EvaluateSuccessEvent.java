/*
 * Event announcing a successful evaluation; it exposes the evaluation as a public, reassignable
 * field.
 */
package net.welnobex.ydbus.bus.event;

import net.welnobex.model.entity.LinePlanEvaluation;

/**
 * 评价成功
 */

public class EvaluateSuccessEvent {
    public LinePlanEvaluation evaluation;

    public EvaluateSuccessEvent(LinePlanEvaluation linePlanEvaluation) {
        evaluation = linePlanEvaluation;
    }
}
