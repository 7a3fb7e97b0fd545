/*
 * Describes one translation of an HTML screen, as held in HtmlScreenInfo's translate list: its id,
 * file name, item type, online and local audio sources, and a flag icon value. There is no
 * constructor with arguments, so every field is null until its setter is called.
 */
package com.talvono.object;

public class TranslateInfo {

    private String idHtml;
    private String fileName;
    private String itemType;
    private String onlineAudio;
    private String localAudio;
    /**
     * Kept as a string, like the other fields.
     */
    private String iconFlag;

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

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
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

    public String getIconFlag() {
        return iconFlag;
    }

    public void setIconFlag(String iconFlag) {
        this.iconFlag = iconFlag;
    }

}
