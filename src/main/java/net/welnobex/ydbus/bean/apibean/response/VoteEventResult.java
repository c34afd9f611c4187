/*
 * Carries the list of VoteEvent entries under the apibean BaseModel; the list is null until
 * assigned.
 */
package net.welnobex.ydbus.bean.apibean.response;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.BaseModel;
import net.welnobex.ydbus.bean.apibean.VoteEvent;

/**
 * 投票活动的结果
 */

public class VoteEventResult extends BaseModel {


    public List<VoteEvent> voteEventList;
}
