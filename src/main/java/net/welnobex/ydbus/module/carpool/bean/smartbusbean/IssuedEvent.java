/*
 * Model of a server-issued notice or banner with text or image content, links, share settings and
 * a badge count, shown in a multi-type list. getItemType maps the type string to a text or image
 * view type. showPages splits the comma-separated page list, and the copy constructor duplicates
 * all of the fields.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

public class IssuedEvent extends BaseModel implements MultipleEntity {
    @Expose
    @SerializedName("overTime")
    public String overTime;

    @Expose
    @SerializedName("startTime")
    public String startTime;

    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    public String id;
    @Expose
    public String type;
    @Expose
    public String url;
    @Expose
    public String imgUrl;
    @Expose
    public String imgUrlNew;
    @Expose
    public String imgUrlV2;
    @Expose
    public String createDate;
    @Expose
    public String iconUrl;
    @Expose
    public String shareUrl;// 分享链接
    @Expose
    public boolean isShowShare = true;// 是否显示分享
    /**
     * Boxed, so it can be null when the JSON omits it, separate from true or false.
     */
    @Expose
    public Boolean needEncrypt;// url是否需要加密
    public int contentType;
    @Expose
    public String showPage;//多个页面之间用","分开
    @Expose
    public String lineLabel;

    @Expose
    public int subscript; // 角标

    /**
     * Returns a new list each call, empty when showPage is empty; a,b gives [a, b], and a,,b keeps
     * an empty entry between them because split drops only trailing empties.
     */
    public List<String> showPages(){
        List<String> list = new ArrayList<>(5);
        if (!TextUtils.isEmpty(showPage)){
            String[] pages = showPage.split(",");
            for (String page : pages){
                list.add(page);
            }
        }
        return list;
    }
    public static final String TYPE_NONE = "none";
    public static final String TYPE_TEXT = "word";
    public static final String TYPE_IMG = "image";

    public static final int TYPE_TEXT_INT = 0;
    public static final int TYPE_IMG_INT = 1;

    /**
     * Only image maps to the image layout; word, none, null or any other type falls back to the
     * text layout.
     */
    @Override
    public int getItemType() {
        if (TYPE_TEXT.equals(type)) {
            return TYPE_TEXT_INT;
        } else if (TYPE_IMG.equals(type)) {
            return TYPE_IMG_INT;
        } else {
            return TYPE_TEXT_INT;
        }

    }

    public IssuedEvent(){
    }

    /**
     * Field-by-field copy of all fields, including the local contentType; the strings are shared
     * references.
     */
    public IssuedEvent(IssuedEvent ie){
        this.url = ie.url;
        this.imgUrl = ie.imgUrl;
        this.imgUrlNew = ie.imgUrlNew;
        this.imgUrlV2 = ie.imgUrlV2;

        this.overTime = ie.overTime;
        this.startTime = ie.startTime;
        this.status = ie.status;
        this.title = ie.title;
        this.content = ie.content;
        this.createDate = ie.createDate;
        this.id = ie.id;
        this.type = ie.type;
        this.lineLabel = ie.lineLabel;
        this.needEncrypt = ie.needEncrypt;
        this.shareUrl = ie.shareUrl;
        this.subscript = ie.subscript;
        this.iconUrl = ie.iconUrl;
        this.showPage = ie.showPage;
        this.contentType = ie.contentType;
        this.isShowShare = ie.isShowShare;
    }

}
