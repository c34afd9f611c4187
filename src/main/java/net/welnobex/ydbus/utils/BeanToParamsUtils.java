/*
 * Turns an object's non-null fields into a URL query string by reflection. entityToUrlParam starts
 * at the object's runtime class and trims the trailing separator. The helper appends name=value&
 * for each field and, when loopParent is true, repeats for each superclass until it reaches
 * Object.
 */
package net.welnobex.ydbus.utils;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Objects;

public class BeanToParamsUtils {

    /**
     * Needs API level N because it uses streams.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static <T> void entitySuperclassToUrlParam(T bean, Class superclass, boolean loopParent, StringBuffer buffer) {
        // Reaching Object, or calling with Object itself, ends the walk without appending
        // anything.
        if (!superclass.equals(Object.class)) {
            Field[] fields = superclass.getDeclaredFields();
            Arrays.stream(fields).forEach(field -> {
                // Makes private fields readable.
                field.setAccessible(true);
                try {
                    Object obj = field.get(bean);
                    // Null fields are left out entirely, not written as empty values.
                    if (Objects.nonNull(obj)) {
                        buffer.append(field.getName());
                        buffer.append("=");
                        // Only values are URL-encoded as UTF-8, and names are written as they are;
                        // for example name "a b" and age 3 give "name=a+b&age=3&", in whatever
                        // order getDeclaredFields returns.
                        buffer.append(URLEncoder.encode(String.valueOf(obj), "UTF-8"));
                        buffer.append("&");
                    }
                } catch (IllegalAccessException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            });
            if (loopParent) {
                entitySuperclassToUrlParam(bean, superclass.getSuperclass(), loopParent, buffer);
            }
        }
    }

    /**
     * 将entity对象转换成Url参数格式
     * @param loopParent 是否包括父类字段
     * */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static <T> String entityToUrlParam(T bean, boolean loopParent) {
        StringBuffer urlParams = new StringBuffer();
        Class aClass = bean.getClass();
        entitySuperclassToUrlParam(bean, aClass, loopParent, urlParams);
        // If every field is null the buffer stays empty and "" is returned.
        if (urlParams.length() > 0) {
            //去掉最后一个&
            urlParams.deleteCharAt(urlParams.length() - 1);
        }
        return urlParams.toString();
    }
}
