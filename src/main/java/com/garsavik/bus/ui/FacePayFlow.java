/*
 * Holds process-wide static state for a face payment sign-up flow and routes the user between its
 * screens using the flags in checkUsrStatus.response. The routing methods chain together:
 * routeToRealNameStep sends the user to real-name or WeChat pay setup until both flags pass.
 * routeToFaceCollection then picks the collection guide or hands off to routeToFaceStep.
 * checkUsrStatus must be assigned before any routing call, and wxEnterCallback before
 * getWxExtraData, because each is dereferenced without a check. registerWxApp must run before
 * screens call wxApi.sendReq.
 */
package com.garsavik.bus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garsavik.bus.model.CheckUsrSts;
import com.mr.http.log.HttpLogger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

final class FacePayFlow {
    static String appId;
    static IWXAPI wxApi;
    private static OpenFacePay.IOpenStateCallback openStateCallback;
    /**
     * finishAllActivities finishes every activity added here, but it does not clear the list, so
     * the entries remain afterwards.
     */
    static ArrayList<Activity> activityStack = new ArrayList<>();
    static OpenFacePay.IWxEnterCallBack wxEnterCallback;
    static CheckUsrSts checkUsrStatus;

    static String getWxExtraData() {
        // Returns null when there is no response and "" for other response types. Only a mini program
        // launch's response is cast to yield extMsg.
        if (wxEnterCallback.onResp() == null) return null;
        if (wxEnterCallback.onResp().getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String extraDataStr = ((WXLaunchMiniProgram.Resp) wxEnterCallback.onResp()).extMsg;
            HttpLogger.log("微信实名extraData", extraDataStr);
            return extraDataStr;
        }
        return "";
    }

    static void registerWxApp(Context context) {
        // A missing appId is only reported through the callback; execution does not stop here and
        // goes on to create and register the API with that id.
        if (appId == null && openStateCallback != null) {
            openStateCallback.onResponse(false, "未能检测到appid");
        }
        // The API object is created on the first call only; later calls reuse it and just register
        // again.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, appId);
        }
        wxApi.registerApp(appId);
    }

    static void setOpenStateCallback(OpenFacePay.IOpenStateCallback openStateCallback) {
        FacePayFlow.openStateCallback = openStateCallback;
    }

    static OpenFacePay.IOpenStateCallback getOpenStateCallback() {
        return openStateCallback;
    }

    static void routeToFaceStep(Context context) {
        // facePayFlg takes precedence over the audit flag. Otherwise faceAudFlg picks the screen:
        // values other than N, F, A and S start no activity, and a null value makes the string
        // switch throw NullPointerException.
        if (checkUsrStatus.response.getFacePayFlg()) {
            Intent intent = new Intent();
            intent.setClass(context, FaceInformationActivity.class);
            context.startActivity(intent);
        } else {
            switch (checkUsrStatus.response.faceAudFlg) {
                case "N":
                case "F":
                case "A": {
                    Intent intent = new Intent();
                    intent.setClass(context, AuthorizationStatusAndWithholdingActivity.class);
                    context.startActivity(intent);
                    break;
                }
                case "S": {
                    Intent intent = new Intent();
                    intent.setClass(context, FaceInformationActivity.class);
                    context.startActivity(intent);
                    break;
                }
            }
        }
    }

    static void finishAllActivities() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    static void routeToRealNameStep(Context context) {
        // A missing real-name check and a missing WeChat pay setup both lead to RealNameActivity,
        // which handles whichever step remains; routing moves on only when both pass.
        if (!checkUsrStatus.response.getRealNmFlg()) {
            context.startActivity(new Intent(context, RealNameActivity.class));
        } else if (!checkUsrStatus.response.getWxPayFlg()) {
            context.startActivity(new Intent(context, RealNameActivity.class));
        } else {
            FacePayFlow.routeToFaceCollection(context);
        }
    }

    static void routeToFaceCollection(Context context) {
        // The guide is skipped only when getFaceColFlg() is true and faceAudFlg is exactly S. For
        // example, faceAudFlg A with collection done still shows the guide.
        if (checkUsrStatus.response.getFaceColFlg() && TextUtils.equals(checkUsrStatus.response.faceAudFlg, "S")) {
            FacePayFlow.routeToFaceStep(context);
        } else {
            context.startActivity(new Intent(context, FaceInformationCollectionGuideActivity.class));
        }
    }
}
