/*
 * Read-only holder for a card's id, type, price, image name and two descriptions. getImageURL
 * prefixes a fixed base path to the stored image name, while getImageName returns the name bare.
 */
package com.daltavel.frozencash;

class CardElements{

    private int
            id,
            type,
            price;

    private String
            image_url,
            description,
            short_description;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public String getImageURL() {
        return "https://api.rewards-app.example/images/"+image_url;
    }

    public String getImageName() {
        return image_url;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return short_description;
    }
}
