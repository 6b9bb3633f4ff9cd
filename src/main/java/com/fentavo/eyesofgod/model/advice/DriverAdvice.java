/*
 * Serializable per-driver bundle of Advice entries for one date, holding driver display data,
 * payment status text, an unread count and two flags for whether its child list is expanded and
 * whether its date is shown. Both flags start false in the constructor.
 */
package com.fentavo.eyesofgod.model.advice;

import java.io.Serializable;
import java.util.ArrayList;

public class DriverAdvice implements Serializable {

	private ArrayList<Advice> adviceList;
	private String driverName; // 司机姓名
	private String driverImg; // 司机头像
	private String theDate; // 日期
	private String isPay; // 是否付款
	/**
	 * Stored separately from adviceList; nothing here recomputes it from the entries' read flags.
	 */
	private int noReadNum; // 未读条数
	/**
	 * Read with isOpenChild() and written with setIsOpenChild, so the getter and setter names
	 * differ in form.
	 */
	private boolean isOpenChild; // 是否展开
	private boolean isShowDate; // 是否显示日期
	private String title;
	
	public DriverAdvice(){
		isOpenChild = false;
		isShowDate = false;
	}
	
	public ArrayList<Advice> getAdviceList() {
		return adviceList;
	}

	public String getDriverImg() {
		return driverImg;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getIsPay() {
		return isPay;
	}

	public int getNoReadNum() {
		return noReadNum;
	}

	public String getTheDate() {
		return theDate;
	}

	public String getTitle() {
		return title;
	}

	public boolean isOpenChild() {
		return isOpenChild;
	}

	public boolean isShowDate() {
		return isShowDate;
	}

	public void setAdviceList(ArrayList<Advice> adviceList) {
		this.adviceList = adviceList;
	}

	public void setDriverImg(String driverImg) {
		this.driverImg = driverImg;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	
	public void setIsOpenChild(boolean isOpenChild) {
		this.isOpenChild = isOpenChild;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public void setIsShowDate(boolean isShowDate) {
		this.isShowDate = isShowDate;
	}

	public void setNoReadNum(int noReadNum) {
		this.noReadNum = noReadNum;
	}

	public void setTheDate(String theDate) {
		this.theDate = theDate;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
}
