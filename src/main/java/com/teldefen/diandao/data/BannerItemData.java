/*
 * Holds one banner image and is passed between screens as a Serializable. url and filePath are
 * never null, because the constructors and setters turn null into an empty string.
 */
package com.teldefen.diandao.data;

import java.io.Serializable;

/**
 * 一张轮播图：url 为空表示只在本机，用 filePath 加载。经 Intent 以 Serializable 传递。
 */
public class BannerItemData implements Serializable {
    private String url = "";
    private String filePath = "";
    private int iIndex;

    public BannerItemData() {
    }

    public BannerItemData(String url, String filePath) {
        setUrl(url);
        setFilePath(filePath);
    }

    /**
     * Goes through the two-argument constructor so that the null-to-empty rule still holds, then
     * copies iIndex, which that constructor leaves at zero.
     */
    public BannerItemData(BannerItemData other) {
        this(other.url, other.filePath);
        iIndex = other.iIndex;
    }

    /**
     * 不会返回 null
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath == null ? "" : filePath;
    }

    public int getiIndex() {
        return iIndex;
    }

    public void setiIndex(int iIndex) {
        this.iIndex = iIndex;
    }
}
