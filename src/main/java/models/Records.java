/*
 * Holds one record of 26 String fields plus a boolean payment flag, with name, card, bank, cheque
 * and address details among them. Values are read and written through getters and setters that
 * apply no checks. A new instance has every String null and is_payment_done false. It implements
 * Serializable but declares no serialVersionUID, so the serial version is derived from its members
 * and shifts when they change.
 */
package models;

import java.io.Serializable;

/**
 * equals and hashCode come from Object, so records with equal contents are still distinct entries
 * in sets and maps.
 */
public class Records implements Serializable {

    private String phone;
    private String exp_year;
    private String bank_name;
    private String state;
    private String cc_number;
    private String city;
    private String amount;
    private String sr_no;
    private String cvv;
    private String fname;
    private String issuing_bank;
    private String lname;
    private String exp_month;
    private String routing_number;
    private String account_number;
    /**
     * is_active is text, not a boolean, so it holds whatever value was set and nothing here
     * interprets it.
     */
    private String is_active;
    private String ctype;
    private String acct_name;
    private String country;
    private String name_on_card;
    private String product;
    private String pincode;
    private String cheque_number;
    private String email;
    private String address;
    private String pay_mode;
    /**
     * As a primitive boolean it is false rather than null when never set, so the initializer only
     * restates that default.
     */
    private boolean is_payment_done = false;

    public String getName_on_card() {
        return name_on_card;
    }

    public void setName_on_card(String name_on_card) {
        this.name_on_card = name_on_card;
    }

    /**
     * Bean introspection drops is and lowercases the next letter, so isIs_payment_done exposes a
     * property named is_payment_done, the same as the field.
     */
    public boolean isIs_payment_done() {
        return is_payment_done;
    }

    /**
     * This setter is the only place the flag changes; nothing else in this class sets it.
     */
    public void setIs_payment_done(boolean is_payment_done) {
        this.is_payment_done = is_payment_done;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExp_year() {
        return exp_year;
    }

    public void setExp_year(String exp_year) {
        this.exp_year = exp_year;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The card number is kept as text, so its characters survive exactly as set.
     */
    public String getCc_number() {
        return cc_number;
    }

    public void setCc_number(String cc_number) {
        this.cc_number = cc_number;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Same rule as for other text amounts: "100" sorts before "9" as a String, so parse the value
     * before comparing or summing.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSr_no() {
        return sr_no;
    }

    public void setSr_no(String sr_no) {
        this.sr_no = sr_no;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getIssuing_bank() {
        return issuing_bank;
    }

    public void setIssuing_bank(String issuing_bank) {
        this.issuing_bank = issuing_bank;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getExp_month() {
        return exp_month;
    }

    public void setExp_month(String exp_month) {
        this.exp_month = exp_month;
    }

    public String getRouting_number() {
        return routing_number;
    }

    public void setRouting_number(String routing_number) {
        this.routing_number = routing_number;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    /**
     * getIs_active names the property is_active, and because it uses a get prefix, bean tools
     * report it as a String rather than a boolean.
     */
    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getAcct_name() {
        return acct_name;
    }

    public void setAcct_name(String acct_name) {
        this.acct_name = acct_name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * pincode is text, so codes with leading zeros keep them.
     */
    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCheque_number() {
        return cheque_number;
    }

    public void setCheque_number(String cheque_number) {
        this.cheque_number = cheque_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    @Override
    public String toString() {
        // Concatenates the 26 String fields with +, so unset ones print as null. is_payment_done
        // is not included, so this text alone does not show whether the flag is set.
        return "ClassPojo [phone = "+phone+", exp_year = "+exp_year+", bank_name = "+bank_name+", state = "+state+", cc_number = "+cc_number+", city = "+city+", amount = "+amount+", sr_no = "+sr_no+", cvv = "+cvv+", fname = "+fname+", issuing_bank = "+issuing_bank+", lname = "+lname+", exp_month = "+exp_month+", routing_number = "+routing_number+", account_number = "+account_number+", is_active = "+is_active+", ctype = "+ctype+", acct_name = "+acct_name+", country = "+country+", account_name = "+name_on_card+", product = "+product+", pincode = "+pincode+", cheque_number = "+cheque_number+", email = "+email+", address = "+address+", pay_mode = "+pay_mode+"]";
    }
}
