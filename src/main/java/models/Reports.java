package models;

import java.util.ArrayList;

/**
 * The getTransaction reply; data holds its transaction rows.
 */
public class Reports {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }
}
