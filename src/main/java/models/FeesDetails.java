/*
 * Plain record of twenty-one String values with getters, setters and a toString that prints every
 * field. Unlike the other models shown, it does not implement Serializable. Every value, including
 * the rates and ticket limits, stays text for callers to parse.
 */
package models;

/**
 * Not Serializable, so Java serialization of this object, alone or inside a serializable holder,
 * throws NotSerializableException.
 */
public class FeesDetails {
    private String mastercard;

    private String return_charge;

    private String transaction;

    private String amex;

    private String discover;

    private String batch_upload;

    private String wire_in;

    private String cb_notification;

    private String id;

    /**
     * The three chargeback values are separate fields rather than a list, so a fourth needs a new
     * field, accessors and a toString entry.
     */
    private String chargeback1;

    private String chargeback2;

    /**
     * Min and max ticket are stored independently; nothing ensures the minimum does not exceed the
     * maximum.
     */
    private String min_ticket;

    private String wire_out;

    private String refund;

    private String setup;

    private String bank;

    private String visa;

    private String merchant_id;

    private String max_ticket;

    /**
     * Reserve rate is text; any arithmetic needs a parse that handles null and non-numeric input.
     */
    private String reserve_rate;

    private String chargeback3;

    public String getMastercard() {
        return mastercard;
    }

    public void setMastercard(String mastercard) {
        this.mastercard = mastercard;
    }

    public String getReturn_charge() {
        return return_charge;
    }

    public void setReturn_charge(String return_charge) {
        this.return_charge = return_charge;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getAmex() {
        return amex;
    }

    public void setAmex(String amex) {
        this.amex = amex;
    }

    public String getDiscover() {
        return discover;
    }

    public void setDiscover(String discover) {
        this.discover = discover;
    }

    public String getBatch_upload() {
        return batch_upload;
    }

    public void setBatch_upload(String batch_upload) {
        this.batch_upload = batch_upload;
    }

    public String getWire_in() {
        return wire_in;
    }

    public void setWire_in(String wire_in) {
        this.wire_in = wire_in;
    }

    public String getCb_notification() {
        return cb_notification;
    }

    public void setCb_notification(String cb_notification) {
        this.cb_notification = cb_notification;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChargeback1() {
        return chargeback1;
    }

    public void setChargeback1(String chargeback1) {
        this.chargeback1 = chargeback1;
    }

    public String getChargeback2() {
        return chargeback2;
    }

    public void setChargeback2(String chargeback2) {
        this.chargeback2 = chargeback2;
    }

    public String getMin_ticket() {
        return min_ticket;
    }

    public void setMin_ticket(String min_ticket) {
        this.min_ticket = min_ticket;
    }

    public String getWire_out() {
        return wire_out;
    }

    public void setWire_out(String wire_out) {
        this.wire_out = wire_out;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getSetup() {
        return setup;
    }

    public void setSetup(String setup) {
        this.setup = setup;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getVisa() {
        return visa;
    }

    public void setVisa(String visa) {
        this.visa = visa;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getMax_ticket() {
        return max_ticket;
    }

    public void setMax_ticket(String max_ticket) {
        this.max_ticket = max_ticket;
    }

    public String getReserve_rate() {
        return reserve_rate;
    }

    public void setReserve_rate(String reserve_rate) {
        this.reserve_rate = reserve_rate;
    }

    public String getChargeback3() {
        return chargeback3;
    }

    public void setChargeback3(String chargeback3) {
        this.chargeback3 = chargeback3;
    }

    /**
     * Prints all twenty-one fields in declaration order under the fixed prefix ClassPojo, with
     * unset values shown as null.
     */
    @Override
    public String toString() {
        return "ClassPojo [mastercard = " + mastercard + ", return_charge = " + return_charge + ", transaction = " + transaction + ", amex = " + amex + ", discover = " + discover + ", batch_upload = " + batch_upload + ", wire_in = " + wire_in + ", cb_notification = " + cb_notification + ", id = " + id + ", chargeback1 = " + chargeback1 + ", chargeback2 = " + chargeback2 + ", min_ticket = " + min_ticket + ", wire_out = " + wire_out + ", refund = " + refund + ", setup = " + setup + ", bank = " + bank + ", visa = " + visa + ", merchant_id = " + merchant_id + ", max_ticket = " + max_ticket + ", reserve_rate = " + reserve_rate + ", chargeback3 = " + chargeback3 + "]";
    }
}
