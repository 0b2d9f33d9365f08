/*
 * Singleton cache of the organisation list. onSetJiGouDataList turns a JsonArray of objects into
 * JiGouData entries. getJiGouDataList hands out that same live list.
 */
package com.teldefen.diandao.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class JiGouDataManager {
    private static JiGouDataManager instance;

    private ArrayList<JiGouData> jiGouDataList;

    private JiGouDataManager(){
        jiGouDataList = new ArrayList<>();
    }

    /**
     * Lazily created under the shared SignRecordDataManager class lock.
     */
    public static JiGouDataManager getInstance(){
        if (null == instance){
            synchronized (SignRecordDataManager.class) {
                if(null == instance){
                    instance = new JiGouDataManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<JiGouData> getJiGouDataList(){
        return jiGouDataList;
    }

    public void onClearAll(){
        clearJiGouList();
    }

    public void clearJiGouList(){
        jiGouDataList.clear();
    }


    public void onSetJiGouDataList(JsonArray jsonArray){
        if(null == jsonArray){
            return;
        }

        // A null array leaves the previous list in place; any non-null array, even an empty one,
        // replaces it. Each object needs companyId and faceAppPwdModifyFlag as ints and
        // companyName as a string.
        clearJiGouList();

        int iLen = jsonArray.size();
        for(int i = 0; i < iLen; i ++){
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            int nId = jsonObject.get("companyId").getAsInt();
            String sName = jsonObject.get("companyName").getAsString();
            int iFaceApp =  jsonObject.get("faceAppPwdModifyFlag").getAsInt();
            JiGouData jiGouData = new JiGouData();

            jiGouData.setId(nId);
            jiGouData.setName(sName);
            jiGouData.setFaceAppPwdModifyFlag(iFaceApp);

            jiGouDataList.add(jiGouData);
        }
    }

    public int getJiGouDataListCount(){
        return jiGouDataList.size();
    }
}
