/*
 * Pairs an item id with its sub-menu entries. The list stays null until setListSubMenu is called,
 * so readers must check for null.
 */
package com.talvono.object;

import java.util.ArrayList;

public class AllDataInfo {
    private String itemId;

    private ArrayList<SubMenuScreenInfo> listSubMenu = null;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public ArrayList<SubMenuScreenInfo> getListSubMenu() {
        return listSubMenu;
    }

    public void setListSubMenu(ArrayList<SubMenuScreenInfo> listSubMenu) {
        this.listSubMenu = listSubMenu;
    }

}
