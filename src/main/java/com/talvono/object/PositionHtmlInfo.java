/*
 * Pairs an html id with a position stored as text, not as a number. The no-argument constructor
 * leaves both fields null until their setters run.
 */
package com.talvono.object;

public class PositionHtmlInfo {
    private String idHtml;
    private String position;

    public PositionHtmlInfo(){

    }

    public PositionHtmlInfo(String idHtml, String position){
        this.idHtml        = idHtml;
        this.position      = position;
    }

    public String getIdHtml() {
        return idHtml;
    }

    public void setIdHtml(String idHtml) {
        this.idHtml = idHtml;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
