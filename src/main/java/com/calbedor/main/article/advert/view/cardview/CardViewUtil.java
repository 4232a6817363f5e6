/*
 * Reflection helpers behind CardViewHolder. bindRemoteConstantData copies each CardConstant field
 * of the bean, as a string, into the view whose id the annotation names. getLogicData calls each
 * CardMethod method with no arguments and groups the results by view id, then by attribute. The
 * getAttr helpers read that map back and fall back to "", -1 or false when an entry is missing or
 * has another type. Only members declared by the bean's own class are scanned, not inherited ones.
 */
package com.calbedor.main.article.advert.view.cardview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class CardViewUtil {
	
	/**
	 * 
	 * @param data 数据对象
	 * @param mChilds 找到的子控件的集合
	 */
	public static void bindRemoteConstantData(Object data, SparseArray<View> mChilds) {
		if (data != null && mChilds != null) {
			Class<?> clazz = data.getClass();
			// getDeclaredFields returns fields of any visibility but none from superclasses.
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				if (field.isAnnotationPresent(CardViewHolder.CardConstant.class)) {
					CardViewHolder.CardConstant cardConstantAnnotation = field.getAnnotation(CardViewHolder.CardConstant.class);
					int viewId = cardConstantAnnotation.value();
					View childView = mChilds.get(viewId);
					if (childView != null) {
						// 先只支持TextView、RemoteImageView
						String value = getFieldStringValue(field, data);
						// Other view types are skipped. A null field becomes "", which clears the
						// text; for example, a field marked CardConstant(R.id.title) holding "Hi"
						// sets that TextView to "Hi".
						if (childView instanceof TextView) {
							((TextView) childView).setText(value);
						} else if (childView instanceof RemoteImageView) {
							((RemoteImageView) childView).setImageUrl(value);
						}
					}
				}
			}
		}
	}

	public static String getFieldStringValue(Field field, Object data) {
		Object object = getFieldObjectValue(field, data);
		String value = "";
		if (object != null) {
			value = object.toString();
		}
		return value;
	}

	public static Object getFieldObjectValue(Field field, Object data) {
		Object object = null;
		if (field != null && data != null) {
			// setAccessible lets private fields be read.
			field.setAccessible(true);
			try {
				object = field.get(data);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return object;
	}
	
	public static SparseArray<HashMap<CardAttribute, Object>> getLogicData(Object data) {
		SparseArray<HashMap<CardAttribute, Object>> values = new SparseArray<HashMap<CardAttribute, Object>>();
		if (data != null) {
			Class<?> clazz = data.getClass();
			// getDeclaredMethods has no set order, so when two methods target the same view and
			// attribute, which result is kept is not defined.
			Method[] methods = clazz.getDeclaredMethods();
			for (Method method : methods) {
				if (method.isAnnotationPresent(CardViewHolder.CardMethod.class)) {
					CardViewHolder.CardMethod cardMethodAnnotation = method.getAnnotation(CardViewHolder.CardMethod.class);
					int viewId = cardMethodAnnotation.viewId();
					HashMap<CardAttribute, Object> attrMap = values.get(viewId);
					if (attrMap == null) {
						attrMap = new HashMap<CardAttribute, Object>();
						values.put(viewId, attrMap);
 					}
					CardAttribute type = cardMethodAnnotation.attrType();
					// A null return or a caught access or invocation exception stores null, which
					// the getAttr helpers then treat as missing.
					Object methodReturn = invokeMethod(method, data);
					attrMap.put(type, methodReturn);
				}
			}
		}
		return values;
	}

	public static String getAttrStringValue(Integer viewId, CardAttribute attr,
			SparseArray<HashMap<CardAttribute, Object>> values) {
		String stringValue = "";
		Object value = getAttrObjectValue(viewId, attr, values);
		if (value != null && value instanceof String) {
			stringValue = (String) value;
		}
		return stringValue;
	}
	
	public static Integer getAttrIntegerValue(Integer viewId, CardAttribute attr,
			SparseArray<HashMap<CardAttribute, Object>> values) {
		// -1 is the fallback, so a missing entry looks the same as a stored -1.
		Integer integerValue = -1;
		Object value = getAttrObjectValue(viewId, attr, values);
		// Only an Integer is accepted; a method returning a Long of 5 still yields -1.
		if (value != null && value instanceof Integer) {
			integerValue = (Integer) value;
		}
		return integerValue;
	}
	
	public static boolean getAttrBooleanValue(Integer viewId, CardAttribute attr,
			SparseArray<HashMap<CardAttribute, Object>> values) {
		boolean booleanValue = false;
		Object value = getAttrObjectValue(viewId, attr, values);
		if (value != null && value instanceof Boolean) {
			booleanValue = (Boolean) value;
		}
		return booleanValue;
	}
	
	public static Object getAttrObjectValue(Integer viewId, CardAttribute attr,
			SparseArray<HashMap<CardAttribute, Object>> values) {
		Object value = null;
		if (viewId != null && attr != null && values != null) {
			// The Integer key is unboxed for SparseArray.get; an id with no annotated methods has
			// no map, so the result is null.
			HashMap<CardAttribute, Object> attrMap = values.get(viewId);
			if (attrMap != null) {
				value = attrMap.get(attr);
			}
		}
		return value;
	}

	private static Object invokeMethod(Method method, Object data) {
		Object methodReturn = null;
		if (data != null && method != null) {
			try {
				method.setAccessible(true);
				// Invoked with no arguments; InvocationTargetException wraps any exception thrown
				// by the bean method itself.
				methodReturn = method.invoke(data);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return methodReturn;
	}

}
