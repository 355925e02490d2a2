/*
 * Callbacks that ModuleCollapseAdapter fires for taps on a module cell and on its op button.
 */
package com.lordetor.construction.adapter.module;

import com.lordetor.construction.model.menu.MenuModel;

public interface OnOpListener {

    void onClickMenu(MenuModel menuModel);

    void onOp(MenuModel menuModel);
}
