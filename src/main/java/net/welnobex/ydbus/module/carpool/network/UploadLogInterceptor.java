/*
 * Logs failed calls. Before sending, it records the lowercased method, the full URL and the
 * request body as text. After the response arrives, it uploads that record through UploadUtil when
 * the status is outside 2xx, or when a 2xx body parses into an ApiResult that is not a success.
 * The response is passed back untouched.
 */
package net.welnobex.ydbus.module.carpool.network;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.Charset;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.localbean.HttpExceptionModel;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.statistic.ExceptionBody;
import net.welnobex.ydbus.module.carpool.upload.UploadUtil;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class UploadLogInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException, JsonSyntaxException {
        Request request = chain.request();
        ExceptionBody exceptionBody = new ExceptionBody();
        HttpExceptionModel exceptionModel = new HttpExceptionModel();
        RequestBody requestBody = request.body();
        exceptionModel.method = request.method().toLowerCase();
        exceptionModel.url = request.url().toString();
        if (requestBody != null) {
            // The body is copied into a separate buffer and decoded with the charset named by its
            // content type. It falls back to UTF-8 when there is no content type or no charset in
            // it.
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            exceptionModel.param = requestBuffer.readString(charset);
        }
        Response response = chain.proceed(chain.request());
        if (response != null) {
            int code = response.code();
            if (!response.isSuccessful()) {
                // For example, a 404 response with message "Not Found" is stored as "404 Not
                // Found".
                exceptionModel.resp = code + " " + response.message();
                exceptionBody.data = exceptionModel;
                UploadUtil.uploadHttpExceptionLog(exceptionBody);
            } else {
                ResponseBody body = response.peekBody(Integer.MAX_VALUE);
                // Parse errors are not caught here, so a 2xx body that is not valid JSON makes
                // fromJson throw out of intercept.
                ApiResult result = App.getAppGson().fromJson(body.string(), ApiResult.class);
                if (result != null && !result.isSuccess()) {
                    // Gson re-serialises the parsed result, so only fields that ApiResult declares
                    // reach the upload.
                    exceptionModel.resp = App.getAppGson().toJson(result);
                    exceptionBody.data = exceptionModel;
                    UploadUtil.uploadHttpExceptionLog(exceptionBody);
                }
            }
        }
        return response;
    }
}
