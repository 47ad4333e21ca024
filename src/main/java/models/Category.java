/*
 * A color and title pair with getters only; nothing here sets them.
 */
package models;

public class Category {

    private String color;
    private String title;

    public String getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }
}
