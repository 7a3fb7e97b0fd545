package com.talvono.object;

import java.util.ArrayList;

/**
 * A screen entry with its sub menu entries.
 */
public class AllDataWithChildScreenInfo {
    private ArrayList<SubMenuScreenInfo> listSubMenu = new ArrayList<SubMenuScreenInfo>();

    public ArrayList<SubMenuScreenInfo> getListSubMenu() {
        return listSubMenu;
    }
}
