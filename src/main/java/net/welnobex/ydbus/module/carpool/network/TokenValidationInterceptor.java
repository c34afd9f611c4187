/*
 * Watches responses for a token error and broadcasts it on the default EventBus. Every response is
 * returned unchanged, so callers still read the full body.
 */
package net.welnobex.ydbus.module.carpool.network;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import java.io.IOException;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bus.EventType;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class TokenValidationInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException, JsonSyntaxException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Only HTTP 200 responses are inspected. peekBody copies the whole body, since the limit
        // is Integer.MAX_VALUE, and leaves the original unread for the caller.
        if (response != null && response.code() == 200) {
            ResponseBody body = response.peekBody(Integer.MAX_VALUE);
            ApiResult result;
            try {
                result = App.getAppGson().fromJson(body.string(), ApiResult.class);
            } catch (JsonParseException e) {
                result = null;
            }
            if (result != null) {
                if (result.isTokenError()) {
                    EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_TOKEN_ERROR));
                }
            }
        }
        return response;
    }
}
