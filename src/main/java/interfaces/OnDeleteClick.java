/*
 * Callback taking a user ID string; FragmentUserManagement routes it to deletion.
 */
package interfaces;

public interface OnDeleteClick {
    void deleteClick(String user_id);
}
