/*
 * Getters only over seven String fields; nothing in this class fills them. Unlike Batch, it is not
 * Serializable.
 */
package models;

/**
 * The logged-in user, read from the "data" object of the login reply.
 */
public class User {

    private String id;
    private String fname;
    private String lname;
    private String email;
    private String phone;
    private String username;
    /**
     * Kept as the raw string; no set of allowed values is checked here.
     */
    private String type;

    public String getId() {
        return id;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsername() {
        return username;
    }

    public String getType() {
        return type;
    }
}
