package models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A batch of payment records, passed to BatchListActivity as the "batch" extra.
 */
public class Batch implements Serializable {

    private ArrayList<Records> records;

    public ArrayList<Records> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<Records> records) {
        this.records = records;
    }
}
