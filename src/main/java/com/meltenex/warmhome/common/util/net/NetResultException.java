/*
 * Unchecked exception carrying one of the codes below; MyObserver.onError picks the toast text
 * from the code, and the one-argument constructor uses a fixed placeholder message.
 */
package com.meltenex.warmhome.common.util.net;

public class NetResultException extends RuntimeException {

    public static final int ERROR_LOGIN_SFAIL  = 1002; // 自动登陆失败
    public static final int ERROR_LOGIN_FAIL  = 1003;
    public static final int ERROR_NO_NET   = 1004;


    private int errCode;

    public NetResultException(int errCode,String msg){
        super(msg);
        this.errCode = errCode;
    }

    public NetResultException(int errCode){
        this(errCode,"unknow error");
    }

    public int getErrCode(){
        return errCode;
    }
}
