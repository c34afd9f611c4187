/*
 * Carries version info for each platform; TYPE_UPDATE (1) and TYPE_FORCE_UPDATE (2) name two kinds
 * of update as int codes.
 */
package net.welnobex.ydbus.bean;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class UpdateResult extends BaseBean {
    public static final int TYPE_UPDATE = 1;
    public static final int TYPE_FORCE_UPDATE = 2;

    public Version iosVersionNewRes;
    public Version androidVersionNewRes;

    /**
     * Inner, not static, so each Version needs an enclosing UpdateResult and is created as
     * outer.new Version().
     */
    public class Version extends BaseBean {
        public int status;

        public String statusDesc;

        public int type;

        public String typeDesc;

        public int popupTips;

        public List<String> describe;

        public String url;

        public String client;


    }
}
