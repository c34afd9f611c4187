/*
 * Turns any object into JSON text by recursing through writeValue, which routes each value by its
 * runtime class. Null becomes a JSON null; booleans, numbers and text go straight to the stringer;
 * arrays and collections become JSON arrays and maps become objects. Everything else goes to
 * writeBean, whose fields are read through their getters and written as strings. Errors inside a
 * nested write are caught, so toJson returns whatever text the stringer holds. mergeMaps is a
 * separate helper that copies one string map into another.
 */
package com.mr.http.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Json 自动序列化对象
 */
public final class JsonUtils {

	/**
	 * 将对象序列化为Json
	 * @param anObject 要序列化的对象
	 * @return Json 字符串
	 */
	public static String toJson(Object anObject) {
		JSONStringer js = new JSONStringer();
		writeValue(js, anObject);
		return js.toString();
	}

	/**
	 * 合并两个map
	 * @param main 目标 map
	 * @param sub 要合并进来的 map
	 * @return 合并后的 main
	 */
	public static Map<String, String> mergeMaps(Map<String, String> main,
			Map<String, String> sub) {
		// Keys already in main are overwritten by the value from sub; main itself is changed and
		// returned, not a copy.
		for (String key : sub.keySet()) {
			main.put(key, sub.get(key));
		}
		return main;
	}

	/**序列化 bean*/
	private static void writeBean(JSONStringer js, Object val) {
		try {
			js.object();
			Class<?> clazz = val.getClass();
			// Only members declared on the runtime class itself are seen, so fields inherited from
			// a superclass are not written, and a getter must also be public for getMethod to find
			// it.
			Method[] methods = clazz.getDeclaredMethods();
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				try {
					String fieldTypeName = field.getType().getSimpleName();
					String getMethodName = JsonUtils.accessorName(field.getName(), "get");
					if (!hasMethod(methods, getMethodName))
						continue;
					Method method = clazz.getMethod(getMethodName);
					Object fieldVal = method.invoke(val);
					String result = null;
					// A Date is formatted as yyyy-MM-dd HH:mm:ss; a null Date makes format throw,
					// so that field is skipped by the catch below.
					if ("Date".equals(fieldTypeName)) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.US);
						result = sdf.format((Date) fieldVal);
					} else {
						if (null != fieldVal) {
							// Every other value is written as its String.valueOf text, so an int
							// field age of 5 with getAge appears as "age":"5", a string rather
							// than a number.
							result = String.valueOf(fieldVal);
						}
					}
					// The key is written only after the value has been computed, so a failing
					// getter leaves no dangling key.
					js.key(field.getName());
					JsonUtils.writeValue(js, result);
				} catch (Exception e) {
					continue;
				}
			}
			js.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("rawtypes")
	private static boolean isBeanType(Class clazz) {
		// Any class that is not simple, array, collection or map is treated as a bean.
		return null != clazz && !JsonUtils.isSimpleType(clazz)
				&& !JsonUtils.isArrayType(clazz)
				&& !JsonUtils.isCollectionType(clazz)
				&& !JsonUtils.isMapType(clazz);
	}

	@SuppressWarnings("rawtypes")
	private static boolean isBooleanType(Class clazz) {
		return null != clazz
				&& (boolean.class.isAssignableFrom(clazz) || Boolean.class
						.isAssignableFrom(clazz));
	}

	@SuppressWarnings("rawtypes")
	private static boolean isNumberType(Class clazz) {
		return null != clazz
				&& (byte.class.isAssignableFrom(clazz)
						|| short.class.isAssignableFrom(clazz)
						|| int.class.isAssignableFrom(clazz)
						|| long.class.isAssignableFrom(clazz)
						|| float.class.isAssignableFrom(clazz)
						|| double.class.isAssignableFrom(clazz) || Number.class
						.isAssignableFrom(clazz));
	}

	@SuppressWarnings("rawtypes")
	private static boolean isTextType(Class clazz) {
		return null != clazz
				&& (String.class.isAssignableFrom(clazz)
						|| char.class.isAssignableFrom(clazz) || Character.class
						.isAssignableFrom(clazz));
	}

	@SuppressWarnings("rawtypes")
	private static boolean isSimpleType(Class clazz) {
		return JsonUtils.isBooleanType(clazz) || JsonUtils.isNumberType(clazz)
				|| JsonUtils.isTextType(clazz);
	}

	@SuppressWarnings("rawtypes")
	private static boolean isArrayType(Class clazz) {
		return null != clazz && clazz.isArray();
	}

	@SuppressWarnings("rawtypes")
	private static boolean isCollectionType(Class clazz) {
		return null != clazz && Collection.class.isAssignableFrom(clazz);
	}

	@SuppressWarnings("rawtypes")
	private static boolean isMapType(Class clazz) {
		return null != clazz && Map.class.isAssignableFrom(clazz);
	}

	private static String accessorName(String field, String accPrefix) {
		String accName = null;
		if (null != field && !"".equals(field)) {
			StringBuilder sb = new StringBuilder();
			// Upper-cases only the first character, so the field name becomes getName; a null or
			// empty field yields null.
			sb.append(field.substring(0, 1).toUpperCase());
			sb.append(field.substring(1));
			accName = accPrefix + sb.toString();
		}
		return accName;
	}

	private static boolean hasMethod(Method[] methods1, String methodName) {
		boolean hasMethod = false;
		for (Method method : methods1) {
			if (methodName.equals(method.getName())) {
				hasMethod = true;
				break;
			}
		}
		return hasMethod;
	}

	private static boolean isNullValue(Object val) {
		if (val instanceof JSONObject) {
			JSONObject jo = (JSONObject) val;
			return JSONObject.NULL.equals(jo);
		} else {
			return val == null;
		}
	}

	private static void writeValue(JSONStringer js, Object val) {
		// A Java null is written as the JSON null literal.
		if (JsonUtils.isNullValue(val)) {
			try {
				js.value(null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		@SuppressWarnings("rawtypes")
		Class clazz = val.getClass();
		if (JsonUtils.isBeanType(clazz)) {
			JsonUtils.writeBean(js, val);
		} else if (JsonUtils.isArrayType(clazz)) {
			JsonUtils.writeArray(js, val);
		} else if (JsonUtils.isCollectionType(clazz)) {
			JsonUtils.writeCollection(js, (Collection<?>) val);
		} else if (JsonUtils.isMapType(clazz)) {
			Map<?, ?> map = (Map<?, ?>) val;
			JsonUtils.writeMap(js, map);
		} else {
			try {
				js.value(val);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private static void writeArray(JSONStringer js, Object val) {
		try {
			js.array();
			// java.lang.reflect.Array reads elements of primitive and object arrays alike, so an
			// int[] {1, 2} is written as [1,2].
			for (int i = 0; i < Array.getLength(val); i++) {
				JsonUtils.writeValue(js, Array.get(val, i));
			}
			js.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeCollection(JSONStringer js,
			Collection<?> collection) {
		try {
			js.array();
			for (Object obj : collection) {
				JsonUtils.writeValue(js, obj);
			}
			js.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeMap(JSONStringer js, Map<?, ?> map) {
		try {
			js.object();
			Set<?> keys = map.entrySet();
			Iterator<?> iterator = keys.iterator();
			while (iterator.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator
						.next();
				// Keys go through String.valueOf, so an Integer key 7 becomes "7" and a null key
				// becomes "null".
				js.key(String.valueOf(entry.getKey()));
				writeValue(js, entry.getValue());
			}
			js.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
