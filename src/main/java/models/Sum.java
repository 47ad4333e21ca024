/*
 * Empty Serializable class; it can ride in an Intent extra but holds nothing.
 */
package models;

import java.io.Serializable;

public class Sum implements Serializable {
}
