/*
 * Models one voting event tied to a bus line, shown as a list row of its own kind.
 */
package net.welnobex.ydbus.bean.apibean;

import com.mdroid.lib.recyclerview.MultipleEntity;

// 投票活动
public class VoteEvent extends BaseModel implements MultipleEntity {
    public String voteEventId;// "投票事件id"
    public String lineType;// 班线类型
    public String lineTypeName;// 班线类型名称
    public String lineId;// 班线id
    public String lineNo;// 班线号
    public String startTime;// 活动开始时间
    public String status;// 0(未开始),1(已开始),2(已过期),3（已投票）
    public String voteUrl;// 活动跳转地址

    /**
     * Returns the fixed item type 11, which a multi-type list uses to tell these rows from other
     * kinds.
     */
    @Override
    public int getItemType() {
        return 11;
    }
}
