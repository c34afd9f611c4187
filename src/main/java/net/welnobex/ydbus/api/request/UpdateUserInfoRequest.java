/*
 * Carries the profile fields sent to update the current user, each held as a string and written to
 * JSON under its annotated key or, where there is none, under the field name.
 * generateCommonRequest seeds every field from the cached user. A caller can then change only the
 * fields it edits through the setters and still send the full profile. The thirteen-argument
 * constructor instead takes every value from the caller.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.keeper.UserKeeper;

/**
 * 更新用户信息请求
 */
public class UpdateUserInfoRequest extends BaseRequest{

	/**
	 * No setter exists for this field, so it is set only by the full constructor,
	 * generateCommonRequest or a direct write to the public field.
	 */
	@Expose
	@SerializedName("user_id")
	public String userId;

	@Expose
	@SerializedName("home_name")
	public String homeName;

	@Expose
	@SerializedName("home_lat")
	public String homeLat;

	@Expose
	@SerializedName("home_lon")
	public String homeLon;

	@Expose
	@SerializedName("office_name")
	public String officeName;

	@Expose
	@SerializedName("office_lat")
	public String officeLat;

	@Expose
	@SerializedName("office_lon")
	public String officeLon;

	@Expose
	@SerializedName("worktime_begin")
	public String worktimeBegin;

	@Expose
	@SerializedName("worktime_end")
	public String worktimeEnd;

	/**
	 * The Java name and the JSON key differ: this value goes out under "pet_name".
	 */
	@Expose
	@SerializedName("pet_name")
	public String nickName;

	@Expose
	public String sex;

	@Expose
	public String head;

	@Expose
	public String birthday;

	/**
	 * Leaves every field null, and Gson omits null fields when serializing unless serializeNulls
	 * is enabled.
	 */
	public UpdateUserInfoRequest() {
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setHomeLat(String homeLat) {
		this.homeLat = homeLat;
	}

	public void setHomeLon(String homeLon) {
		this.homeLon = homeLon;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOfficeLat(String officeLat) {
		this.officeLat = officeLat;
	}

	public void setOfficeLon(String officeLon) {
		this.officeLon = officeLon;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setWorktimeBegin(String worktimeBegin) {
		this.worktimeBegin = worktimeBegin;
	}

	public void setWorktimeEnd(String worktimeEnd) {
		this.worktimeEnd = worktimeEnd;
	}

	public UpdateUserInfoRequest(String userId, String homeName, String homeLat,
								 String homeLon, String officeName, String officeLat, String officeLon,
								 String worktimeBegin, String worktimeEnd, String nickName, String sex, String head,
								 String birthday) {
		this.userId = userId;
		this.homeName = homeName;
		this.homeLat = homeLat;
		this.homeLon = homeLon;
		this.officeName = officeName;
		this.officeLat = officeLat;
		this.officeLon = officeLon;
		this.worktimeBegin = worktimeBegin;
		this.worktimeEnd = worktimeEnd;
		this.nickName = nickName;
		this.sex = sex;
		this.head = head;
		this.birthday = birthday;
	}

	/**
	 * Copies each of the thirteen fields from the cached user and returns the request for the
	 * caller to adjust. If the keeper returns no cached info, or that info has no user, the field
	 * reads below throw NullPointerException.
	 */
	public static UpdateUserInfoRequest generateCommonRequest(){
		UpdateUserInfoRequest request=new UpdateUserInfoRequest();
		UserInfo.User user= UserKeeper.getInstance().getCacheUserInfo().user;
		request.userId=user.userId;
		request.homeName=user.homeName;
		request.homeLat=user.homeLat;
		request.homeLon=user.homeLon;
		request.officeName=user.officeName;
		request.officeLat=user.officeLat;
		request.officeLon=user.officeLon;
		request.worktimeBegin=user.worktimeBegin;
		request.worktimeEnd=user.worktimeEnd;
		request.nickName=user.nickName;
		request.sex=user.sex;
		request.head=user.head;
		request.birthday=user.birthday;
		return request;
	}
}
