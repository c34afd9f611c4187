/*
 * Holds one shuttle passenger as public fields; getIdCard returns a masked ID, and the two grade
 * setters keep the numeric grade and its text label in step through convertGradeToInt and
 * convertIntToGrade. Writing grade or gradeString directly skips that syncing, so the other field
 * keeps its old value.
 */
package net.welnobex.ydbus.bean.shuttlebus;

import android.text.TextUtils;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttlePassenger extends BaseBean {
    public String name;
    public String phone;

    /**
     * Defaults to an empty string rather than null, as do school and gradeString.
     */
    public String clazz = "";
    public String remark;
    public String passengerId;
    public String school = "";
    public int schoolId;
    public String idCard;
    public int idCardType = 1;
    public boolean isSelected = false;
    public int identity;
    public boolean isFirst = false;
    public Integer isSelf;
    public String qrcodeStr;
    public String nfcCard;
    public boolean isFace = true;
    public String faceImgUrl;//人脸录入图片URL
    public Integer faceImgStatus;
    public int grade;
    public String gradeString = "";

    /**
     * Only an 18-character value is masked: the first six and last three characters stay, with ten
     * asterisks between them; null, empty or other lengths come back unchanged.
     */
    public String getIdCard() {
        if (TextUtils.isEmpty(idCard) || idCard.length() != 18) {
            return idCard;
        } else {
            return idCard.substring(0, 6) + "**********" + idCard.substring(15, 18);
        }
    }

    public void setGrade(int grade) {
        this.grade = grade;
        this.gradeString = convertIntToGrade(grade);
    }

    /**
     * An unrecognised or null label stores grade -1 while keeping the label text as given.
     */
    public void setGradeString(String gradeString) {//年级转为序号
        this.gradeString = gradeString;
        this.grade = convertGradeToInt(gradeString);
    }

    public int convertGradeToInt(String grade) {
        if (grade == null)
            return -1;
        // Trimming lets labels with surrounding spaces still match, e.g. " 高一 " gives 10.
        grade = grade.trim();
        switch (grade) {
            case "一年级":
                return 1;
            case "二年级":
                return 2;
            case "三年级":
                return 3;
            case "四年级":
                return 4;
            case "五年级":
                return 5;
            case "六年级":
                return 6;
            // Three spellings map to 7 (and likewise to 8 and 9), so setGradeString("初一") stores
            // 7, yet convertIntToGrade(7) returns "初一（七年级）" rather than the text that was given.
            case "七年级":
            case "初一":
            case "初一（七年级）":
                return 7;
            case "八年级":
            case "初二":
            case "初二（八年级）":
                return 8;
            case "九年级":
            case "初三":
            case "初三（九年级）":
                return 9;
            case "高一":
                return 10;
            case "高二":
                return 11;
            case "高三":
                return 12;
            default:
                return -1;
        }
    }

    public String convertIntToGrade(int index) {
        switch (index) {
            case 1:
                return "一年级";
            case 2:
                return "二年级";
            case 3:
                return "三年级";
            case 4:
                return "四年级";
            case 5:
                return "五年级";
            case 6:
                return "六年级";
            case 7:
                return "初一（七年级）";
            case 8:
                return "初二（八年级）";
            case 9:
                return "初三（九年级）";
            case 10:
                return "高一";
            case 11:
                return "高二";
            case 12:
                return "高三";
            default:
                return "";
        }
    }
}
