/*
 * Gson model of one banner: title, content, image URL, and a type that says whether and how a tap
 * opens a link.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;

public class BannerEntity {
    // 无链接
    public static final String TYPE_NONE = "none";
    // 网页
    public static final String TYPE_WEB = "web";

    /**
     * Only with this type is lineLabel filled, naming the line the banner describes.
     */
    public static final String TAPE_DAPENG = "dapeng";

    @Expose
    public String title;
    @Expose
    public String content;
    @Expose
    public String imgUrl;
    @Expose
    public String type;
    @Expose
    public String url;
    //  描述该banner 的线的 仅 dapeng
    @Expose
    public String lineLabel;
}
