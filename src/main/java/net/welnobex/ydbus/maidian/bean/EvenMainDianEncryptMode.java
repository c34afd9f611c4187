/*
 * Represents one tracked event: page and event identifiers, a free-form detail map, and a Base64
 * copy of the EvenHead JSON, which toString joins into one JSON object. The header is built on
 * first access and cached. Both it and detail are transient, so Java serialisation writes only the
 * plain event fields. readObject clears both, and a restored event rebuilds its header on the next
 * getEncryptedHeader call.
 */
package net.welnobex.ydbus.maidian.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import net.welnobex.ydbus.bean.localbean.BaseBean;
import net.welnobex.ydbus.utils.HeaderUtils;
import net.welnobex.ydbus.utils.security.Base64Utils;

import org.json.JSONObject;

public class EvenMainDianEncryptMode extends BaseBean {

    private transient String encryptedHeader;
    public String source = "Android";// 项目来源


    public String pageId;// 页面id
    public String pageName;// 当前页面名称

    public String event;// 事件key
    public String eventName;// 事件名称
    public String eventType;// 事件类型
    public boolean isEncrypted;// 是否加密

    private transient Map<String, Object> detail;


    public Map<String,Object> getDetail() {
        return detail;
    }

    public String getEncryptedHeader() {
        // The header is computed once and cached; later header changes show up only after
        // setEncryptedHeader(null) or deserialisation clears the cache.
        if(encryptedHeader == null)
            encryptedHeader = Base64Utils.encode(HeaderUtils.getEvenHead().toString().getBytes());
        return encryptedHeader;
    }

    public void setDetail(Map<String, Object> detail) {
        this.detail = detail;
    }

    public void setEncryptedHeader(String encryptedHeader) {
        this.encryptedHeader = encryptedHeader;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();

            String encryptedHeader = getEncryptedHeader();
            // getEncryptedHeader fills the value on its first call, so the empty-string fallback
            // applies only if the encoder itself returns null.
            json.put("encryptedHeader", encryptedHeader != null ? getEncryptedHeader() : "");

            json.put("source", source != null ? source : "Android");

            json.put("pageId", pageId != null ? pageId : "");
            json.put("pageName", pageName != null ? pageName : "");

            json.put("event", event != null ? event : "");
            json.put("eventName", eventName != null ? eventName : "");
            json.put("eventType", eventType != null ? eventType : "");
            json.put("isEncrypted", isEncrypted);

            // A null or empty detail becomes an empty object, so the key is always present; map
            // values go through JSONObject's own wrapping.
            json.put("detail", detail != null && !detail.isEmpty() ? new JSONObject(detail) : new JSONObject());
            return json.toString();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * Keeps the default format, which writes only the non-transient fields.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Transient fields come back as defaults anyway; clearing them here makes the header
        // regenerate on demand.
        encryptedHeader = null;
        detail = null;
    }
}
