/*
 * Holds the description of one HTML content screen: its id, file names for the default and Arabic
 * text, item type, visibility, online and local audio sources, and a list of TranslateInfo
 * entries. It is a plain bean with no validation, and every reference field stays null until its
 * setter runs.
 */
package com.talvono.object;

import java.util.ArrayList;

public class HtmlScreenInfo {

    private String idHtml;
    private String fileName;
    private String arabicFileName;
    private String itemType;
    /**
     * Visibility is kept as text, not a boolean, so callers must compare strings.
     */
    private String isVisible;
    /**
     * Defaults to false until setTranslate is called.
     */
    private boolean isTranslate = false;
    private String onlineAudio;
    private String localAudio;

    /**
     * Stays null until set, which is separate from the isTranslate flag.
     */
    private ArrayList<TranslateInfo> listTranslate;

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isTranslate() {
        return isTranslate;
    }

    public void setTranslate(boolean isTranslate) {
        this.isTranslate = isTranslate;
    }

    public String getArabicFileName() {
        return arabicFileName;
    }

    public void setArabicFileName(String arabicFileName) {
        this.arabicFileName = arabicFileName;
    }

    public ArrayList<TranslateInfo> getListTranslate() {
        return listTranslate;
    }

    public void setListTranslate(ArrayList<TranslateInfo> listTranslate) {
        this.listTranslate = listTranslate;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getIdHtml() {
        return idHtml;
    }

    public void setIdHtml(String idHtml) {
        this.idHtml = idHtml;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public String getLocalAudio() {
        return localAudio;
    }

    public void setLocalAudio(String localAudio) {
        this.localAudio = localAudio;
    }

    public String getOnlineAudio() {
        return onlineAudio;
    }

    public void setOnlineAudio(String onlineAudio) {
        this.onlineAudio = onlineAudio;
    }
}
