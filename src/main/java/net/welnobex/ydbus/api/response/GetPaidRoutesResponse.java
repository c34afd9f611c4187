/*
 * Adds no fields, so it carries only what BaseResponse maps.
 */
package net.welnobex.ydbus.api.response;

import net.welnobex.ydbus.api.BaseResponse;

public class GetPaidRoutesResponse extends BaseResponse {
}
