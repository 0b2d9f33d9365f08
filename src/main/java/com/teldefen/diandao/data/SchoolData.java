/*
 * Plain holder for a campus: a string id and a name, both null until set and never checked.
 */
package com.teldefen.diandao.data;

/**
 * 校区；id 保存为 campusMap 的键字符串。
 */
public class SchoolData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
