/*
 * Base RxJava observer for network calls that shows a non-cancelable progress dialog on subscribe,
 * or fails at once with ERROR_NO_NET when the device is offline, and turns errors into a toast
 * while closing the dialog. Subclasses override onNext to receive results. An HTTP 502 with a
 * ReConnect callback set clears the token and runs NetUtils.autoLogin with a nested observer. When
 * that login succeeds it may first show the update prompt, then calls back so the caller can
 * resend its request.
 */
package com.meltenex.warmhome.common.util.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public abstract class MyObserver<T> implements Observer<T> {
    private String TAG = MyObserver.class.getSimpleName();

    private Context mContext;

    private String mDialogContent;

    private Disposable d;

    private MyObserver.ReConnect reConnect;

    protected MyObserver(Context context, String dialogContent) {
        mContext = context;
        mDialogContent = dialogContent;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Kept so cancel() can dispose this subscription later.
        this.d = d;
        boolean isConnect = WarmhomeUtils.ifConnectNet(mContext);
        if (!isConnect) {
            d.dispose();
            // Goes through onError, so any subclass override sees it too; the ERROR_NO_NET branch
            // there keeps the generic failure text.
            MyObserver.this.onError(new NetResultException(NetResultException.ERROR_NO_NET));
        } else {
            WarmhomeUtils.showDialog(mDialogContent, mContext);
            WarmhomeUtils.setCancelable(false);
        }
    }

    @Override
    public void onNext(@NonNull T t) {

    }
    
    @Override
    public void onError(@NonNull Throwable e) {
        LogUtil.e(TAG, "onError:" + e.getMessage());
        // Set false only on the re-login path, which skips both the toast and cancelDialog here.
        boolean isToast = true;
        String content = WarmhomeUtils.getResourcesString(mContext,
                R.string.string_text_toast_failRequest);
        // Unknown-host, timeout and refused-connection errors all keep the generic failure text.
        if (e instanceof UnknownHostException || e instanceof SocketTimeoutException
                || e instanceof ConnectException) {
        } else if (e instanceof HttpException) {
            // 502时清除Token并自动重新登录,成功后重新发起请求
            int code = ((HttpException) e).code();
            // Without a ReConnect callback a 502 falls through to the generic toast like any other
            // HTTP error.
            if (code == 502 && null != reConnect) {
                // Cleared so the interceptor sends no stale token header with the re-login
                // request.
                WarmhomeContants.token = null;
                isToast = false;
                // The nested observer reuses this observer's dialog text; its own onError and
                // onComplete handle the toast and dialog for the re-login.
                NetUtils.autoLogin(mContext, new MyObserver<ResponseBody>(mContext, mDialogContent) {
                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        // 判断是否需要升级版本
                        if (WarmhomeContants.userInfo != null && 1 == WarmhomeContants.userInfo.getUpgrade()) {
                            // When the new login reports upgrade == 1, the request is resent only
                            // once the update flow sends a message to this handler.
                            NetUtils.checkAppUpdate(mContext, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    reConnect.reConnect();
                                }
                            });
                        } else {
                            reConnect.reConnect();
                        }
                    }
                });
            }
        } else if (e instanceof NetResultException) {
            int code = ((NetResultException) e).getErrCode();
            if (code == NetResultException.ERROR_LOGIN_SFAIL) {
                content = WarmhomeUtils.getResourcesString(mContext,
                        R.string.string_text_loginFail);
            } else if (code == NetResultException.ERROR_NO_NET) {
            } else if (code == NetResultException.ERROR_LOGIN_FAIL) {
                // Server-supplied text from NetUtils is shown as it is.
                content = e.getMessage();
            }
        }

        // 弹框提示并取消进度框
        if (isToast) {
            WarmhomeUtils.toast(mContext, content);
            WarmhomeUtils.cancelDialog();
        }
    }

    @Override
    public void onComplete() {
        // Only onComplete and the toast path of onError close the progress dialog.
        WarmhomeUtils.cancelDialog();
    }

    /**
     * Does nothing before onSubscribe has run or once the subscription is already disposed.
     */
    public void cancel(){
        if (null != d && !d.isDisposed()){
            d.dispose();
        }
    }

    /**
     * Implemented by callers that must resend their request after automatic re-login succeeds.
     */
    interface ReConnect{
        void reConnect();
    }
    public void setReConnect(MyObserver.ReConnect reConnect){
        this.reConnect = reConnect;
    }

}
