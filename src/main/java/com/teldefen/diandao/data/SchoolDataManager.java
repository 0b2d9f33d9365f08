/*
 * Singleton cache of campus entries built from a flat JsonObject that maps ids to names.
 * getSchoolDataList returns the live list that later reads see.
 */
package com.teldefen.diandao.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SchoolDataManager {

    private static SchoolDataManager instance;

    private ArrayList<SchoolData> schoolDataList;

    private SchoolDataManager(){
        schoolDataList = new ArrayList<>();
    }

    public static SchoolDataManager getInstance(){
        if (null == instance){
            synchronized (SignRecordDataManager.class) {
                if(null == instance){
                    instance = new SchoolDataManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<SchoolData> getSchoolDataList(){
        return schoolDataList;
    }

    public void clearSchoolList(){
        schoolDataList.clear();
    }


    public void onSetSchoolDataList(JsonObject jsonObject){
        // Clearing runs before the null check, so a null argument empties the list. The other
        // managers return early on null and keep their old data.
        clearSchoolList();
        if(null == jsonObject){
            return;
        }

        // Each member becomes one SchoolData, with the key as id and the value as name. For
        // example, {"3":"North"} gives id "3" and name "North". A value that is not a primitive
        // throws ClassCastException at the cast.
        Iterator<Map.Entry<String, JsonElement>> iter = jsonObject.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<String, JsonElement> entry = iter.next();
            SchoolData schoolData = new SchoolData();

            schoolData.setId(entry.getKey());

            JsonPrimitive jsonPrimitive = (JsonPrimitive)entry.getValue();
            schoolData.setName(jsonPrimitive.getAsString());
            schoolDataList.add(schoolData);
        }
    }

    public int getSchoolDataListCount(){
        return schoolDataList.size();
    }
}
