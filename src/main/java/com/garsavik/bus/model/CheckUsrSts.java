/*
 * Holds the user-status check: the request sends a mobile number, mbl_no, and the reply carries
 * Y/N flags plus an image name. The typed getters turn each "Y" flag into a boolean, and getImgUrl
 * builds a full image address from the shared base URL. The model and both of its halves implement
 * Parcelable, so a whole check can be written to a Parcel and rebuilt with its fields read back in
 * the same order.
 */
package com.garsavik.bus.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garsavik.bus.base.RequestResponse;
import com.garsavik.bus.params.ApiUrls;

public class CheckUsrSts extends RequestResponse<CheckUsrSts.Request, CheckUsrSts.Response> implements Parcelable {

    /**
     * Static nested, so the Parcel machinery can build it through CREATOR without an enclosing
     * CheckUsrSts instance.
     */
    public static class Response implements Parcelable {

        public String facePayFlg;
        public String faceAudFlg;
        public String regFlg;
        public String realNmFlg;
        public String wxPayFlg;
        public String faceColFlg;
        public String imgUrl;

        public String path;
        
        /**
         * TextUtils.equals is null-safe, so a missing flag reads as false; only the exact string
         * "Y" gives true.
         */
        public boolean getFacePayFlg() {
            return TextUtils.equals(this.facePayFlg, "Y");
        }

        public boolean getFaceColFlg() {
            return TextUtils.equals(faceColFlg, "Y");
        }

        /**
         * Unlike the boolean getters, this keeps the raw audit code and turns only null or empty
         * into "", so callers can switch on it.
         */
        public String getFaceAudFlg() {
            return TextUtils.isEmpty(faceAudFlg) ? "" : faceAudFlg;
        }

        /**
         * The regex "\\\\" matches a single backslash, which is stripped from the stored name; for
         * example a\b.jpg becomes <base>/mca/data/ydbus/face/ab.jpg.
         */
        public String getImgUrl() {
            return ApiUrls.getBaseUrl() + "/mca/data/ydbus/face/" + imgUrl.replaceAll("\\\\", "");

        }

        public boolean getRegFlg() {
            return TextUtils.equals(this.regFlg, "Y");
        }

        public boolean getRealNmFlg() {
            return TextUtils.equals(this.realNmFlg, "Y");
        }

        public boolean getWxPayFlg() {
            return TextUtils.equals(this.wxPayFlg, "Y");
        }

        /**
         * Zero, because the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the seven flag and image fields in a fixed order; the Parcel constructor must
         * read them back in exactly this order, so a field added here must be added there at the
         * same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.facePayFlg);
            dest.writeString(this.faceAudFlg);
            dest.writeString(this.regFlg);
            dest.writeString(this.realNmFlg);
            dest.writeString(this.wxPayFlg);
            dest.writeString(this.faceColFlg);
            dest.writeString(this.imgUrl);
        }

        public Response() {
        }

        protected Response(Parcel in) {
            this.facePayFlg = in.readString();
            this.faceAudFlg = in.readString();
            this.regFlg = in.readString();
            this.realNmFlg = in.readString();
            this.wxPayFlg = in.readString();
            this.faceColFlg = in.readString();
            this.imgUrl = in.readString();
        }

        /**
         * Used by readParcelable in CheckUsrSts(Parcel) to rebuild a Response; newArray only
         * allocates an empty array.
         */
        public static final Parcelable.Creator<Response> CREATOR = new Parcelable.Creator<Response>() {
            @Override
            public Response createFromParcel(Parcel source) {
                return new Response(source);
            }

            @Override
            public Response[] newArray(int size) {
                return new Response[size];
            }
        };
    }

    public static class Request implements Parcelable {

        public String mbl_no;

        /**
         * Returns this, so the setter can be chained straight off new Request().
         */
        public Request setMbl_no(String mbl_no) {
            this.mbl_no = mbl_no;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mbl_no);
        }

        public Request() {
        }

        protected Request(Parcel in) {
            this.mbl_no = in.readString();
        }

        public static final Creator<Request> CREATOR = new Creator<Request>() {
            @Override
            public Request createFromParcel(Parcel source) {
                return new Request(source);
            }

            @Override
            public Request[] newArray(int size) {
                return new Request[size];
            }
        };
    }


    /**
     * Fills both halves, so callers can write request.mbl_no and read the response flags without
     * null checks.
     */
    public CheckUsrSts() {
        request = new Request();
        response = new Response();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the request before the response; CheckUsrSts(Parcel) reads them in the same order,
     * using each class's own loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.request, flags);
        dest.writeParcelable(this.response, flags);
    }

    protected CheckUsrSts(Parcel in) {
        this.request = in.readParcelable(Request.class.getClassLoader());
        this.response = in.readParcelable(Response.class.getClassLoader());
    }

    public static final Parcelable.Creator<CheckUsrSts> CREATOR = new Parcelable.Creator<CheckUsrSts>() {
        @Override
        public CheckUsrSts createFromParcel(Parcel source) {
            return new CheckUsrSts(source);
        }

        @Override
        public CheckUsrSts[] newArray(int size) {
            return new CheckUsrSts[size];
        }
    };
}
