package com.talvono.object;

/**
 * One row of the Favourites table.
 */
public class FavouritesInfo {
    private String id;
    private String name;
    private String description;
    private int isArabic;

    public FavouritesInfo(String id, String name, String description, int isArabic) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.isArabic = isArabic;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getIsArabic() {
        return isArabic;
    }
}
