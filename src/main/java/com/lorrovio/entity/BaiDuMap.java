package com.lorrovio.entity;

/**
 * A map app offered for navigation: its id ("1" to "4") and its name.
 */
public class BaiDuMap {
    private final String id;
    private final String name;

    public BaiDuMap(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
