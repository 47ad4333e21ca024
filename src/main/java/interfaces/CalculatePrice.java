/*
 * Callback contract receiving an InvoiceItem together with its int list position.
 */
package interfaces;

import models.InvoiceItem;

public interface CalculatePrice {
    void calculatePrice(InvoiceItem invoiceItem,int position);
}
