/*
 * Event carrying a list of MenuModel items, kept by reference from the constructor and returned
 * unchanged by its getter.
 */
package com.lordetor.construction.event;

import com.lordetor.construction.model.menu.MenuModel;

import java.util.List;

/**
 * 管理常用应用完成
 */
public class FinishManageModuleEvent {
    private List<MenuModel> menus;

    public FinishManageModuleEvent(List<MenuModel> menus) {
        this.menus = menus;
    }

    public List<MenuModel> getMenus() {
        return menus;
    }
}
