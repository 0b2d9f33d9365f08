/*
 * Node of an administrative-division tree for the picker library's Division interface. Each node
 * keeps its own id, its parent's id, its level and its name, plus direct links to its parent
 * object and its child list. Both getName and getText return the name.
 */
package com.teldefen.diandao.uiBase.Dialog;

import java.util.List;

import top.defaults.view.Division;

/**
 * 行政区划数据
 */
public class DivisionModel implements Division {
    public int id;      //行政区划id

    public int parentId;  //父行政区划id

    public int lvl;     //行政层级

    public String name; //区划名称

    public DivisionModel parent;
    public List<Division> children;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public List<Division> getChildren() {
        return children;
    }

    @Override
    public DivisionModel getParent() {
        return parent;
    }
}
