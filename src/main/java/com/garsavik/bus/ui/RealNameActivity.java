/*
 * Runs WeChat real-name verification and then WeChat pay opening, continuing each step when the
 * user returns to this screen. Tapping the WeChat option fetches a mini program path and launches
 * it. onResume then reads the mini program's extra data and sends its token. On success it marks
 * real name as done in the shared status and either requests a pay opening page or moves on to
 * face collection. After the pay page, onResume queries the opening result and, if the account is
 * open, marks pay as open, routes on and finishes. resumeState records which external step the
 * user is returning from.
 */
package com.garsavik.bus.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import net.welnobex.ydbus.R;
import com.garsavik.bus.base.CommonBaseActivity;
import com.garsavik.bus.base.RequestResponse;
import com.garsavik.bus.base.ResponseCallback;
import com.garsavik.bus.model.ApplyWxPayUrl;
import com.garsavik.bus.model.GetXcxAuthUrl;
import com.garsavik.bus.model.QryOpenWxPayResult;
import com.garsavik.bus.model.XcxAuthRealNm;
import com.garsavik.bus.util.HttpRequests;
import com.garsavik.bus.util.ToastUtils;
import com.garsavik.bus.util.WeChatUtils;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameActivity extends InnerActivity {
    private RelativeLayout wechatLayout;
    private RelativeLayout alibabaLayout;
    private RelativeLayout bankCardLayout;
    GetXcxAuthUrl xcxAuthUrlModel = new GetXcxAuthUrl();
    private XcxAuthRealNm realNameModel = new XcxAuthRealNm();
    ApplyWxPayUrl wxPayUrlModel = new ApplyWxPayUrl();
    private QryOpenWxPayResult openResultModel = new QryOpenWxPayResult();
    /**
     * 0 means nothing is pending, 1 means the mini program was launched and 2 means the pay
     * opening web page was sent; onResume ignores other values.
     */
    int resumeState = 0;

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        wechatLayout = findViewById(R.id.rl_wechat);
        alibabaLayout = findViewById(R.id.rl_alibaba);
        bankCardLayout = findViewById(R.id.rl_bank_card);
    }

    @Override
    public final void onLoadData() {
        super.onLoadData();
        titleView.setText("实名认证");
        // Only the WeChat option gets a listener. onWechatClicked starts the auth request.
        wechatLayout.setOnClickListener(this::onWechatClicked);
    }

    private void onWechatClicked(View view) {
        HttpRequests.send(this, xcxAuthUrlModel, new ResponseCallback() {
            @Override
            public void onSuccess(RequestResponse model) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = xcxAuthUrlModel.response.returnUrl; //拉起小程序页面的路径
                req.miniprogramType = 0; // 可选打开 开发版，体验版和正式版
                // The state is set before sendReq so that the onResume after returning from WeChat
                // takes the extra data path.
                resumeState = 1;
                FacePayFlow.wxApi.sendReq(req);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // No branch resets resumeState to 0, so each later resume repeats the pending step until
        // it advances or the screen finishes.
        switch (resumeState) {
            case 0:
                break;
            case 1:
                // Null or empty extra data skips the step and leaves the state at 1.
                // getWxExtraData is called a second time below to get the text for parsing.
                if (!TextUtils.isEmpty(FacePayFlow.getWxExtraData())) {
                    JSONObject extraJson = null;
                    try {
                        extraJson = new JSONObject(FacePayFlow.getWxExtraData());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Text that is not valid JSON ends this resume without sending anything.
                        break;
                    } // 获取token参数

                    // optString returns an empty string when the key is absent, so a missing token
                    // is still sent, as an empty value.
                    this.realNameModel.request.iv = extraJson.optString("wx_realname_token");
                    HttpRequests.send(this, this.realNameModel, new ResponseCallback(){

                        @Override
                        public void onSuccess(RequestResponse model) {
                            // 1.改实名认证成功标志 2.判断是否去交易开户页 3.如果已经开过成功标志则进入采集页
                            FacePayFlow.checkUsrStatus.response.realNmFlg = "Y";

                            // If pay is not yet open, the opening request starts here. Otherwise
                            // real name was the only step left, and routing goes straight to face
                            // collection.
                            if (!FacePayFlow.checkUsrStatus.response.getWxPayFlg()) {
                                final ApplyWxPayUrl wxPayRequest = wxPayUrlModel;
                                wxPayRequest.request.userNo = "";
                                wxPayRequest.request.applyOpenType = "1";
                                HttpRequests.send(RealNameActivity.this, wxPayRequest, new ResponseCallback(){

                                    @Override
                                    public void onSuccess(RequestResponse applyResult) {
                                        String url = ((ApplyWxPayUrl)applyResult).response.wxPayUrl;
                                        OpenWebview.Req req = new OpenWebview.Req();
                                        req.url = url;
                                        // Without WeChat installed, only a toast is shown and the
                                        // state stays at 1.
                                        if (WeChatUtils.isWxInstalled(RealNameActivity.this.context)) {
                                            resumeState = 2;
                                            FacePayFlow.wxApi.sendReq(req);
                                        } else {
                                            ToastUtils.show(RealNameActivity.this.context, "系统未检测到微信客户端");
                                        }
                                    }
                                });
                            } else {
                                FacePayFlow.routeToFaceCollection(RealNameActivity.this);
                            }
                        }
                    });
                }
                break;
            case 2:
                this.openResultModel.request.applyOpenType = "1";
                // The agreement number is read from wxPayUrlModel's response, so this branch
                // depends on the case 1 opening request having run in this same activity instance.
                this.openResultModel.request.wxArgNo = wxPayUrlModel.response.wxArgNo;
                HttpRequests.send(this, this.openResultModel, new ResponseCallback(){

                    @Override
                    public void onSuccess(RequestResponse model) {
                        // A result that is not open does nothing and leaves the state at 2, so the
                        // query runs again on the next resume.
                        if (((QryOpenWxPayResult)model).response.isOpen()) {
                            FacePayFlow.checkUsrStatus.response.wxPayFlg = "Y";
                            FacePayFlow.routeToFaceCollection(RealNameActivity.this);
                            RealNameActivity.this.finish();
                        }
                    }

                    @Override
                    public void showError(CommonBaseActivity context, String errCode, String errorDes, String mark) {
                        // This code counts as an open account. The flag is set, routing
                        // happens and this screen is finished.
                        if (TextUtils.equals("PWM26004", errCode)) {
                            FacePayFlow.checkUsrStatus.response.wxPayFlg = "Y";
                            FacePayFlow.routeToFaceCollection(RealNameActivity.this);
                            RealNameActivity.this.finish();
                            return;
                        }
                        // Every other error code falls back to the default error handling.
                        super.showError(context, errCode, errorDes, mark);
                    }
                });
                break;
            default:
                break;
        }
    }
}
