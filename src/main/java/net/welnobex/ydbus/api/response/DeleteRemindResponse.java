package net.welnobex.ydbus.api.response;

import net.welnobex.ydbus.api.BaseResponse;

/**
 * 取消站提醒
 */
public class DeleteRemindResponse extends BaseResponse{

}
