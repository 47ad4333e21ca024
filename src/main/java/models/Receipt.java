/*
 * An empty class with no fields or methods of its own.
 */
package models;

public class Receipt {
}
