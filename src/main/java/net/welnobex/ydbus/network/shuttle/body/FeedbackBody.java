/*
 * Holds a city id, a suggestion type id and free-text content as public fields.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class FeedbackBody extends BaseBody {
    public int cityId;
    public int suggestionTypeId;
    public String content;
}
