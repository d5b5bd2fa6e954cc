/*
 * Holds the usage record for a pass code: elapsed time since first use and the access points the
 * code covers. Each point carries a QR link, a name, a validity flag and an expiry value.
 */
package com.meltenex.warmhome.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fields are public and also have getters and setters; both paths reach the same storage.
 */
public class ThroughPasswordRecordModel implements Serializable {

    /** createdTime : 从开始使用授权码起，到现在已经过了多少时间 */
    public String createdTime;


    /** shareRecordList : 授权码对应的门禁点列表 */
    public ArrayList<ShareRecordList> shareRecordList;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Returns the stored list by reference, or null if never set.
     */
    public ArrayList<ShareRecordList> getShareRecordList() {
        return shareRecordList;
    }

    public void setShareRecordList(ArrayList<ShareRecordList> shareRecordList) {
        this.shareRecordList = shareRecordList;
    }

    /**
     * isEffect is "1" or "0" as text. Compare with equals, since null before assignment matches
     * neither.
     */
    public static class ShareRecordList implements Serializable {

        /** shareCode : 二维码地址*/
        public String shareCode;

        /** accessName :门禁配置中的名字*/
        public String accessName;

        /** isEffect :1：有效，0：无效*/
        public String isEffect;

        /** effectTime : 失效不为空时，才有值*/
        public String effectTime;
    }
}
