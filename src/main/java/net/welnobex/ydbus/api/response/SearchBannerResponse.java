/*
 * Response whose data body holds the banner list, which Gson reads from the JSON key
 * "bannerEntity" into mBanners.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.entity.BannerEntity;
import net.welnobex.ydbus.api.BaseResponse;

public class SearchBannerResponse extends BaseResponse {

    @Expose
    public Body data;

    public class Body {
        @Expose
        @SerializedName("bannerEntity")
        public List<BannerEntity> mBanners;
    }
}
