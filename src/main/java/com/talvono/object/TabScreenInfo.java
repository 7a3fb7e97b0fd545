package com.talvono.object;

/**
 * Entry of the tab screen list; GlobalValue only declares a list of them.
 */
public class TabScreenInfo {
}
