package net.welnobex.ydbus.network;

import java.io.IOException;
import java.io.InputStream;

import net.welnobex.ydbus.base.App;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SimulationInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response.Builder builder = new Response.Builder()
                .code(200)
                .message("")
                .request(chain.request())
                .protocol(Protocol.HTTP_2)
                .addHeader("content-type", "application/json;charset=UTF-8");
        Request request = chain.request();

        String url = request.url().toString();
        if (!url.contains("http://local")) {
            return chain.proceed(request);
        }

        int lastIndex = url.indexOf("?") == -1 ? url.lastIndexOf("/") : url.lastIndexOf("/", url.indexOf("?"));
        int endIndex = url.indexOf("?");
        String json;
        if (endIndex == -1) {
            json = url.substring(lastIndex + 1);
        } else {
            json = url.substring(lastIndex + 1, endIndex);
        }

        InputStream assetsFile = App.Instance().getAssets().open("fake/" + json + ".json");
        int length = assetsFile.available();
        byte[] buffer = new byte[length];
        assetsFile.read(buffer);
        assetsFile.close();
        String result = new String(buffer);
        // The asset text is inserted unquoted as the data value, so each fake file must hold a
        // valid JSON value.
        String data = "{\"status\":200,\"time\":" + System.currentTimeMillis() + ",\"msg\":\"操作成功\",\"data\":" + result + ",\"extraMsg\":\"\"}";
        builder.body(ResponseBody.create(MediaType.parse("application/json"), data.getBytes()));
        return builder.build();
    }
}
