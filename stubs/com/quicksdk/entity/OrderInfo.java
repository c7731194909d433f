// Stand-in for QuickSDK (the channel's sign-in and billing service), which can't be had here.
package com.quicksdk.entity;

public class OrderInfo {
	private String cpOrderID;
	private String goodsName;
	private int count;
	private double amount;
	private String goodsID;
	private String extrasParams;
	private String goodsDesc;

	public void setCpOrderID(String value) {
		cpOrderID = value;
	}

	public String getCpOrderID() {
		return cpOrderID;
	}

	public void setGoodsName(String value) {
		goodsName = value;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setCount(int value) {
		count = value;
	}

	public void setAmount(double value) {
		amount = value;
	}

	public double getAmount() {
		return amount;
	}

	public void setGoodsID(String value) {
		goodsID = value;
	}

	public void setExtrasParams(String value) {
		extrasParams = value;
	}

	public String getExtrasParams() {
		return extrasParams;
	}

	public void setGoodsDesc(String value) {
		goodsDesc = value;
	}
}
