package net.welnobex.ydbus.api.response;

import net.welnobex.ydbus.api.BaseResponse;

/**
 * 申请退票的响应
 */
public class RefundTicketResponse extends BaseResponse {
}
