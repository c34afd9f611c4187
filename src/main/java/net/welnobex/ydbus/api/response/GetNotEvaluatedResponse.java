/*
 * Response with no @Expose or @SerializedName anywhere, so JSON keys must equal the field names,
 * including the capitalised "LinePlanEvaluationList".
 */
package net.welnobex.ydbus.api.response;

import java.util.List;

import net.welnobex.model.entity.LinePlanEvaluation;
import net.welnobex.ydbus.api.BaseResponse;

public class GetNotEvaluatedResponse extends BaseResponse {
    public DataBean data;

    public class DataBean {
        public int size;
        public List<LinePlanEvaluation> LinePlanEvaluationList;
    }
}
