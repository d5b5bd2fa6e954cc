/*
 * Mutable holder for one advert entry: link, link with token, small picture URL, program id and
 * name, region value and a display duration kept as a string. Every setter stores its argument
 * directly except setDuation, which filters its input first.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.common.util.WarmhomeUtils;

public class WYAdvertModel {
    private String link;
    private String smallPicUrl;
    /**
     * Starts at "3", so the field holds a value even if setDuation never accepts one.
     */
    private String duation = "3";
    private String programeId;
    private String advertRegionValue;
    private String linkWithToken;
    private String programeName;

    public String getProgrameName() {
        return programeName;
    }

    public void setProgrameName(String programeName) {
        this.programeName = programeName;
    }

    public String getAdvertRegionValue() {
        return advertRegionValue;
    }

    public void setAdvertRegionValue(String advertRegionValue) {
        this.advertRegionValue = advertRegionValue;
    }

    public String getLinkWithToken() {
        return linkWithToken;
    }

    public void setLinkWithToken(String linkWithToken) {
        this.linkWithToken = linkWithToken;
    }

    public String getProgrameId() {
        return programeId;
    }

    public void setProgrameId(String programeId) {
        this.programeId = programeId;
    }


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public String getDuation() {
        return duation;
    }

    /**
     * Stores the value only when WarmhomeUtils.isStringRule returns true. Otherwise the previous
     * value, which starts as "3", stays.
     */
    public void setDuation(String duation) {
        if (WarmhomeUtils.isStringRule(duation)) {
            this.duation = duation;

        }

    }
}
