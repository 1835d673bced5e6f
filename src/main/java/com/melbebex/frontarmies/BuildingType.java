/*
 * Holds one building's state: id, price, level, status flags, and construction progress counted in
 * steps.
 */
package com.melbebex.frontarmies;

public class BuildingType {
    boolean enabled;
    boolean built;
    boolean underConstruction;
    int level;
    String typeId;
    int currentStep;
    int maxBuildingStep;
    int price;
    int flankCooldown;

    /**
     * Flags and level stay at their defaults, false and 0.
     */
    BuildingType(String id, int maxBuildingStep, int price) {
        this.typeId = id;
        this.currentStep = 0;
        this.maxBuildingStep = maxBuildingStep;
        this.price = price;
        this.flankCooldown = 0;
    }

}
