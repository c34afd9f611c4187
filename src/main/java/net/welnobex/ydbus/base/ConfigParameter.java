package net.welnobex.ydbus.base;

/**
 * Addresses of the app's H5 notices, guides and agreements.
 */
public class ConfigParameter {
    private static final String H5_PAGES = Constants.H5_HOST + "chuxing-h5/";

    public static final String H5_PROTOCOL = H5_PAGES + "agreement/user-agreement.html";
    public static final String H5_PRIACY = H5_PAGES + "agreement/privacy-policy.html";
    public static final String H5_ABOUT_US = H5_PAGES + "about-us.html";
    public static final String H5_GUIDE = H5_PAGES + "guide/user-guide.html";
    public static final String H5_COMMOM_QUESTION = H5_PAGES + "guide/common-question.html";
    public static final String H5_REFUND_RULE = H5_PAGES + "rule/refund-rule.html";
    public static final String H5_SHUTTLE_GUIDE = H5_PAGES + "shuttle/guide.html";
    public static final String H5_SHUTTLE_PASSENGER_NOTICE = H5_PAGES + "shuttle/passenger-notice.html";
    public static final String H5_SHUTTLE_REFUND_RULE = H5_PAGES + "shuttle/refund-rule.html";
    public static final String H5_SHUTTLE_CUSTOM_PROTOCOL = H5_PAGES + "shuttle/custom-protocol.html";
    public static final String H5_SHUTTLE_GUIID_HONGKONG = H5_PAGES + "shuttle/hongkong-guide.html";
    public static final String H5_school_SHUTTLE_GUIDE = H5_PAGES + "school/guide.html";
    public static final String H5_appoint_SHUTTLE_GUIDE = H5_PAGES + "appoint/guide.html";
    public static final String H5_APPINT_GUIDE = H5_PAGES + "appoint/appoint-guide.html";
    public static final String H5_SZT_USER_NOTICE = H5_PAGES + "szt/user-notice.html";
    public static final String H5_AIRPORT_TICKET_PURCHASE_RULE = H5_PAGES + "airport/ticket-purchase-rule.html";
    public static final String H5_CHARTER_PROTOCOL = H5_PAGES + "charter/protocol.html";
    public static final String H5_SHANTOU_CHARTER_PROTOCOL = H5_PAGES + "shantou/charter-protocol.html";
}
