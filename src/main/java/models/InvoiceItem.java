/*
 * Plain mutable holder with a getter and setter per column and no computation. item_total is
 * stored as given and is not derived from qantity, price, discount and tax here, so a change to
 * one of those leaves it as it was.
 */
package models;

/**
 * One item row of an invoice. Every value, money included, is a String.
 */
public class InvoiceItem {

    private String item_name;
    private String item_detail;
    private String qantity;
    /**
     * discount and tax are free text; whether they hold amounts or percentages is not fixed by
     * this class.
     */
    private String discount;
    private String price;
    private String tax;
    private String item_total;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_detail() {
        return item_detail;
    }

    public void setItem_detail(String item_detail) {
        this.item_detail = item_detail;
    }

    public String getQantity() {
        return qantity;
    }

    public void setQantity(String qantity) {
        this.qantity = qantity;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getItem_total() {
        return item_total;
    }

    public void setItem_total(String item_total) {
        this.item_total = item_total;
    }
}
