/*
 * Plain Serializable holder, so it can travel as an Intent extra; each value is a String set one
 * by one, with no checks.
 */
package models;

import java.io.Serializable;

/**
 * An owner (form_type 1) or UBO (form_type 2) entered on Form2, returned as the "result" extra.
 */
public class CompanyOwnershipProfile implements Serializable {

    /**
     * Written but never read back, since there is no getter, so the type travels inside the
     * serialized object only.
     */
    private int form_type;
    private String first_name;
    private String last_name;
    private String telephone_number;
    /**
     * Kept as the text entered, not a number, so no range such as 0 to 100 is checked here.
     */
    private String ownership;

    public void setForm_type(int form_type) {
        this.form_type = form_type;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getTelephone_number() {
        return telephone_number;
    }

    public void setTelephone_number(String telephone_number) {
        this.telephone_number = telephone_number;
    }

    public String getOwnership() {
        return ownership;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }
}
