package com.talvono.object;

/**
 * One row of the Language table.
 */
public class Language {
    private int id;
    private String code;
    private String name;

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
}
