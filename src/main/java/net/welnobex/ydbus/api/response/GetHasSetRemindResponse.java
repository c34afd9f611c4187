/*
 * Response holding a station id, its index and a count sent as a string.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.api.BaseResponse;

/**
 * 是否已经设置过提醒
 */
public class GetHasSetRemindResponse extends BaseResponse{

	@Expose
	public Data data;

	public class Data{

		@Expose
		public String remindStationNum;

		@Expose
		public int stationIndex;

		@Expose
		public String stationId;

		/**
		 * Parses the string count, returning -1 when it is null, non-numeric or out of int range:
		 * "3" gives 3, "abc" gives -1.
		 */
		public  int getRemindStationNum(){
			try {
				return Integer.parseInt(remindStationNum);
			}catch (Exception e){
				return -1;
			}
		}

	}

}
