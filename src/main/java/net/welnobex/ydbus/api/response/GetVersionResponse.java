/*
 * Models a reply describing the app version: shown and current version strings, Android minimum
 * and newest integer codes, update notes and a package URL.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.BaseModel;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 获取应用版本信息的响应
 */
public class GetVersionResponse extends BaseResponse {
    @Expose
    public Data data;

    public class Data {
        /**
         * Gson reads the nested version object under the key version.
         */
        @Expose
        public Version version;

        /**
         * Nested inside Data and extending BaseModel; the url field binds to the JSON key
         * androidCurrentPackageUrl, while the other fields use their Java names as keys.
         */
        public class Version extends BaseModel {
            /**
             * 公开版本号
             */
            @Expose
            public String publicVersion;
            /**
             * Android 最低版本号
             */
            @Expose
            public int androidMinimumVersion;
            /**
             * Android 最新的版本号
             */
            @Expose
            public int androidRecentVersion;
            /**
             * 更新的描述事项列表
             */
            @Expose
            public List<String> describeList;
            /**
             * 当前版本号
             */
            @Expose
            public String version;
            /**
             * 下载地址信息
             */
            @Expose
            @SerializedName("androidCurrentPackageUrl")
            public String url;
        }
    }
}
