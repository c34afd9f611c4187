/*
 * Describes one app version record: update type, forced flag, notes, Android and iOS latest and
 * minimum versions, download link, and publish and edit audit data.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class Version extends BaseBean {
    public int id;

    public int type;//版本升级类型
    public int status;//是否强制升级

    public String versionName;
    public String publisherName;

    public String publicVersion;
    public String content;

    //android
    public String packageName;
    /**
     * Android versions are ints, while the iOS ones are strings.
     */
    public int androidRecentVersion;
    public int androidMinimumVersion;
    public String androidPackageUrl;

    //ios
    public String iosRecentVersion;
    public String iosMinimumVersion;

    public int module;

    public long publishTime;
    public long createTime;
    public int createId;

    public long modifyTime;
    public int modifyId;
}
