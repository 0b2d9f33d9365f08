/*
 * Plain holder for one organisation record: an int id, a name and an int flag. Nothing is checked,
 * and name stays null until it is set.
 */
package com.teldefen.diandao.data;

/**
 * 机构（集团）
 */
public class JiGouData {
    private int id;
    private String name;
    private int faceAppPwdModifyFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFaceAppPwdModifyFlag() {
        return faceAppPwdModifyFlag;
    }

    public void setFaceAppPwdModifyFlag(int faceAppPwdModifyFlag) {
        this.faceAppPwdModifyFlag = faceAppPwdModifyFlag;
    }
}
