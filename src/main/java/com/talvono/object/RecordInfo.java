package com.talvono.object;

/**
 * One qaza record. The temporary quantity is what the list shows and changes; it starts at the
 * stored quantity.
 */
public class RecordInfo {
    private String id;
    private String title;
    private int quantity;
    private int temQuantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
        this.temQuantity = quantity;
    }

    public int getTemQuantity() {
        return temQuantity;
    }

    public void setTemQuantity(int temQuantity) {
        this.temQuantity = temQuantity;
    }
}
