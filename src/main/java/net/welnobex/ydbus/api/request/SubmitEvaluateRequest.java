/*
 * Collects a rating for a plan as BaseRequest parameters: user, evaluation and plan ids, three
 * level scores and free text.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class SubmitEvaluateRequest extends BaseRequest {
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("evaluation_id")
    @Expose
    public String evaluationId;//留言id
    /**
     * linePlanId goes out under the key plan_id.
     */
    @SerializedName("plan_id")
    @Expose
    public String linePlanId;
    @SerializedName("time_level")
    @Expose
    public String timeLevel;
    @SerializedName("comfort_level")
    @Expose
    public String comfortLevel;
    @SerializedName("service_level")
    @Expose
    public String serviceLevel;
    @Expose
    public String content;

    /**
     * Levels arrive as ints and are stored as decimal text, so a timeLevel of 4 is sent as "4"; no
     * range is checked, so -1 gives "-1".
     */
    public SubmitEvaluateRequest(String userId, String evaluationId,
                                 String linePlanId, int timeLevel, int comfortLevel,
                                 int serviceLevel, String content) {
        this.userId = userId;
        this.evaluationId = evaluationId;
        this.linePlanId = linePlanId;
        this.timeLevel = String.valueOf(timeLevel);
        this.comfortLevel = String.valueOf(comfortLevel);
        this.serviceLevel = String.valueOf(serviceLevel);
        this.content = content;
    }
}
