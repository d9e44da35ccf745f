/*
 * Adapter for LoadNetworkBack that keeps Suceess abstract and gives otherData and Failure empty
 * bodies, so subclasses handle only success and other outcomes are silently dropped.
 */
package com.torvarex.newseditor.utils.api;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.chinamcloudlibrary.Interfaces.LoadNetworkBack;

import org.json.JSONException;

/**
 * 自定义一个回调，只回调成功 ， 不关心失败和other情况
 * @param <T>
 */
public abstract class LoadNetworkBackOnlySuccess<T extends IJsonParsable> implements LoadNetworkBack<T> {

    @Override
    public abstract void Suceess(T data) throws JSONException;

    @Override
    public void otherData(String json) {

    }

    @Override
    public void Failure(Object data) {

    }
}
