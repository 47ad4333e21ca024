/*
 * Single-method callback whose only argument is an int position for implementers.
 */
package interfaces;

public interface OnRemoveInvoiceItemClick {
    void removeInvoiceItemClick(int position);
}
