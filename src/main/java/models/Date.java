package models;

/**
 * One day of the month offered for recurring billing.
 */
public class Date {

    private String date;

    public Date(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
