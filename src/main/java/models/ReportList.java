/*
 * Holds one row of 44 String fields, with the same names in the same order as OnHold, through
 * getters and setters that store and return values unchanged. Unlike the other model classes, it
 * does not implement Serializable. Writing an instance with ObjectOutputStream, directly or as a
 * field of a serializable object, therefore throws NotSerializableException. The implicit
 * constructor leaves every field null, and toString prints all of them in declaration order.
 */
package models;

/**
 * Without equals or hashCode overrides, List.contains and HashSet lookups match only the same
 * instance, not a row with equal values.
 */
public class ReportList {

    private String recording;
    private String exp_year;
    private String insight_score;
    private String frt_recording;
    private String state;
    private String hash_id;
    private String card_id;
    private String currency;
    private String city;
    private String refund_req;
    private String recur_time;
    /**
     * The id is a String, so compare ids with equals; == checks only whether both references point
     * to the same object.
     */
    private String id;
    /**
     * Amount is text, so "20.5" and "20.50" are unequal Strings. Compare parsed values instead:
     * BigDecimal.compareTo treats those two as equal, while String.equals does not.
     */
    private String amount;
    private String submitted_through;
    private String cvv;
    private String mode_of_payment;
    private String bank;
    private String merchant_id;
    private String recur;
    private String fname;
    private String zip;
    private String verify_remarks;
    private String lname;
    private String exp_month;
    private String account_number;
    private String routing_number;
    /**
     * Status text is stored as given, with case and spacing left as they are, so "Approved" and
     * "approved" differ under equals.
     */
    private String status;
    private String contact_no;
    private String bank_ref;
    private String status_message;
    /**
     * risk_score and insight_score are separate text fields, and neither is computed from the
     * other here.
     */
    private String risk_score;
    private String transactionGuid;
    private String country;
    private String account_name;
    /**
     * process_date and submitted_on are free-form text. Sorting them as Strings gives date order
     * only if every value uses the same zero-padded, year-first format.
     */
    private String process_date;
    private String product;
    private String ip_address;
    private String card_type;
    private String cheque_number;
    private String email;
    private String address;
    private String hidden;
    private String submitted_on;
    private String l4d;

    /**
     * Getters return the stored value as it is, or null when the setter never ran.
     */
    public String getRecording() {
        return recording;
    }

    /**
     * Setters accept any text, null and empty included, and replace the previous value.
     */
    public void setRecording(String recording) {
        this.recording = recording;
    }

    public String getExp_year() {
        return exp_year;
    }

    public void setExp_year(String exp_year) {
        this.exp_year = exp_year;
    }

    public String getInsight_score() {
        return insight_score;
    }

    public void setInsight_score(String insight_score) {
        this.insight_score = insight_score;
    }

    public String getFrt_recording() {
        return frt_recording;
    }

    public void setFrt_recording(String frt_recording) {
        this.frt_recording = frt_recording;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getHash_id() {
        return hash_id;
    }

    public void setHash_id(String hash_id) {
        this.hash_id = hash_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRefund_req() {
        return refund_req;
    }

    public void setRefund_req(String refund_req) {
        this.refund_req = refund_req;
    }

    public String getRecur_time() {
        return recur_time;
    }

    public void setRecur_time(String recur_time) {
        this.recur_time = recur_time;
    }

    /**
     * Bean introspection turns getId into the property id, and every getter in this class maps
     * back to its field name the same way.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the raw amount text, so parse it before any arithmetic: + on two Strings
     * concatenates, and "5" + "5" is "55".
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSubmitted_through() {
        return submitted_through;
    }

    public void setSubmitted_through(String submitted_through) {
        this.submitted_through = submitted_through;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getMode_of_payment() {
        return mode_of_payment;
    }

    public void setMode_of_payment(String mode_of_payment) {
        this.mode_of_payment = mode_of_payment;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getRecur() {
        return recur;
    }

    public void setRecur(String recur) {
        this.recur = recur;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getVerify_remarks() {
        return verify_remarks;
    }

    public void setVerify_remarks(String verify_remarks) {
        this.verify_remarks = verify_remarks;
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

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getRouting_number() {
        return routing_number;
    }

    public void setRouting_number(String routing_number) {
        this.routing_number = routing_number;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changing status here leaves status_message untouched, so keep the two in step if both are
     * shown.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public String getBank_ref() {
        return bank_ref;
    }

    public void setBank_ref(String bank_ref) {
        this.bank_ref = bank_ref;
    }

    public String getStatus_message() {
        return status_message;
    }

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }

    public String getRisk_score() {
        return risk_score;
    }

    public void setRisk_score(String risk_score) {
        this.risk_score = risk_score;
    }

    /**
     * Returns the identifier text as set; nothing checks its format.
     */
    public String getTransactionGuid() {
        return transactionGuid;
    }

    public void setTransactionGuid(String transactionGuid) {
        this.transactionGuid = transactionGuid;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getProcess_date() {
        return process_date;
    }

    /**
     * Accepts any date text, with no format check.
     */
    public void setProcess_date(String process_date) {
        this.process_date = process_date;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getIp_address() {
        return ip_address;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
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

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getSubmitted_on() {
        return submitted_on;
    }

    public void setSubmitted_on(String submitted_on) {
        this.submitted_on = submitted_on;
    }

    /**
     * Returns l4d unchanged, and the bean property name is l4d as well.
     */
    public String getL4d() {
        return l4d;
    }

    /**
     * Stores the reference directly; String is immutable, so no copy is needed.
     */
    public void setL4d(String l4d) {
        this.l4d = l4d;
    }

    @Override
    public String toString() {
        // Uses the same layout and prefix as OnHold's toString. A new field must be added to this
        // expression by hand or it stays out of the output, and unset fields print as null.
        return "ClassPojo [recording = "+recording+", exp_year = "+exp_year+", insight_score = "+insight_score+", frt_recording = "+frt_recording+", state = "+state+", hash_id = "+hash_id+", card_id = "+card_id+", currency = "+currency+", city = "+city+", refund_req = "+refund_req+", recur_time = "+recur_time+", id = "+id+", amount = "+amount+", submitted_through = "+submitted_through+", cvv = "+cvv+", mode_of_payment = "+mode_of_payment+", bank = "+bank+", merchant_id = "+merchant_id+", recur = "+recur+", fname = "+fname+", zip = "+zip+", verify_remarks = "+verify_remarks+", lname = "+lname+", exp_month = "+exp_month+", account_number = "+account_number+", routing_number = "+routing_number+", status = "+status+", contact_no = "+contact_no+", bank_ref = "+bank_ref+", status_message = "+status_message+", risk_score = "+risk_score+", transactionGuid = "+transactionGuid+", country = "+country+", account_name = "+account_name+", process_date = "+process_date+", product = "+product+", ip_address = "+ip_address+", card_type = "+card_type+", cheque_number = "+cheque_number+", email = "+email+", address = "+address+", hidden = "+hidden+", submitted_on = "+submitted_on+", l4d = "+l4d+"]";
    }
}
