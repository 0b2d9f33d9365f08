/*
 * Singleton store for sign-in records, kept as two separate lists: today's records and search
 * results. onSetTodayData and onSetSearchData convert a server JsonArray into RecordItemClass
 * objects and append them. Each record gets a today flag that RecordAdapter uses to pick the time
 * format. The getters return the live lists, and clearing is a separate call.
 */
package com.teldefen.diandao.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class SignRecordDataManager {
    private static SignRecordDataManager instance;

    //今日记录
    private ArrayList<RecordItemClass> todayDataList = null;
    //记录查询
    private ArrayList<RecordItemClass> searchDataList = null;

    private SignRecordDataManager() {
        todayDataList = new ArrayList<>();
        searchDataList = new ArrayList<>();
    }

    /**
     * Double-checked lazy creation on this class's own lock, which the other data managers in the
     * package also lock on.
     */
    public static SignRecordDataManager getInstance() {
        if (null == instance) {
            synchronized (SignRecordDataManager.class) {
                if (null == instance) {
                    instance = new SignRecordDataManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<RecordItemClass> getTodayDataList(){
        return todayDataList;
    }

    public ArrayList<RecordItemClass> getSearchDataList() {
        return searchDataList;
    }

    /**
     * Empties both lists but keeps the instance.
     */
    public void onClearAll(){
        clearTodayList();
        clearSearchDataList();
    }

    public void clearTodayList(){
        todayDataList.clear();
    }

    public void clearSearchDataList(){
        searchDataList.clear();
    }

    /*
    *  方法: onSetTodayData()
    *  描述: 设置今日数据
    *  参数: jsonArray: 今日签到记录数据
    *  返回:  NULL
    */
    public void onSetTodayData(JsonArray jsonArray){
        // A null array is ignored. The list is not cleared here, so calling this twice with the
        // same three records leaves six; call clearTodayList first when replacing the data.
        if(null == jsonArray){
            return;
        }

        int iItemCount = jsonArray.size();

        for(int iIndex = 0; iIndex < iItemCount; iIndex ++ ){
            JsonObject jsonObject = jsonArray.get(iIndex).getAsJsonObject();

            RecordItemClass recordItemClass = new RecordItemClass();
            // studentId, studentName, classId, className, attendStatus, attendTime, lessonTimeId
            // and lessonTimeName must all be present and non-null. Gson's get returns null for a
            // missing key, and JsonNull rejects getAs calls.
            recordItemClass.setStudentId(jsonObject.get("studentId").getAsInt());
            recordItemClass.setName(jsonObject.get("studentName").getAsString());

            recordItemClass.setClassId(jsonObject.get("classId").getAsInt());
            recordItemClass.setClassName(jsonObject.get("className").getAsString());

            recordItemClass.setAttendStatus(jsonObject.get("attendStatus").getAsInt());
            recordItemClass.setTime(jsonObject.get("attendTime").getAsString());

            // The four image keys must exist, but a JSON null is allowed. It skips the setter and
            // leaves that picture unset.
            if(!jsonObject.get("headImageIcoUrl").isJsonNull()){
                recordItemClass.setPic1_1(jsonObject.get("headImageIcoUrl").getAsString());
            }

            if(!jsonObject.get("headImageUrl").isJsonNull()){
                recordItemClass.setPic1(jsonObject.get("headImageUrl").getAsString());
            }

            if(!jsonObject.get("faceAttendImgIcoUrl").isJsonNull()){
                recordItemClass.setPic2_1(jsonObject.get("faceAttendImgIcoUrl").getAsString());
            }

            if(!jsonObject.get("faceAttendImgUrl").isJsonNull()){
                recordItemClass.setPic2(jsonObject.get("faceAttendImgUrl").getAsString());
            }


            // lessonTimeId is read as a string, while studentId and classId are read as ints; Gson
            // turns a numeric value into its text.
            recordItemClass.setLessonTimeId(jsonObject.get("lessonTimeId").getAsString());
            recordItemClass.setLessonTimeName(jsonObject.get("lessonTimeName").getAsString());

            // true makes RecordAdapter use the EN_HH_mm format after the sign-in label.
            recordItemClass.setToday(true);

            todayDataList.add(recordItemClass);
        }
    }

    /*
    *  方法: onSetSearchData()
    *  描述: 设置搜索数据
    *  参数: jsonArray: 搜索签到数据数据
    *  返回:  NULL
    */
    public void onSetSearchData(JsonArray jsonArray){
        // Same parsing as onSetTodayData, but into the search list. It also appends without
        // clearing, so clearSearchDataList must run before a new result set is loaded.
        if(null == jsonArray){
            return;
        }

        int iItemCount = jsonArray.size();

        for(int iIndex = 0; iIndex < iItemCount; iIndex ++ ){
            JsonObject jsonObject = jsonArray.get(iIndex).getAsJsonObject();

            RecordItemClass recordItemClass = new RecordItemClass();
            recordItemClass.setStudentId(jsonObject.get("studentId").getAsInt());
            recordItemClass.setName(jsonObject.get("studentName").getAsString());

            recordItemClass.setClassId(jsonObject.get("classId").getAsInt());
            recordItemClass.setClassName(jsonObject.get("className").getAsString());

            recordItemClass.setAttendStatus(jsonObject.get("attendStatus").getAsInt());
            recordItemClass.setTime(jsonObject.get("attendTime").getAsString());


            // Null image values are skipped exactly as for today's records.
            if(!jsonObject.get("headImageIcoUrl").isJsonNull()){
                recordItemClass.setPic1_1(jsonObject.get("headImageIcoUrl").getAsString());
            }

            if(!jsonObject.get("headImageUrl").isJsonNull()){
                recordItemClass.setPic1(jsonObject.get("headImageUrl").getAsString());
            }

            if(!jsonObject.get("faceAttendImgIcoUrl").isJsonNull()){
                recordItemClass.setPic2_1(jsonObject.get("faceAttendImgIcoUrl").getAsString());
            }

            if(!jsonObject.get("faceAttendImgUrl").isJsonNull()){
                recordItemClass.setPic2(jsonObject.get("faceAttendImgUrl").getAsString());
            }

            recordItemClass.setLessonTimeId(jsonObject.get("lessonTimeId").getAsString());
            recordItemClass.setLessonTimeName(jsonObject.get("lessonTimeName").getAsString());


            // false makes RecordAdapter show the EN_YYYY_MM_DD_HH_MM_SDF date and time for search
            // results.
            recordItemClass.setToday(false);

            searchDataList.add(recordItemClass);
        }
    }

    /**
     * Counts include everything appended since the last clear.
     */
    public int getTodayCount(){
        return todayDataList.size();
    }

    public int getSearchCount(){
        return searchDataList.size();
    }
}
