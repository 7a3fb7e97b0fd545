package com.talvono.object;

/**
 * One row of the Category table. isArabic and isFavourite are int flags, 1 meaning set.
 */
public class Category {
    private int id;
    private String code;
    private String name;
    private String description;
    private String parentCode;
    private int isArabic;
    private String languageCode;
    private int isFavourite;
    private String localMp3;
    private String onlineMp3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int isArabic() {
        return isArabic;
    }

    public void setArabic(int isArabic) {
        this.isArabic = isArabic;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public int isFavourite() {
        return isFavourite;
    }

    public void setFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getLocalMp3() {
        return localMp3;
    }

    public void setLocalMp3(String localMp3) {
        this.localMp3 = localMp3;
    }

    public String getOnlineMp3() {
        return onlineMp3;
    }

    public void setOnlineMp3(String onlineMp3) {
        this.onlineMp3 = onlineMp3;
    }
}
