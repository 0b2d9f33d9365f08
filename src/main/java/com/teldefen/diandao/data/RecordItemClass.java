/*
 * Plain holder for one sign-in record: student and class ids and names, attendance status, a time
 * string, picture strings and lesson-time fields. studentId, classId, attendStatus, pic1_1, pic2_1
 * and lessonTimeId have setters but no getters here. No string is defaulted, so each one stays
 * null until its setter runs.
 */
package com.teldefen.diandao.data;

/**
 * 一条签到记录
 */
public class RecordItemClass {
    private int studentId;
    private String name;
    private int classId;
    private String className;
    private int attendStatus;
    // 签到时间，服务器格式 yyyy_MM_dd_T_HH_mm_ss_SSSZ
    private String time;
    private String pic1_1;
    private String pic1;
    private String pic2_1;
    private String pic2;
    private String lessonTimeId;
    private String lessonTimeName;
    // true 时只显示时分
    private boolean today;

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setAttendStatus(int attendStatus) {
        this.attendStatus = attendStatus;
    }

    /**
     * Returns the raw server string exactly as stored; this class never parses or reformats it.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPic1_1(String pic1_1) {
        this.pic1_1 = pic1_1;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setPic2_1(String pic2_1) {
        this.pic2_1 = pic2_1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public void setLessonTimeId(String lessonTimeId) {
        this.lessonTimeId = lessonTimeId;
    }

    public String getLessonTimeName() {
        return lessonTimeName;
    }

    public void setLessonTimeName(String lessonTimeName) {
        this.lessonTimeName = lessonTimeName;
    }

    /**
     * The flag is stored as given; this class does not derive it from time.
     */
    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
