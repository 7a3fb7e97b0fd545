package com.talvono.object;

/**
 * Entry of the main screen list; GlobalValue only declares a list of them.
 */
public class MainScreenInfo {
}
