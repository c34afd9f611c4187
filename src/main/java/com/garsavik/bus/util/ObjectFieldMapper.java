/*
 * Reads an object's public fields, including inherited public ones, and copies each one whose
 * current value is a String into a name-to-value map; null values and non-String fields are
 * skipped.
 */
package com.garsavik.bus.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * NOTE : java反射获取bean的属性
 * Description : 将Object对象里面的String属性和值转化成Map对象
 */

public final class ObjectFieldMapper {

    public static Map<String, String> getStringFields(Object obj) {
        Map<String, String> map = new HashMap<>();
        // 获取对象对应类中的所有公共属性域
        Field[] fields = obj.getClass().getFields();
        try {
            for (Field field : fields) {
                Object valueObj = field.get(obj);
                if(valueObj instanceof String){
                    map.put(field.getName(), (String) field.get(obj));
                }
            }
        } catch (IllegalAccessException e) {
            // An access failure ends the loop, and whatever was mapped so far is returned.
            e.printStackTrace();
        }
        return map;
    }
}
