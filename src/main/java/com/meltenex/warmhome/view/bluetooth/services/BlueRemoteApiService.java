package com.meltenex.warmhome.view.bluetooth.services;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 门禁接口
 * open,tel
 */

public interface BlueRemoteApiService {
    // 开门
    @POST("open")
    public Observable<ResponseBody> open(@Body RequestBody params);

    // 新增或更改分机号
    @POST("tel")
    public Observable<ResponseBody> bondTel(@Body RequestBody params);
}
