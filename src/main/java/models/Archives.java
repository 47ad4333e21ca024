/*
 * Serializable record of fourteen String values with plain getters, setters and a bracketed
 * toString dump. Every value, including amount and fee fields, stays text, so callers must parse
 * numbers themselves. Callers must also expect null for any value that was never set.
 */
package models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes it, and instances serialized before the change can no
 * longer be read back.
 */
public class Archives implements Serializable {
    private String mdr;
    private String amount;
    private String refund_fee;
    private String lname;
    private String trans_fee;
    private String cb_fee;
    private String partial_refund;
    private String rr;
    private String total_pay;
    private String date;
    private String merchant_id;
    private String fname;
    private String sale_id;
    private String id;

    public String getMdr() {
        return mdr;
    }

    public void setMdr(String mdr) {
        this.mdr = mdr;
    }

    /**
     * Returned exactly as stored; no numeric parsing or formatting happens in this class.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getPartial_refund() {
        return partial_refund;
    }

    public void setPartial_refund(String partial_refund) {
        this.partial_refund = partial_refund;
    }

    public String getTrans_fee() {
        return trans_fee;
    }

    public void setTrans_fee(String trans_fee) {
        this.trans_fee = trans_fee;
    }

    public String getCb_fee() {
        return cb_fee;
    }

    public void setCb_fee(String cb_fee) {
        this.cb_fee = cb_fee;
    }

    public String getRr() {
        return rr;
    }

    public void setRr(String rr) {
        this.rr = rr;
    }

    public String getTotal_pay() {
        return total_pay;
    }

    public void setTotal_pay(String total_pay) {
        this.total_pay = total_pay;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getSale_id() {
        return sale_id;
    }

    public void setSale_id(String sale_id) {
        this.sale_id = sale_id;
    }

    /**
     * The prefix is the fixed word ClassPojo rather than the class name, and id is printed third
     * instead of last as declared. Unset fields appear as the text null, e.g. "amount = null".
     */
    @Override
    public String toString() {
        return "ClassPojo [mdr = " + mdr + ", amount = " + amount + ", id = " + id + ", refund_fee = " + refund_fee + ", lname = " + lname + ", partial_refund = " + partial_refund + ", trans_fee = " + trans_fee + ", cb_fee = " + cb_fee + ", rr = " + rr + ", total_pay = " + total_pay + ", date = " + date + ", merchant_id = " + merchant_id + ", fname = " + fname + ", sale_id = " + sale_id + "]";
    }

}
