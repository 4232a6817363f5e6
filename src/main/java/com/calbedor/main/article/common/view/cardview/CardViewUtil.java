/*
 * Uses reflection to move values from a data object onto a card's views. bindRemoteConstantData
 * reads each @CardConstant field declared on the data's own class and writes its text directly
 * into the view with that id. getLogicData instead calls each declared @CardMethod method and
 * files the return value under its view id and CardAttribute, forming the table that
 * CardViewHolder keeps as mValues. The getAttr readers look up that table and fall back to a fixed
 * default when an entry is absent or of another type.
 */
package com.calbedor.main.article.common.view.cardview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 
 * @ClassName: CardViewUtil 
 * @Description: 卡片工具类
 */
public class CardViewUtil {
	
	/**
	 * 常量数据池绑定
	 */
	public static void bindRemoteConstantData(Object data, SparseArray<View> mChilds){
		if (data != null && mChilds != null) {
			Class<?> clazz = data.getClass();    
		    // Inherited fields are not scanned, only those declared on this class.
		    Field[] fields = clazz.getDeclaredFields();    
		    for (Field field : fields) {
		    	if (field.isAnnotationPresent(CardViewHolder.CardConstant.class)) {
		    		CardViewHolder.CardConstant cardConstantAnnotation = field.getAnnotation(CardViewHolder.CardConstant.class);
		    		int viewId = cardConstantAnnotation.value();
		    		View childView = mChilds.get(viewId);
		    		if(childView != null){
		    			// A null field becomes "", so a TextView is cleared rather than showing
		    			// "null".
		    			String value = getFieldStringValue(field, data);
		    			// Views of any other type are left unchanged.
		    			if(childView instanceof TextView){
		    				((TextView)childView).setText(value);
		    			}else if(childView instanceof RemoteImageView){
		    				((RemoteImageView)childView).setImageUrl(value);
		    			}
		    		}
				}
			}
		}
	}
	
	public static String getFieldStringValue(Field field, Object data) {
		Object object = getFieldObjectValue(field, data);
		String value = "";
		if(object != null){
			value = object.toString();
		}
		return value;
	}

	public static Object getFieldObjectValue(Field field, Object data) {
		Object object = null;
		if(field != null && data != null){
			// Allows private fields to be read; an access or argument error is printed and yields
			// null.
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
	
	/**
	 * 内容及交互数据池绑定
	 */
	public static SparseArray<HashMap<CardAttribute, Object>> getLogicData(Object data) {
		SparseArray<HashMap<CardAttribute, Object>> values = new SparseArray<HashMap<CardAttribute, Object>>();
		if(data != null){
	    	Class<?> clazz = data.getClass();    
		    // Only this class's own methods are scanned, and their order is unspecified, so if two
		    // methods share a viewId and attrType, the value that survives is arbitrary.
		    Method[] methods = clazz.getDeclaredMethods();    
		    for (Method method : methods) {
		    	if (method.isAnnotationPresent(CardViewHolder.CardMethod.class)) {
		    		CardViewHolder.CardMethod cardMethodAnnotation = method.getAnnotation(CardViewHolder.CardMethod.class);
		    		int viewId = cardMethodAnnotation.viewId(); // 根据注解中写入的viewID
		    		HashMap<CardAttribute, Object> attrMap = values.get(viewId);
		    		if(attrMap == null){
		    			attrMap = new HashMap<CardAttribute, Object>();
		    			values.put(viewId, attrMap); // 按照controlid 分组
		    		}
		    		CardAttribute type = cardMethodAnnotation.attrType();
		    		// Methods are invoked with no arguments; one declaring parameters makes
		    		// Method.invoke throw IllegalArgumentException, which invokeMethod does not
		    		// catch.
		    		Object methodReturn = invokeMethod(method, data);
		    		// A null return is still stored, which readers see the same as a missing
		    		// entry.
		    		attrMap.put(type, methodReturn); // 按照数据类型分组
				}
			}
		}
		return values;
	}
	
	public static String getAttrStringValue(Integer viewId,
			CardAttribute attr, SparseArray<HashMap<CardAttribute, Object>> values) {
		String stringValue = "";
		Object value = getAttrObjectValue(viewId, attr, values);
		if(value != null && value instanceof String){
			stringValue = (String)value;
		}
		return stringValue;
	}
	
	public static Integer getAttrIntegerValue(Integer viewId,
			CardAttribute attr, SparseArray<HashMap<CardAttribute, Object>> values) {
		// Only an Integer is accepted: a stored Long 5 fails the instanceof check, so the method
		// returns -1.
		Integer integerValue = -1;
		Object value = getAttrObjectValue(viewId, attr, values);
		if(value != null && value instanceof Integer){
			integerValue = (Integer)value;
		}
		return integerValue;
	}
	
	public static boolean getAttrBooleanValue(Integer viewId,
			CardAttribute attr, SparseArray<HashMap<CardAttribute, Object>> values) {
		boolean booleanValue = false;
		Object value = getAttrObjectValue(viewId, attr, values);
		if(value != null && value instanceof Boolean){
			booleanValue = (Boolean)value;
		}
		return booleanValue;
	}

	public static Object getAttrObjectValue(Integer viewId,
			CardAttribute attr, SparseArray<HashMap<CardAttribute, Object>> values) {
		Object value = null;
		if(viewId != null && attr != null && values != null){
			HashMap<CardAttribute, Object> attrMap = values.get(viewId.intValue());
			if(attrMap != null){
				value = attrMap.get(attr);
    		}
		}
		return value;
	}
	
	private static Object invokeMethod(Method method, Object data) {
		Object methodReturn = null;
		if(data != null && method != null){
			try {    
				method.setAccessible(true); // 允许调用非公开方法
		        // An exception thrown inside the method arrives wrapped in
		        // InvocationTargetException; it is printed, and null is stored.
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
