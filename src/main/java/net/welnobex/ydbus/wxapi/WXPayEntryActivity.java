package net.welnobex.ydbus.wxapi;

/**
 * WeChat opens this screen with the result of a payment; WXEntryActivity hands it on.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
