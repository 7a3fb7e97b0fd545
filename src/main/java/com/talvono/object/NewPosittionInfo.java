/*
 * A mutable record of a saved position: a tab index, a list position, an index and a top value, an
 * html id, and a save flag. Neither constructor sets id, so it stays 0 until setId is called, and
 * the no-argument constructor leaves every field at its default.
 */
package com.talvono.object;

public class NewPosittionInfo {
    private int id;
    private int tabIndex;
    private int position;
    /**
     * Unlike the other fields, this one is package-private, so code in the same package can read
     * and write it directly.
     */
    String htmlId;
    private boolean isSavePosition = false;
    private int index, top;

    public NewPosittionInfo(){

    }

    /**
     * Sets every field except id, which remains 0.
     */
    public NewPosittionInfo(int tabIndex,int position,int index,int top, String htmlId, boolean isSavePosition){
        this.tabIndex      = tabIndex;
        this.position      = position;
        this.index         = index;
        this.top           = top;
        this.htmlId        = htmlId;
        this.isSavePosition   = isSavePosition;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getHtmlId() {
        return htmlId;
    }

    public void setHtmlId(String htmlId) {
        this.htmlId = htmlId;
    }

    public boolean isSavePosition() {
        return isSavePosition;
    }

    public void setSavePosition(boolean savePosition) {
        isSavePosition = savePosition;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
