/*
 * Serializable grouping of DriverAdvice entries under one date string, ordered by that string
 * ascending, the reverse of Advice's descending order.
 */
package com.fentavo.eyesofgod.model.advice;

import java.io.Serializable;
import java.util.ArrayList;

public class AdviceDayGroup implements Serializable , Comparable<AdviceDayGroup>{

	private String theDate;
	private ArrayList<DriverAdvice> adviceAndDriver;
	
	@Override
	public int compareTo(AdviceDayGroup another) {
		// Plain text comparison; a null theDate on either side throws NullPointerException.
		return this.theDate.compareTo(another.theDate);
	}
	
	public ArrayList<DriverAdvice> getAdviceAndDriver() {
		return adviceAndDriver;
	}

	public String getTheDate() {
		return theDate;
	}
	
	public void setAdviceAndDriver(ArrayList<DriverAdvice> adviceAndDriver) {
		this.adviceAndDriver = adviceAndDriver;
	}
	
	public void setTheDate(String theDate) {
		this.theDate = theDate;
	}
	
}
