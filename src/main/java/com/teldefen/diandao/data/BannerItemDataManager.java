/*
 * Holds banner settings as a lazily created singleton: an id, a carousel interval, a status and a
 * list of banner items. onSetBannerData fills all of them from a server JsonObject. The list
 * getter returns the live instance, so an add or clear by any caller is seen by every other
 * holder.
 */
package com.teldefen.diandao.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class BannerItemDataManager {

    private static BannerItemDataManager instance;

    private ArrayList<BannerItemData> bannerItemDataArrayList;

    private int m_iId = 0;
    private int m_iChangeTime = 0;
    private int m_iStatus = 0;

    private BannerItemDataManager(){
        bannerItemDataArrayList = new ArrayList<>();
        m_iId = 0;
        m_iChangeTime = 0;
        m_iStatus = 0;
    }

    /**
     * Double-checked lazy creation. The lock is the SignRecordDataManager class object, which the
     * other managers here also use, so their first creations are serialized together.
     */
    public static BannerItemDataManager getInstance(){
        if (null == instance){
            synchronized (SignRecordDataManager.class) {
                if(null == instance){
                    instance = new BannerItemDataManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<BannerItemData> getBannerItemDataArrayList(){
        return bannerItemDataArrayList;
    }

    public int getM_iId() {
        return m_iId;
    }

    public void setM_iId(int m_iId) {
        this.m_iId = m_iId;
    }

    public int getM_iChangeTime() {
        return m_iChangeTime;
    }

    public void setM_iChangeTime(int m_iChangeTime) {
        this.m_iChangeTime = m_iChangeTime;
    }

    public int getM_iStatus() {
        return m_iStatus;
    }

    public void setM_iStatus(int m_iStatus) {
        this.m_iStatus = m_iStatus;
    }

    /**
     * Empties the list and zeroes the id and status. The change time becomes 6, not the
     * constructor's 0.
     */
    public void onClearAll(){
        clearBannerItemDataList();
        m_iId = 0;
        m_iChangeTime = 6;
        m_iStatus = 0;
    }

    public void clearBannerItemDataList(){
        bannerItemDataArrayList.clear();
    }

    /*
    *  方法: onSetBannerData()
    *  描述: 设置banner 数据
    *  参数: jsonObject: banner 数据
    *  返回:  NULL
    */
    public void onSetBannerData(JsonObject jsonObject){
        // All three numeric fields are read before any setter runs, so a missing key throws with
        // nothing changed. If urlList alone is absent, getAsJsonArray yields null: the scalars
        // update and the old items stay.
        int iId = jsonObject.get("employeeId").getAsInt();
        JsonArray sUrlList = jsonObject.getAsJsonArray("urlList");
        int iChangeTime = jsonObject.get("carouselTime").getAsInt();
        int iStatus = jsonObject.get("status").getAsInt();

        setM_iId(iId);
        setM_iChangeTime(iChangeTime);
        setM_iStatus(iStatus);

        onSetBannerItemDataArrayList(sUrlList);
    }

    /*
    *  方法: onSetBannerItemDataArrayList()
    *  描述: 设置banner item 的数据
    *  参数: jsonArray(jsonArray): 数据JsonArray
    *  返回:  NULL
    */
    public void onSetBannerItemDataArrayList(JsonArray jsonArray){
        if(null == jsonArray){
            return;
        }

        // The list is replaced, not appended to. For example, two URLs yield exactly two items,
        // each built from a string element and an empty second argument.
        bannerItemDataArrayList.clear();

        int iLen = jsonArray.size();
        for(int i = 0; i < iLen; i ++){
            String sUrl = jsonArray.get(i).getAsString();

            BannerItemData bannerItemData = new BannerItemData(sUrl, "");
            bannerItemDataArrayList.add(bannerItemData);
        }
    }

    public int getBannerItemDataArrayListCount(){
        return bannerItemDataArrayList.size();
    }
}
