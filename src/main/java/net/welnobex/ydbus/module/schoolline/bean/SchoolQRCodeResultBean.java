/*
 * Result data for a school QR code request; its fields carry their own notes.
 */
package net.welnobex.ydbus.module.schoolline.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class SchoolQRCodeResultBean extends BaseBean {

    public int supportFaceCheck;// 该学校是否支持人脸识别,0不支持,1支持
    public String encryptString; // 用于请求人脸识别的加密字符串
    public String name; // 学校名称
}
