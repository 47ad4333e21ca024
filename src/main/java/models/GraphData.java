/*
 * Holds eight String values named Approved, Chargeback, Declined, Failed, PartialRefund, PreAuth,
 * Refund and Void. Each value is written by its setter and read back unchanged by its getter, and
 * a new instance has all eight null.
 */
package models;

import java.io.Serializable;

public class GraphData implements Serializable {

    /**
     * Bean tools name properties after the getters, not after these capitalized fields:
     * getPartialRefund gives partialRefund and getVoid gives void. In expressions inside this
     * class, the name Void means this field rather than java.lang.Void.
     */
    private String Approved,Chargeback,Declined,Failed,PartialRefund,PreAuth,Refund,Void;

    public String getVoid() {
        return Void;
    }

    public void setVoid(String aVoid) {
        Void = aVoid;
    }

    public String getApproved() {
        return Approved;
    }

    public void setApproved(String approved) {
        Approved = approved;
    }

    public String getFailed() {
        return Failed;
    }

    public void setFailed(String failed) {
        Failed = failed;
    }

    public String getChargeback() {
        return Chargeback;
    }

    public void setChargeback(String chargeback) {
        Chargeback = chargeback;
    }

    public String getDeclined() {
        return Declined;
    }

    public void setDeclined(String declined) {
        Declined = declined;
    }

    public String getRefund() {
        return Refund;
    }

    public void setRefund(String refund) {
        Refund = refund;
    }

    public String getPartialRefund() {
        return PartialRefund;
    }

    public void setPartialRefund(String partialRefund) {
        PartialRefund = partialRefund;
    }

    public String getPreAuth() {
        return PreAuth;
    }

    public void setPreAuth(String preAuth) {
        PreAuth = preAuth;
    }

    @Override
    public String toString() {
        // Lists Void first rather than in declaration order, and any value never set prints as
        // null.
        return "ClassPojo [Void = "+Void+", Approved = "+Approved+", Failed = "+Failed+", Chargeback = "+Chargeback+", Declined = "+Declined+", Refund = "+Refund+", PartialRefund = "+PartialRefund+", PreAuth = "+PreAuth+"]";
    }
}
