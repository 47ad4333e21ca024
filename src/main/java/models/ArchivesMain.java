/*
 * An empty class with no fields or methods; it carries no data.
 */
package models;

public class ArchivesMain {
}
