/*
 * Describes one sub-menu entry: its name, id, description, a favourites flag and an isArabic
 * value. Both constructors leave the flags at their defaults, false and 0.
 */
package com.talvono.object;

public class SubMenuScreenInfo {
    private String name;
    private String idSub, description;
    private boolean IsFavourites;
    /**
     * Stored as an int, not a boolean, so callers compare numbers.
     */
    private int isArabic;
    public SubMenuScreenInfo(){
    }

    /**
     * Sets only the name, leaving the id and description null.
     */
    public SubMenuScreenInfo(String name){
        this.name = name;
    }

    public int getIsArabic() {
        return isArabic;
    }

    public void setIsArabic(int isArabic) {
        this.isArabic = isArabic;
    }

    public boolean isIsFavourites() {
        return IsFavourites;
    }

    public void setIsFavourites(boolean isFavourites) {
        IsFavourites = isFavourites;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdSub() {
        return idSub;
    }

    public void setIdSub(String idSub) {
        this.idSub = idSub;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
