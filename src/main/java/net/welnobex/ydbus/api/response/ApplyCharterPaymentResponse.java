/*
 * Response whose data object maps the JSON key "charterPayment" onto a Payment, read by callers as
 * data.payment.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.entity.Payment;
import net.welnobex.ydbus.api.BaseResponse;

public class ApplyCharterPaymentResponse extends BaseResponse {
	@Expose
	public Data data;

	public class Data {
		@Expose
		@SerializedName("charterPayment")
		public Payment payment;
	}

}
