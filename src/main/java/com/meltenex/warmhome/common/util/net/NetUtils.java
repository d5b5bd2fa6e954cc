/*
 * Builds one shared OkHttp client and Retrofit service that add token, appCode and Cookie headers
 * to every request, and runs the login sequence used by both manual and automatic login. postLogin
 * chains seven POSTs: login, house list, module settings, ads, sign-in points, community and app
 * version. Each step parses the previous response into global WarmhomeContants state before
 * starting the next. Any exception thrown by a step ends the chain and reaches the caller's
 * MyObserver.onError, so the observer's onNext runs only after all seven responses have been
 * handled. Results reach the observer on the main thread.
 */
package com.meltenex.warmhome.common.util.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.db.services.impl.UserServicesImpl;
import com.meltenex.warmhome.common.push.PushUtils;
import com.meltenex.warmhome.common.util.DownloadApkManager;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.ICommunityModel;
import com.meltenex.warmhome.model.UserModel;
import com.meltenex.warmhome.parser.impl.AdvertListParser;
import com.meltenex.warmhome.parser.impl.AppVersionParser;
import com.meltenex.warmhome.parser.impl.LoginUserParser;
import com.meltenex.warmhome.parser.impl.ModuleSettingsParser;
import com.meltenex.warmhome.parser.impl.MyHouseParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.parser.impl.MyPointSubDataParser;
import com.meltenex.warmhome.view.main.WarmhomeApp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetUtils {

    public static final String TAG = NetUtils.class.getSimpleName();

    private static final OkHttpClient httpClient;
    private static final Retrofit mRetrofit ;
    private static final WHApiService wHApiService;

    static {
        LogUtil.d(TAG, "NetUtils初始化");
        // BASIC logs only the request and response lines, so header values such as token and
        // Cookie are not written to the log.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new LogUtil.MyOkHttpLog());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Reads WarmhomeContants on every request, so a token set by saveUserInfo
                        // applies to all later steps of the login chain.
                        Request.Builder builder = chain.request().newBuilder();

                        // 添加Token
                        if (null != WarmhomeContants.token) {
                            // The header is left out while the token is null, for example after a
                            // 502 cleared it, until saveUserInfo stores a new one.
                            builder.addHeader("token", WarmhomeContants.token);
                        }
                        // 添加AppCode
                        builder.addHeader("appCode",WarmhomeContants.packageName);
                        // 添加Cookie
                        if (!WarmhomeUtils.isEmpty(WarmhomeContants.Cookie)) {
                            // Skipped when the stored Cookie is null or empty.
                            builder.addHeader("Cookie", WarmhomeContants.Cookie);
                        }

                        // 发起请求
                        Response response = chain.proceed(builder.build());

                        // 获取Cookie
                        if (WarmhomeContants.loginUser.equals(chain.request().url().toString())) {
                            // Only the login URL updates the Cookie, by exact string comparison
                            // with the request URL; other responses never change it.
                            List<String> cookies = response.headers("Set-Cookie");
                            // Several Set-Cookie headers are joined into one value, so "a=1" and
                            // "b=2" become "a=1; b=2"; a response with no Set-Cookie clears the
                            // stored Cookie.
                            WarmhomeContants.Cookie = cookies.isEmpty() ? null : TextUtils.join("; ", cookies);
                            LogUtil.d("获得Cookie", WarmhomeContants.Cookie != null ? "set" : "null");
                        }
                        return response;
                    }
                })
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)// 设置超时时间
                .readTimeout(15, TimeUnit.SECONDS)
                .build();

        // Every service made from this instance or from create() goes through httpClient and
        // parses JSON with Gson.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(WarmhomeContants.warmhomeuri)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
        // Single shared instance used by every login step below.
        wHApiService = mRetrofit.create(WHApiService.class);
    }

    /**
     * 其他基地址的接口，共用本类的client（token、appCode、Cookie请求头）
     */
    public static <T> T create(String baseUrl, Class<T> service) {
        // newBuilder keeps the client, converter and call adapter, so only the base URL differs
        // from the default service.
        return mRetrofit.newBuilder().baseUrl(baseUrl).build().create(service);
    }

    /**
     * Use with compose so subscription and network work happen on the io scheduler and emissions
     * arrive on the main thread.
     */
    public static <T> ObservableTransformer<T,T> getTransformer(){
        return new ObservableTransformer<T,T>() {
            @Override
            public ObservableSource<T> apply(
                    @io.reactivex.annotations.NonNull Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 自动登录
     * @param context
     * @param mObserver
     */
    public static void autoLogin(Context context,
                                 final MyObserver<ResponseBody> mObserver){
        // 获取登录信息
        SharedPreferences prefs = context.getSharedPreferences("userlogininfo",
                Context.MODE_PRIVATE);
        // Missing entries become empty strings, so the login request is still sent rather than
        // skipped.
        String username = prefs.getString("username", "");
        String passwd = prefs.getString("passwd", "");

        // 进行登录
        Map<String, String> map = new HashMap<>();
        // mobileNo is never null here, so saveUserInfo treats this as a normal login and not a
        // visitor one.
        map.put("mobileNo", username);
        map.put("password", passwd);

        postLogin(map, context, mObserver);
    }

    /**
     * 登陆请求
     * @param map
     * @param context
     * @param mObserver 观察者回调
     */
    public static void postLogin(final Map<String, String> map, final Context context,
                                 final MyObserver<ResponseBody> mObserver){
        // Uses the standard login URL, which is also the only URL whose Set-Cookie the interceptor
        // stores.
        postLogin(WarmhomeContants.loginUser, map, context, mObserver);
    }

    /**
     * 登陆请求(登录或游客登录地址)
     * @param url
     * @param map
     * @param context
     * @param mObserver 观察者回调
     */
    public static void postLogin(final String url, final Map<String, String> map,
                                 final Context context, final MyObserver<ResponseBody> mObserver){
        // Written into the caller's map directly, so the map must be mutable and holds these keys
        // after the call.
        map.put("platform", "01");
        map.put("version",
                WarmhomeUtils.getAppVersion(WarmhomeApp.getInstance()));

        // 后续各请求共用的参数Map
        final HashMap<String , String> postMap = new HashMap<>();

        // Runs on the calling thread before any request is sent; mobileNo may be null, which
        // saveUserInfo treats as a visitor login.
        WarmhomeUtils.loadUserinfoLocal(map.get("mobileNo"),
                context.getApplicationContext());

        // Retrofit's plain RxJava2 adapter runs each call synchronously on the subscribing thread,
        // so the steps here run on the io thread chosen by getTransformer, except where observeOn
        // switches threads.
        wHApiService.oldPost(url, map)
                .flatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {
                    // 解析登陆返回
                    @Override
                    public ObservableSource<ResponseBody> apply(
                            @io.reactivex.annotations.NonNull ResponseBody responseBody)
                            throws Exception {
                        // 解析数据
                        saveUserInfo(responseBody, map, context);

                        // Must follow saveUserInfo, which sets the token header and the
                        // WarmhomeContants.userInfo that every later step reads.
                        return wHApiService.oldPost(WarmhomeContants.findHouseCheckedList);
                    }
                })
                .flatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {
                    // 解析房屋信息
                    @Override
                    public ObservableSource<ResponseBody> apply(
                            @io.reactivex.annotations.NonNull ResponseBody responseBody)
                            throws Exception {
                        // A null parse result leaves the house list unchanged and the chain
                        // carries on.
                        saveHouseInfo(responseBody);

                        // postMap is shared by all steps and cleared before each use so no key
                        // from an earlier request leaks into the next one.
                        postMap.clear();
                        postMap.put("appVersion",
                                WarmhomeUtils.getAppVersion(WarmhomeApp.getInstance()));
                        // communityCode comes from the userInfo stored by the login step; a null
                        // userInfo would throw here and end the chain.
                        postMap.put("communityCode",
                                WarmhomeContants.userInfo.getCommunityId());
                        return wHApiService.oldPost(WarmhomeContants.queryModuleSettings, postMap);
                    }
                })
                .flatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {
                    // 获取ModuleSettings
                    @Override
                    public ObservableSource<ResponseBody> apply(
                            @io.reactivex.annotations.NonNull ResponseBody responseBody)
                            throws Exception {
                        // 保存数据至本地
                        saveModuleSettings(responseBody, context);

                        postMap.clear();
                        postMap.put("communityCode",
                                WarmhomeContants.userInfo.getCommunityId());
                        postMap.put("version",
                                WarmhomeUtils.getAppVersion(context));
                        return wHApiService.oldPost(WarmhomeContants.queryAds, postMap);
                    }
                })
                .flatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {
                    // 获取签到积分接口
                    @Override
                    public ObservableSource<ResponseBody> apply(
                            @io.reactivex.annotations.NonNull ResponseBody responseBody)
                            throws Exception {
                        // Same rule as module settings: a bad code stops the chain before the
                        // sign-in points request.
                        saveAds(responseBody, context);
                        // Sent with no form fields, so only the interceptor's headers go with it.
                        return wHApiService.oldPost(WarmhomeContants.getSigninPoint);
                    }
                })
                .flatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {
                    // 保存签到积分
                    @Override
                    public ObservableSource<ResponseBody> apply(
                            @io.reactivex.annotations.NonNull ResponseBody responseBody)
                            throws Exception {

                        // 保存
                        saveSigninPoint(responseBody, context);

                        // 下一请求
                        postMap.clear();
                        postMap.put("communityCode",
                                WarmhomeContants.userInfo.getCommunityId());
                        // Last request before the community data is saved; its response feeds the
                        // main-thread step below.
                        return wHApiService.oldPost(WarmhomeContants.queryCommunity, postMap);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ResponseBody>() {
                    // 保存社区数据
                    @Override
                    public void accept(
                            @io.reactivex.annotations.NonNull ResponseBody responseBody)
                            throws Exception {
                        // Runs on the main thread because of the observeOn above. The
                        // observeOn(io) after it moves the next synchronous request back off the
                        // main thread, where Android would reject network access.
                        saveCommunity(responseBody,context);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {
                    // 获取社区是否有新版app
                    @Override
                    public ObservableSource<ResponseBody> apply(
                            @io.reactivex.annotations.NonNull ResponseBody responseBody)
                            throws Exception {
                        // 查询app新版
                        postMap.clear();
                        postMap.put("osType", "2");
                        postMap.put("code",
                                WarmhomeContants.packageName);
                        // Uses getAppVersionNo, not the getAppVersion value sent in the earlier
                        // steps.
                        postMap.put("version", WarmhomeUtils.getAppVersionNo(context));
                        return wHApiService.oldPost(WarmhomeContants.queryAppVersion, postMap);
                    }
                })
                .doOnNext(new Consumer<ResponseBody>() {
                    // 保存app新版信息
                    @Override
                    public void accept(
                            @io.reactivex.annotations.NonNull ResponseBody responseBody)
                            throws Exception {
                        // A failed version lookup only logs, so login still completes. mObserver
                        // then receives this same response body, whose content has already been
                        // read here.
                        saveAppNewVersion(responseBody);
                    }
                })
                .compose(NetUtils.<ResponseBody>getTransformer())
                .subscribe(mObserver);
    }

    /**
     * Throws ERROR_LOGIN_SFAIL when the body cannot be parsed, and ERROR_LOGIN_FAIL carrying the
     * server's loginDescript when loginResult is non-zero; MyObserver shows the latter text as it
     * is.
     */
    private static void saveUserInfo(ResponseBody responseBody, Map<String, String> map,
                                     Context context) throws Exception{
        LoginUserParser parser =
                new LoginUserParser();
        Map<String, Object> rMap = parser
                .parser(new JSONObject(responseBody.string()));

        if (null == rMap) {
            throw new NetResultException(NetResultException.ERROR_LOGIN_SFAIL);
        }
        // The cast unboxes an Integer, so a missing loginResult throws NullPointerException, which
        // onError reports with the generic failure text.
        if (0 != (int) rMap.get("loginResult")) {
            throw new NetResultException(NetResultException.ERROR_LOGIN_FAIL,
                    rMap.get("loginDescript").toString());
        }
        // Stored before the next request so the interceptor attaches it.
        WarmhomeContants.token = (String) rMap.get("token");
        UserModel userinfo = (UserModel) rMap
                .get("registerUserInfo");
        // 游客登录没有手机号: 保留服务器返回的账号,不保存登录信息
        boolean visitor = null == map.get("mobileNo");
        // A visitor is recognised only by a null mobileNo; an empty string counts as a normal
        // login.
        if (!visitor) {
            userinfo.setLoginName(map.get("mobileNo"));
            userinfo.setMobileNo(map.get("mobileNo"));
        }
        new UserServicesImpl().saveUserinfo(
                context,
                "warmhome_01.db",
                null,
                3, userinfo);
        // Later steps, checkAppUpdate and MyObserver all read this global instance; each
        // successful login replaces it.
        WarmhomeContants.userInfo = userinfo;

        // 保存密码到文件里面
        if (!visitor) {
            // Only non-visitor logins store their credentials and community data locally.
            WarmhomeUtils.SaveUserinfo(map.get("mobileNo"), map.get("password"),
                    userinfo.getCommunityId(),
                    userinfo.getIsOpenDoor(), context);
        }
    }

    private static void saveHouseInfo(ResponseBody responseBody) throws Exception{
        MyHouseParser myHouseParser =
                new MyHouseParser();
        Map<String, Object> rMap = myHouseParser
                .parser(new JSONObject(responseBody.string()));

        if (null != rMap) {
            WarmhomeContants.userInfo.setHouseModels((List)
                    rMap.get("houseList"));
        }
    }

    /**
     * Code "001" saves the raw data string. A null map or missing code throws ERROR_LOGIN_SFAIL;
     * any other code throws ERROR_LOGIN_FAIL carrying the server's msg, which becomes the toast
     * text.
     */
    private static void saveModuleSettings(ResponseBody responseBody, Context context)
            throws Exception{

        ModuleSettingsParser parser =
                new ModuleSettingsParser();
        Map<String, Object> rMap = parser.parser(
                new JSONObject(responseBody.string()));

        if (null == rMap) {
            throw new NetResultException(NetResultException.ERROR_LOGIN_SFAIL);
        }
        if (null == rMap.get("code")) {
            throw new NetResultException(NetResultException.ERROR_LOGIN_SFAIL);
        }
        String code = (String) rMap.get("code");
        if (!"001".equals(code)) {
            throw new NetResultException(NetResultException.ERROR_LOGIN_FAIL,
                    rMap.get("msg").toString());
        } else {
            // 获取成功
            WarmhomeUtils.saveModuleSettings(context, (String) rMap.get("data"));
        }
    }

    /**
     * Same checks as saveModuleSettings, saving the advert data string when the code is "001".
     */
    private static void saveAds(ResponseBody responseBody, Context context)
            throws Exception{
        AdvertListParser parser =
                new AdvertListParser();
        Map<String, Object> rMap = parser.parser(
                new JSONObject(responseBody.string()));
        if (null == rMap) {
            throw new NetResultException(NetResultException.ERROR_LOGIN_SFAIL);
        }
        if (null == rMap.get("code")) {
            throw new NetResultException(NetResultException.ERROR_LOGIN_SFAIL);
        }
        String code = (String) rMap.get("code");
        if (!"001".equals(code)) {
            throw new NetResultException(NetResultException.ERROR_LOGIN_FAIL,
                    rMap.get("msg").toString());
        } else {
            // 获取成功
            WarmhomeUtils.saveAdvertList(context, (String) rMap.get("data"));
        }
    }

    /**
     * Only a null parse result fails. isRecord and tomorrowRecordDesc are stored on userInfo as
     * their toString forms.
     */
    private static void saveSigninPoint(ResponseBody responseBody, Context context)
            throws Exception{
        MyPointSubDataParser myPointSubDataParser =
                new MyPointSubDataParser();
        Map<String, Object> rMap = myPointSubDataParser.parser(
                new JSONObject(responseBody.string()));
        if (null == rMap) {
            throw new NetResultException(NetResultException.ERROR_LOGIN_SFAIL);
        }
        LogUtil.d("requestPointDetail", "首页加载积分详情成功！");
        WarmhomeContants.userInfo.setPointIsRecord(rMap.get(
                "isRecord").toString());
        WarmhomeContants.userInfo.setPointTomorrowRecordDesc(
                rMap.get("tomorrowRecordDesc").toString());
    }

    /**
     * Every failure path throws ERROR_LOGIN_SFAIL, so a server msg is logged but never shown to
     * the user.
     */
    private static void saveCommunity(ResponseBody responseBody, Context context)
            throws Exception{
        MyParserImpl com_parser = new MyParserImpl(new TypeToken<ICommunityModel>() {
        }.getType());
        Map<String, Object> com_rMap = com_parser
                .parser(new JSONObject(responseBody.string()));

        // 请求成功的话保存数据
        if (null == com_rMap) {
            LogUtil.w("requestCommunityInfo", "请求社区信息失败！");
            throw new NetResultException(NetResultException.ERROR_LOGIN_SFAIL);
        }
        ICommunityModel iCommunityModel = (ICommunityModel) com_rMap.get("data");
        // A missing model or an empty code is treated the same as a failed parse.
        if (null == iCommunityModel || WarmhomeUtils.isEmpty(iCommunityModel.code)) {
            LogUtil.w("requestCommunityInfo", "请求社区信息失败！");
            throw new NetResultException(NetResultException.ERROR_LOGIN_SFAIL);
        }
        if (!"001".equals(iCommunityModel.code)) {
            LogUtil.w("requestCommunityInfo", iCommunityModel.msg);
            throw new NetResultException(NetResultException.ERROR_LOGIN_SFAIL);
        } else {
            LogUtil.d("requestCommunityInfo", "请求社区信息成功！");
            WarmhomeContants.userInfo.setCommunity(iCommunityModel.community);
            // 加载社区蓝牙设备
            WarmhomeUtils.loadSignsFromServer(
                    context, null);
            // 保存社区蓝牙设备数据到本地数据库里面
            WarmhomeUtils.saveTheBlueToothData(context,
                    WarmhomeContants.userInfo);

            // 推送生效
            if ("Y".equals(WarmhomeContants.isPushAble)) {
                // Push state follows isPushAble: "Y" resumes a stopped push, "N" stops a running
                // one, and any other value leaves it as it is.
                if (JPushInterface
                        .isPushStopped(context)) {
                    JPushInterface.resumePush(context);
                }
            } else if ("N".equals(WarmhomeContants.isPushAble)) {
                if (!JPushInterface
                        .isPushStopped(context)) {
                    JPushInterface.stopPush(context);
                }
            }
        }
        // Reached only on the success path, because every other branch above throws.
        PushUtils.jPushInterfaceInit(context, 1);
    }

    /**
     * A null parse result only logs a warning, so the upgrade fields keep their previous values
     * and login still completes; upgrade is the field MyObserver checks for 1 after automatic
     * re-login.
     */
    private static void saveAppNewVersion(ResponseBody responseBody) throws Exception{
        AppVersionParser appparser = new AppVersionParser();
        Map<String, Object> appRMap = appparser
                .parser(new JSONObject(responseBody.string()));
        // 保存版本信息
        if (null != appRMap) {
            // upgrade and forceUpgrade are cast to Integer, so the parser must store them as
            // Integer objects.
            WarmhomeContants.userInfo.setUpgrade((Integer) appRMap
                    .get("upgrade"));
            WarmhomeContants.userInfo.setVersion((String) appRMap
                    .get("version"));
            WarmhomeContants.userInfo
                    .setVersionDesc((String) appRMap
                            .get("versionDesc"));
            WarmhomeContants.userInfo
                    .setForceUpgrade((Integer) appRMap
                            .get("forceUpgrade"));
            WarmhomeContants.userInfo
                    .setUpgradeRemind((String) appRMap
                            .get("upgradeRemind"));
            WarmhomeContants.userInfo.setUrl((String) appRMap
                    .get("url"));
        } else {
            LogUtil.w("getAppVersion", "获取服务器版本信息失败！");
        }
    }

    /**
     * Needs a non-null WarmhomeContants.userInfo. It passes the stored version fields to a new
     * DownloadApkManager through its appVersionHandler; startLater is the handler MyObserver
     * relies on to resend its request.
     */
    public static void checkAppUpdate(Context context, Handler startLater) {
        Map<String, Object> rMap = new HashMap<>();
        rMap.put("version", WarmhomeContants.userInfo.getVersion());
        rMap.put("upgrade", WarmhomeContants.userInfo.getUpgrade());
        rMap.put("url", WarmhomeContants.userInfo.getUrl());
        rMap.put("forceUpgrade", WarmhomeContants.userInfo.getForceUpgrade());
        Message msg = new Message();
        msg.obj = rMap;
        // Each call creates its own manager, which gets the version map as msg.obj.
        new DownloadApkManager(context,startLater).appVersionHandler.sendMessage(msg);
    }

}
