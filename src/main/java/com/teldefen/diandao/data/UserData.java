/*
 * Holds the logged-in user's session values in one process-wide instance, created when the class
 * loads, so every caller sees the same fields and nothing outlives the process. String setters go
 * through notNull, so those getters return "" rather than null; companyList and campusMap have no
 * such guard. onCompanyChange moves the company fields and campus map to an entry of companyList,
 * so it does nothing until setCompanyList has been given a list. No method synchronises, so writes
 * from different threads are not coordinated.
 */
package com.teldefen.diandao.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 当前登录用户的信息（进程内单例，不做持久化）。字符串取值不会是 null，默认 ""。
 */
public class UserData {
    /**
     * Created once at class load; the private constructor keeps it the only instance.
     */
    private static final UserData instance = new UserData();

    private String token = "";
    private String accountCode = "";
    private int accountId;
    private String accountName = "";
    private String accountPhone = "";
    private String accountPin = "";
    private String accountUrl = "";
    private int companyId;
    private String companyName = "";
    // 登录返回的集团列表，切换集团时从中取校区
    private JsonArray companyList;
    // 校区 id -> 校区名
    private JsonObject campusMap;
    private int campusId;
    private String campusName = "";
    private int employeeId;
    private String employeeName = "";
    private int attendIntervalTime;
    private int nextAttendIntervalTime;
    private int afterAttendIntervalTime;

    // 上传资源分组
    public String m_strUpLoadResGroupName = "";
    /**
     * Public field with no accessor; it is 0 until a caller assigns it.
     */
    public int m_iUpLoadResGroupId;

    private UserData() {
    }

    public static UserData getInstance() {
        return instance;
    }

    /**
     * Shared null guard for the string setters: null becomes "", and any other value is kept as
     * is.
     */
    private static String notNull(String value) {
        return value == null ? "" : value;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = notNull(token);
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = notNull(accountCode);
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = notNull(accountName);
    }

    public String getAccountPhone() {
        return accountPhone;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = notNull(accountPhone);
    }

    public void setAccountPin(String accountPin) {
        this.accountPin = notNull(accountPin);
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = notNull(accountUrl);
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = notNull(companyName);
    }

    public void setCompanyList(JsonArray companyList) {
        this.companyList = companyList;
    }

    /**
     * 切换到 companyList 中该集团：更新 companyId、companyName 和 campusMap。列表里没有时不变。
     */
    public void onCompanyChange(int companyId) {
        // With no list (setCompanyList never called, or called with null), nothing changes.
        if (companyList == null) {
            return;
        }
        for (JsonElement element : companyList) {
            // Each list element must be a JSON object; Gson's getAsJsonObject throws
            // IllegalStateException otherwise.
            JsonObject company = element.getAsJsonObject();
            JsonElement id = company.get("companyId");
            // Entries with no companyId, or a JSON null one, are skipped. The first entry whose id
            // matches wins, so later duplicates are ignored.
            if (id == null || id.isJsonNull() || id.getAsInt() != companyId) {
                continue;
            }
            this.companyId = companyId;
            JsonElement name = company.get("companyName");
            // A missing or JSON-null name becomes "", and it goes through setCompanyName so the
            // non-null rule holds.
            setCompanyName(name == null || name.isJsonNull() ? "" : name.getAsString());
            JsonElement map = company.get("campusMap");
            // The campus map is replaced, not merged. If the matched entry has no campusMap
            // object, the field becomes null and the old map is dropped; switching to an id whose
            // entry lacks campusMap makes getCampusMap() return null.
            campusMap = map != null && map.isJsonObject() ? map.getAsJsonObject() : null;
            // campusId and campusName are not touched here, so they can still name a campus of the
            // previous company.
            return;
        }
    }

    /**
     * 可能为 null
     */
    public JsonObject getCampusMap() {
        return campusMap;
    }

    public void setCampusMap(JsonObject campusMap) {
        this.campusMap = campusMap;
    }

    public int getCampusId() {
        return campusId;
    }

    public void setCampusId(int campusId) {
        this.campusId = campusId;
    }

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = notNull(campusName);
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = notNull(employeeName);
    }

    public int getAttendIntervalTime() {
        return attendIntervalTime;
    }

    public void setAttendIntervalTime(int attendIntervalTime) {
        this.attendIntervalTime = attendIntervalTime;
    }

    public int getNextAttendIntervalTime() {
        return nextAttendIntervalTime;
    }

    public void setNextAttendIntervalTime(int nextAttendIntervalTime) {
        this.nextAttendIntervalTime = nextAttendIntervalTime;
    }

    public int getAfterAttendIntervalTime() {
        return afterAttendIntervalTime;
    }

    public void setAfterAttendIntervalTime(int afterAttendIntervalTime) {
        this.afterAttendIntervalTime = afterAttendIntervalTime;
    }
}
