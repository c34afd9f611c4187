/*
 * Public entry point a host app uses to start the face-pay opening flow. Building through
 * builder.build fills the common request parameters and initializes the request queue, so it has
 * to come before any request. setAppID and addWxEntityCallBack store their values in FacePayFlow
 * statics and return this, so calls can be chained. checkOpenState then looks up the user's status
 * by mobile number. On success it registers the WeChat app, stores the status in
 * FacePayFlow.checkUsrStatus and routes to the next face step. On error it reports to the caller's
 * callback and shows a toast.
 */
package com.garsavik.bus.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garsavik.bus.base.CommonBaseActivity;
import com.garsavik.bus.base.RequestResponse;
import com.garsavik.bus.base.ResponseCallback;
import com.garsavik.bus.model.CheckUsrSts;
import com.garsavik.bus.params.CommonParams;
import com.garsavik.bus.util.HttpRequests;
import com.garsavik.bus.util.ToastUtils;
import com.mr.http.core.RequestQueueManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class OpenFacePay {
    private CheckUsrSts checkUsrSts = new CheckUsrSts();

    private OpenFacePay(Application application, Context context) {
        CommonParams.fillParams(context);
        RequestQueueManager.init(application, CommonParams.params);
    }

    public static class builder {
        public static OpenFacePay build(Application application, Context context) {
            return new OpenFacePay(application, context);
        }
    }

    public OpenFacePay setAppID(String appId) {
        FacePayFlow.appId = appId;
        return this;
    }

    public OpenFacePay addWxEntityCallBack(IWxEnterCallBack wxEnterCallBack) {
        FacePayFlow.wxEnterCallback = wxEnterCallBack;
        return this;
    }

    public void checkOpenState(Context context, String txt_mbl_no, IOpenStateCallback openStateCallback) {
        // The request object is a field shared across calls, so checkUser afterwards returns this
        // number.
        checkUsrSts.request.mbl_no = txt_mbl_no;
        HttpRequests.get(context, checkUsrSts, new ResponseCallback() {

            @Override
            public void onSuccess(RequestResponse resp) {
                CheckUsrSts checkUsrSts = (CheckUsrSts) resp;
                FacePayFlow.registerWxApp(context);
                FacePayFlow.checkUsrStatus = checkUsrSts;
                // The callback is stored only on success; the later pages report their final
                // outcome through it.
                FacePayFlow.setOpenStateCallback(openStateCallback);
                FacePayFlow.routeToFaceStep(context);
            }

            @Override
            public void showError(CommonBaseActivity activity, String code, String info, String time) {
                super.showError(activity, code, info, time);
                // On error the callback is called directly, with 返回码 (code), 返回信息 (info) and 时间
                // (time) on separate lines; for example, code E1, info busy and time t give
                // 返回码：E1, then 返回信息：busy, then 时间：t.
                if (openStateCallback != null) {
                    openStateCallback.onResponse(false, "返回码：" + code + "\n" + "返回信息：" + info + "\n时间：" + time);
                }
                // The toast is shown whether or not a callback was given.
                ToastUtils.show(context, code + "\n" + info);
            }
        });
    }

    public interface IOpenStateCallback {
        void onResponse(boolean success, String info);
    }

    public String checkUser() {
        return checkUsrSts.request.mbl_no;
    }

    public interface IOpenCallback {
        void onResponse(boolean success, String info);
    }

    public interface IWxEnterCallBack {
        BaseResp onResp();
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Forwards a WeChat intent to the shared FacePayFlow.wxApi, so the API object has to exist
        // before this is called.
        FacePayFlow.wxApi.handleIntent(intent, handler);
    }
}
