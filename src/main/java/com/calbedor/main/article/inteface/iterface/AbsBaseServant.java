/*
 * Wraps a BaseServant request so that its result reaches a NetResponseListener tagged with an int
 * key that identifies the request. Callers add query parameters, optionally pick a key mode, set a
 * listener, then call requestData. requestData hands the private relay listener to getData, and
 * the relay forwards success or failure with getMojorKey(). The key is computed lazily on first
 * use and then cached, so mode and parameters must be set before the first callback or key lookup.
 * By default the listener is dropped after one callback, so each request needs a fresh
 * setNetResponseListener.
 */
package com.calbedor.main.article.inteface.iterface;

import android.net.Uri;

import com.calbedor.main.article.util.MD5Utils;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbsBaseServant<T> extends BaseServant<T> {

    /**
     * Key modes for initMojorKey: MOJOR_URL (1) hashes the URL alone, MOJOR_PARAM (16) hashes the
     * URL with the parameters appended; any other value hashes an empty string.
     */
    public final static int MOJOR_URL = 1;
    public final static int MOJOR_PARAM = 1<<4;

    private NetResponseListener<T> mNetResponseListener;

    private boolean isClearListener = true;

    public boolean isClearListener() {
        return isClearListener;
    }

    public void setClearListener(boolean clearListener) {
        isClearListener = clearListener;
    }

    private Map<String, String> mParamMap;

    /**
     * -1 marks the key as not yet computed; a computed key that happens to equal -1 is recomputed
     * on every call.
     */
    private int mMojorKey = -1;

    private int mMojorMode = MOJOR_URL;

    /**
     * 添加网络请求参数
     * @param key
     * @param value
     */
    public void addRequestParam(String key,String value){
        if(mParamMap == null){
            // Created on first use, so getParamsList returns null until a parameter is added;
            // insertion order is kept, which makes the MOJOR_PARAM key depend on the order
            // parameters were added.
            mParamMap = new LinkedHashMap<>();
        }
        mParamMap.put(key,value);
    }

    /**
     * 获取请求参数
     * @return
     */
    public Map<String,String> getParamsList(){
        return mParamMap;
    }

    /**
     * 获取参数key 对应 value
     * @param key
     * @return
     */
    public String getParamsValueByKey(String key){
        String result = null;
        if(mParamMap != null){
            result = mParamMap.get(key);
        }
        return result;
    }



    /**
     * Relays getData results to mNetResponseListener; when isClearListener is true the listener is
     * nulled after its first callback, so later results are dropped until a new one is set.
     */
    private ResponseListener<T> mResponseListener = new ResponseListener<T>() {
        @Override
        public void onReceiveData(T data, EDataFrom eDataFrom, Object o) {
            if(mNetResponseListener != null){
                mNetResponseListener.onResponse(getMojorKey(),data,eDataFrom,o);
                if (isClearListener){
                    mNetResponseListener = null;
                }
            }
        }

        @Override
        public void onFailure(AHError ahError, Object o) {
            if(mNetResponseListener != null){
                mNetResponseListener.onFailed(getMojorKey(),ahError,o);
                if (isClearListener){
                    mNetResponseListener = null;
                }
            }
        }
    };


    /**
     * 网络请求主键
     * @return
     */
    public int getMojorKey(){
        // Cached after the first call, so later changes to the mode, URL or parameters do not
        // change the key.
        if(mMojorKey == -1){
            mMojorKey = initMojorKey();
        }
        return mMojorKey;
    }

    /**
     * 配置主键标识
     * @param mojorMode
     */
    public void setInitMojorKeyMode(int mojorMode){
        this.mMojorMode = mojorMode;
    }

    /**
     * 初始化网络主键
     * @return
     */
    public int initMojorKey(){
        String result = "";
        if(mMojorMode == MOJOR_URL){
            result = getUrl();
        }else if(mMojorMode == MOJOR_PARAM){
            // Parameters are appended to whatever query the URL already has, e.g. "a?x=1" plus b=2
            // builds "a?x=1&b=2" before hashing.
            Uri uri = Uri.parse(getUrl());
            Uri.Builder builder = uri.buildUpon();
            Map<String,String> map = getParamsList();
            if(map != null){
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    String value = map.get(key);
                    builder.appendQueryParameter(key,value);
                }
            }
            Uri newUri = builder.build();
            result = newUri.toString();
        }

        // The string goes through MD5Utils.md5 and is reduced to its String.hashCode, so two
        // different requests can still share a key.
        result = MD5Utils.md5(result);
        return result.hashCode();
    }


    /**
     * 请求数据入口
     * @param requestType
     */
    public void requestData(String requestType){
        // Results always come back through mResponseListener, never directly to the caller.
        getData(requestType,mResponseListener);
    }




    /**
     * 网络请求返回的监听
     */
    public interface NetResponseListener<T> extends com.calbedor.net.core.AHBaseServant.NetResponseListener<T>{
        void onResponse(int key,T data,EDataFrom eDataFrom,Object requestType);
        void onFailed(int key,AHError ahError,Object requestType);
    }


    public void setNetResponseListener(NetResponseListener listener){
        this.mNetResponseListener = listener;
    }


    public boolean isNetListenerRelease(){
        return mNetResponseListener == null;
    }



}
