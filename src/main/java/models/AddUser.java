/*
 * Holds one user row's id, names, contact, email and status as Strings behind getters only;
 * nothing in this class sets them.
 */
package models;

/**
 * One row of the show_user reply.
 */
public class AddUser {

    private String id;
    private String fname;
    private String lname;
    private String contact;
    private String email;
    private String status;

    public String getId() {
        return id;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }
}
