/*
 * Serializable value object for one selectable lesson entry. It carries student, class and lesson
 * ids and names, an icon URL, a display string and a lesson start time. It holds no logic; it only
 * stores what callers set.
 */
package com.teldefen.diandao.data;

import java.io.Serializable;

public class SelectItemData implements Serializable {
    private int studentId;
    private String studentName;
    private String className;
    private String headImageIcoUrl;
    private int classId;
    private int lessonTimeId;
    private String lessonTimeName;
    /**
     * Text shown as the main label by both SelectTipAdapter and SelectClassTipAdapter. Nothing in
     * this class builds it, so it stays null until a caller sets it.
     */
    private String showInfo;

    public String getLessonTimeBeginTime() {
        return lessonTimeBeginTime;
    }

    public void setLessonTimeBeginTime(String lessonTimeBeginTime) {
        this.lessonTimeBeginTime = lessonTimeBeginTime;
    }

    /**
     * Start time string that SelectClassTipAdapter parses with the yyyy_MM_dd_T_HH_mm_ss_SSSZ
     * pattern before showing it.
     */
    private String lessonTimeBeginTime;

    public String getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public void setHeadImageIcoUrl(String headImageIcoUrl) {
        this.headImageIcoUrl = headImageIcoUrl;
    }



    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setLessonTimeId(int lessonTimeId) {
        this.lessonTimeId = lessonTimeId;
    }

    public void setLessonTimeName(String lessonTimeName) {
        this.lessonTimeName = lessonTimeName;
    }



    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }





    public String getHeadImageIcoUrl() {
        return headImageIcoUrl;
    }



    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }



    public int getLessonTimeId() {
        return lessonTimeId;
    }

    public String getLessonTimeName() {
        return lessonTimeName;
    }


}
