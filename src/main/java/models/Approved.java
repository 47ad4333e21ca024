/*
 * Serializable holder pairing an untyped ArrayList with a Sum; setters store the given references
 * without copying.
 */
package models;

import java.io.Serializable;
import java.util.ArrayList;

public class Approved implements Serializable{
	private ArrayList data;
	private Sum sum;

	public ArrayList getData() {
		return data;
	}

	public void setData(ArrayList data) {
		this.data = data;
	}

	public Sum getSum() {
		return sum;
	}

	public void setSum(Sum sum) {
		this.sum = sum;
	}

	
}
