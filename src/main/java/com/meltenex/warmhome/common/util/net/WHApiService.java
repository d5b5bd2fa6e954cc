/*
 * Retrofit interface whose oldPost calls take a full or relative URL at call time and return the
 * raw body, either form-encoding a field map or sending no fields.
 */
package com.meltenex.warmhome.common.util.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface WHApiService {
    /**
     * 以表单形式提交参数的POST请求
     * @param url
     * @param map
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> oldPost(@Url String url, @FieldMap Map<String,String> map);

    @POST
    Observable<ResponseBody> oldPost(@Url String url);
}
