/*
 * Models a promotional slot returned by the server, shown either as text or as an image in a
 * multi-type list. getItemType maps the type string to a view type, showPages splits the
 * comma-separated page list, and the copy constructor duplicates every field into a new instance.
 */
package net.welnobex.model.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.BaseModel;

public class IssuedEvent extends BaseModel implements MultipleEntity{
    @Expose
    public String url;//JumpUrl
    @Expose
    public String imgUrl;
    @Expose
    public String imgUrlNew;
    @Expose
    public String imgUrlV2;
    @Expose
    @SerializedName("overTime")
    public String overTime;//结束时间
    @Expose
    @SerializedName("startTime")
    public String startTime;//开始时间
    @Expose
    @SerializedName("status")
    public String status;//宣传位状态
    @Expose
    @SerializedName("title")
    public String title;//标题
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    public String createDate;//创建时间
    @Expose
    public String id;//宣传位ID
    @Expose
    public String type;//宣传位类型
    @Expose
    public String lineLabel;//线路标签
    @Expose
    public String iconUrl;//图标Url
    /**
     * Boxed, so it stays null when the key is absent, unlike the primitive flags.
     */
    @Expose
    public Boolean needEncrypt;//是否加密
    @Expose
    public String showPage;
    @Expose
    public int subscript;
    @Expose
    public String shareUrl;
    /**
     * Gson builds this class through its no-argument constructor, so the true default survives
     * when the JSON lacks the key.
     */
    @Expose
    public boolean isShowShare=true;
    public static final String TYPE_TEXT="word";
    public static final String TYPE_IMG="image";

    public static final String TYPE_NONE="none";

    public static final int TYPE_TEXT_INT=0;
    public static final int TYPE_IMG_INT=1;

    public IssuedEvent() {
    }

    /**
     * Copies all twenty fields one by one, including contentType; a newly added field must be
     * added here too or copies will keep its default.
     */
    public IssuedEvent(IssuedEvent issuedEvent){
        this.url=issuedEvent.url;
        this.imgUrl=issuedEvent.imgUrl;
        this.imgUrlNew=issuedEvent.imgUrlNew;
        this.imgUrlV2=issuedEvent.imgUrlV2;
        this.overTime=issuedEvent.overTime;
        this.startTime=issuedEvent.startTime;
        this.status=issuedEvent.status;
        this.title=issuedEvent.title;
        this.content=issuedEvent.content;
        this.createDate=issuedEvent.createDate;
        this.id=issuedEvent.id;
        this.type=issuedEvent.type;
        this.lineLabel=issuedEvent.lineLabel;
        this.needEncrypt=issuedEvent.needEncrypt;
        this.shareUrl=issuedEvent.shareUrl;
        this.subscript=issuedEvent.subscript;
        this.iconUrl=issuedEvent.iconUrl;
        this.showPage=issuedEvent.showPage;
        this.contentType=issuedEvent.contentType;
        this.isShowShare=issuedEvent.isShowShare;
    }

    @Override
    public int getItemType() {
        // "word" maps to 0 and "image" to 1; any other or null type also yields 0, so it renders
        // like text.
        if(IssuedEvent.TYPE_TEXT.equals(this.type)){
            return TYPE_TEXT_INT;
        }else if(IssuedEvent.TYPE_IMG.equals(this.type)){
            return TYPE_IMG_INT;
        }
        return 0;
    }

    public int contentType = 0;

    public List<String> showPages() {

        List<String> strings = new ArrayList<>(5);
        // Null or empty yields an empty list; "1,2,3" yields [1, 2, 3] with no trimming, and
        // trailing empty pieces are dropped by String.split.
        if (!TextUtils.isEmpty(showPage)) {
            //1,2,3,4,5
            String[] split = showPage.split(",");
            for (String split1 : split) {
                strings.add(split1);
            }
        }
        return strings;
    }
}
