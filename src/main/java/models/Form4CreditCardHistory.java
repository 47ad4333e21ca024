/*
 * Serializable record of seven String counts and volumes with plain getters and setters. There is
 * no toString override, so printing an instance gives the default class name and hash code rather
 * than its values.
 */
package models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the derived one and breaks
 * previously serialized instances.
 */
public class Form4CreditCardHistory implements Serializable{
    private String id;

    /**
     * The name is spelled no_of_trasactions; renaming it also renames its accessors and any key
     * mapped by field name.
     */
    private String no_of_trasactions;

    private String transaction_volume;

    private String number_of_chargeback;

    private String chargeback_volume;

    private String number_of_refunds;

    private String refund_volume;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo_of_trasactions() {
        return no_of_trasactions;
    }

    public void setNo_of_trasactions(String no_of_trasactions) {
        this.no_of_trasactions = no_of_trasactions;
    }

    public String getTransaction_volume() {
        return transaction_volume;
    }

    public void setTransaction_volume(String transaction_volume) {
        this.transaction_volume = transaction_volume;
    }

    public String getNumber_of_chargeback() {
        return number_of_chargeback;
    }

    public void setNumber_of_chargeback(String number_of_chargeback) {
        this.number_of_chargeback = number_of_chargeback;
    }

    public String getChargeback_volume() {
        return chargeback_volume;
    }

    public void setChargeback_volume(String chargeback_volume) {
        this.chargeback_volume = chargeback_volume;
    }

    public String getNumber_of_refunds() {
        return number_of_refunds;
    }

    public void setNumber_of_refunds(String number_of_refunds) {
        this.number_of_refunds = number_of_refunds;
    }

    public String getRefund_volume() {
        return refund_volume;
    }

    public void setRefund_volume(String refund_volume) {
        this.refund_volume = refund_volume;
    }
}
