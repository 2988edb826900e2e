package com.daltavel.frozencash;

/**
 * One game server that an "fc" card can be paid out on: its id, the name shown, and whether it is
 * the chosen one.
 */
class ServerItems {

    private String id;
    private String name;
    /**
     * Starts false and only setSelected changes it, so freshly built items have none chosen.
     */
    private boolean selected;

    public ServerItems(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
