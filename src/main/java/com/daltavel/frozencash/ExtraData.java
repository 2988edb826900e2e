/*
 * Holds three int values, red_cube, cubes_required and active, with getters and no setters.
 */
package com.daltavel.frozencash;

class ExtraData {
    private int red_cube, cubes_required, active;

    public int getCubesRequired() {
        return cubes_required;
    }

    public int getActive() {
        return active;
    }

    public int getRedCubes() {
        return red_cube;
    }
}
