package net.welnobex.ydbus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import net.welnobex.ydbus.bus.event.PayResultEvent;
import net.welnobex.ydbus.bus.event.WXShareEvent;
import net.welnobex.ydbus.keeper.PayPageKeeper;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.pay.PayConfig;

/**
 * WeChat opens this screen with the result of a share, and WXPayEntryActivity with the result of
 * a payment. A share result goes to the sharing screens as a WXShareEvent; a payment result goes
 * to the carpool screens as event 2000 and to the others as a PayResultEvent for the page that
 * PayPageKeeper holds.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PayConfig.WECHAT_PAY_APPID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            EventBus.getDefault().post(new WXShareEvent(resp));
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new EventType(EventType.TYPE_CHARGING_WECHAT_PAY, resp));
            EventBus.getDefault().post(new net.welnobex.ydbus.bus.EventType(net.welnobex.ydbus.bus.EventType.TYPE_PAY, resp));
            EventBus.getDefault().post(new PayResultEvent(resp, PayPageKeeper.getInstanc().getPayPage()));
        }
        finish();
    }
}
