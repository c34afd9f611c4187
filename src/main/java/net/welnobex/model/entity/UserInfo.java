/*
 * Holds a uid, a token, a new-registration flag, a phone number, an event link and a nested User
 * profile, in which the JSON key petName is read into nickName. On the outer class only isNewReg
 * and eventUrl carry @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation would skip
 * uid, token, phoneNum and user.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.BaseModel;

public class UserInfo extends BaseModel {

    public String uid;

    public String token;

    @Expose
    public boolean isNewReg;

    public String phoneNum;
    @Expose
    public String eventUrl;
    public User user;

    public static class User extends BaseModel {
        @Expose
        @SerializedName("userId")
        public String userId;
        @Expose
        @SerializedName("petName")
        public String nickName;
        @Expose
        public String phoneNum;
        @Expose
        public String createDate;
        @Expose
        public String sex;
        @Expose
        public String name;
        @Expose
        public String homeName;
        /**
         * Home and office coordinates are kept as text; nothing here converts them to numbers.
         */
        @Expose
        public String homeLat;
        @Expose
        public String homeLon;
        @Expose
        public String worktimeBegin;
        @Expose
        public String worktimeEnd;
        @Expose
        public String officeName;
        @Expose
        public String officeLat;
        @Expose
        public String officeLon;
        @Expose
        public String head;
        @Expose
        public String birthday;

    }
}
