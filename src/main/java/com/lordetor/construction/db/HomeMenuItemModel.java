/*
 * xUtils table mapping for TBL_MODULE_HISTORY. Each row records a home module's name, id and icon,
 * plus an integer primary key and three spare text columns. Columns are bound by the name in each
 * @Column, not by the Java field name. Changing an annotation name therefore changes which table
 * column is read, while renaming a field alone does not.
 */
package com.lordetor.construction.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TBL_MODULE_HISTORY")
public class HomeMenuItemModel {

    @Column(name = "ModuleName")
    private String ModuleName;//模块名称

    @Column(name = "ModuleId")
    private String ModuleId;//模块ID

    @Column(name = "ModuleIcon")
    private String ModuleIcon;//模块图标

    /**
     * isId makes this int the table's primary key. It is separate from ModuleId, so two rows can
     * carry the same module as far as this mapping is concerned.
     */
    @Column(isId = true, name = "ID")
    private int id;//主键ID

    /**
     * Three spare text columns. This class only stores and returns them.
     */
    @Column(name = "BAK1")
    private String BAK1;//备用字段1

    @Column(name = "BAK2")
    private String BAK2;//备用字段2

    @Column(name = "BAK3")
    private String BAK3;//备用字段3

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public String getModuleId() {
        return ModuleId;
    }

    public void setModuleId(String moduleId) {
        ModuleId = moduleId;
    }

    public String getModuleIcon() {
        return ModuleIcon;
    }

    public void setModuleIcon(String moduleIcon) {
        ModuleIcon = moduleIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBAK1() {
        return BAK1;
    }

    public void setBAK1(String BAK1) {
        this.BAK1 = BAK1;
    }

    public String getBAK2() {
        return BAK2;
    }

    public void setBAK2(String BAK2) {
        this.BAK2 = BAK2;
    }

    public String getBAK3() {
        return BAK3;
    }

    public void setBAK3(String BAK3) {
        this.BAK3 = BAK3;
    }
}
