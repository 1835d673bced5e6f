package com.melbebex.frontarmies;

public class Structure {
    String name;
    int progress;
    int capacity;
    int cost;
    int stock;
    boolean selected;
    boolean locked;
    boolean available;
    int level;

    /**
     * selected, locked and available start false, and level starts at 0.
     */
    Structure(final String name, final int capacity, final int cost) {
        this.name = name;
        this.progress = 0;
        this.capacity = capacity;
        this.cost = cost;
        this.stock = 0;
    }


}
