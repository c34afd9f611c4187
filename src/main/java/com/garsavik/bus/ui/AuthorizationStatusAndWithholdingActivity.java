/*
 * Extends the authorization-status screen so that, once registration succeeds, a user without the
 * WeChat pay flag is sent into WeChat to sign a withholding contract before face collection.
 * onRegistered requests the contract parameters, packs them into a WXOpenBusinessWebview request,
 * sends it through FacePayFlow.wxApi and sets wxPayPending. onResume runs when the user comes back
 * from WeChat: it queries the open result and routes to face collection once the contract is open.
 * Back, from either the system key or the back view, reports a user cancellation to the open-state
 * callback and closes the whole flow.
 */
package com.garsavik.bus.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.garsavik.bus.base.CommonBaseActivity;
import com.garsavik.bus.base.RequestResponse;
import com.garsavik.bus.base.ResponseCallback;
import com.garsavik.bus.model.ApplyWxPayUrlNew;
import com.garsavik.bus.model.QryOpenWxPayResult;
import com.garsavik.bus.util.HttpRequests;
import com.garsavik.bus.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;

import java.util.HashMap;

public class AuthorizationStatusAndWithholdingActivity extends AuthorizationStatusActivity {
    /**
     * Holds the contract request; onResume later reads wxArgNo from this field's response when it
     * builds the result query.
     */
    private ApplyWxPayUrlNew applyWxPayUrl = new ApplyWxPayUrlNew();
    private QryOpenWxPayResult qryOpenWxPayResult = new QryOpenWxPayResult();
    /**
     * Set only after the WeChat request is sent; while it is true, every onResume posts a result
     * query.
     */
    boolean wxPayPending = false;


    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // Sends the on-screen back view through onBackPressed, so both ways back cancel the flow
        // the same way.
        backView.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected final void onRegistered() {
        // There are three outcomes: a failed registration shows a toast; a registered user whose
        // WeChat pay flag is already set goes straight to face collection; a registered user
        // without the flag starts the contract request below.
        if (usrRegister.response.getRegFlg()) {
            if (!FacePayFlow.checkUsrStatus.response.getWxPayFlg()) {
                // The same applyOpenType value "1" is sent again with the result query in
                // onResume.
                applyWxPayUrl.request.applyOpenType = "1";
                HttpRequests.post(this, applyWxPayUrl, new ResponseCallback() {
                    @Override
                    public void showError(CommonBaseActivity context, String code, String info, String time) {
                        super.showError(context, code, info, time);
                        // After the default error display, code PWM26004 still moves the user on
                        // to face collection instead of leaving them on this screen.
                        if (TextUtils.equals(code, "PWM26004")) {
                            FacePayFlow.routeToFaceCollection(AuthorizationStatusAndWithholdingActivity.this);
                        }
                    }

                    @Override
                    public void onSuccess(RequestResponse r) {
                        ApplyWxPayUrlNew applyWxPayUrl = (ApplyWxPayUrlNew) r;
                        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                        req.businessType = 12;
                        // The eleven contract fields from the response are copied one for one,
                        // with the response field names used as the keys of queryInfo.
                        HashMap<String, String> map = new HashMap<>(11);
                        map.put("appid", applyWxPayUrl.response.appid);
                        map.put("contract_code", applyWxPayUrl.response.contract_code);
                        map.put("contract_display_account", applyWxPayUrl.response.contract_display_account);
                        map.put("mch_id", applyWxPayUrl.response.mch_id);
                        map.put("notify_url", applyWxPayUrl.response.notify_url);
                        map.put("plan_id", applyWxPayUrl.response.plan_id);
                        map.put("request_serial", applyWxPayUrl.response.request_serial);
                        map.put("return_app", applyWxPayUrl.response.return_app);
                        map.put("timestamp", applyWxPayUrl.response.timestamp);
                        map.put("version", applyWxPayUrl.response.version);
                        map.put("sign", applyWxPayUrl.response.sign);
                        req.queryInfo = map;
                        FacePayFlow.wxApi.sendReq(req);
                        // Marks the contract as pending, so that the next onResume, after the user
                        // returns from WeChat, asks the server for the result.
                        wxPayPending = true;
                    }
                });
            } else {
                FacePayFlow.routeToFaceCollection(this);
            }
        } else {
            ToastUtils.show(this, "注册失败");
        }
    }


    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {

        // Skipping super keeps the activity from simply closing; checkNetwork cancels the whole
        // flow instead.
        checkNetwork();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (wxPayPending) {
            qryOpenWxPayResult.request.applyOpenType = "1";
            qryOpenWxPayResult.request.wxArgNo = applyWxPayUrl.response.wxArgNo;
            HttpRequests.post(this, qryOpenWxPayResult, new ResponseCallback() {
                @Override
                public void showError(CommonBaseActivity context, String code, String info, String time) {
                    // Here PWM26004 is handled like an open result: no error is shown, the flag is
                    // set and the flow moves on. Any other code gets the default error display.
                    if (TextUtils.equals("PWM26004", code)) {
                        FacePayFlow.checkUsrStatus.response.wxPayFlg = "Y";
                        FacePayFlow.routeToFaceCollection(AuthorizationStatusAndWithholdingActivity.this);
                        finish();
                    } else {
                        super.showError(context, code, info, time);
                    }
                }

                @Override
                public void onSuccess(RequestResponse resp) {
                    QryOpenWxPayResult qryOpenWxPayResult = (QryOpenWxPayResult) resp;
                    // If the server reports the contract as not yet open, nothing happens and the
                    // user stays on this screen.
                    if (qryOpenWxPayResult.response.isOpen()) {
                        FacePayFlow.checkUsrStatus.response.wxPayFlg = "Y";
                        FacePayFlow.routeToFaceCollection(AuthorizationStatusAndWithholdingActivity.this);
                        finish();
                    }
                }
            });
        }
    }
    @Override
    public final void checkNetwork() {
        Log.e("QMT - TAG:AuthorizationStatusAndWithholdingActivity ", "backPressed Line 104 -_-! : ffffffff");
        // Reports failure with 用户取消 (user cancelled), then calls finishAllActivities to close the
        // flow.
        FacePayFlow.getOpenStateCallback().onResponse(false, "用户取消");
        FacePayFlow.finishAllActivities();
    }
}
