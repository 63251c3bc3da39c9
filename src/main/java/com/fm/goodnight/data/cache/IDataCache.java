package com.fm.goodnight.data.cache;

import com.fm.goodnight.request.JsonResponseListener;

/**
 * 数据缓存接口， 提供了各种数据缓存的封装与实现的处理接口。<br>
 * @see AbsDataCacheHandler
 * @see DomainDataCacheHandler
 * @see JSONDataCacheHandler
 *
 * @param <K> 缓存层,默认从父类调用该层，然后由基类返回数据类型,同时提供了对所有数据类型的子类的参数进行操作
 * @param <T> 数据请求层，同时提供了request回调和使用parser处理的类型
 */
public interface IDataCache<K,T> {

    /**
     * 本地返回的数据格式，不做任何解析
     * @return K
     */
    K local();

    /**
     * 将返回的数据进行解析类型封装
     * @param data 网络请求返回数据
     * @return K
     */
    K parser(T data);

    /**
     * 网络请求数据
     * @param listener 请求回调对象
     */
    void request(JsonResponseListener<T> listener);

    /**
     * 缓存数据子类实现，该层为需要缓存的数据
     * @param data 需要缓存的数据
     */
    void cache(K data);

    /**
     * 清除缓存
     */
    void clearCache();

}
