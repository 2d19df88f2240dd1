/*
 * Stand-in for the U8 channel SDK, which can't be had here: what one payment asks for.
 */
package com.u8.sdk;

/**
 * Holds one payment's fields through setters alone; only toString reads them back, as a single
 * line of name=value pairs.
 */
public class PayParams {
	private String orderID;
	private String extension;
	private String productId;
	private String productName;
	private String productDesc;
	private int price;
	private int buyNum;
	private String roleId;
	private String roleName;
	private String payNotifyUrl;

	public void setOrderID(String orderID) { this.orderID = orderID; }
	public void setExtension(String extension) { this.extension = extension; }
	public void setProductId(String productId) { this.productId = productId; }
	public void setProductName(String productName) { this.productName = productName; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public void setPrice(int price) { this.price = price; }
	public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }

	@Override
	public String toString() {
		return "orderID=" + orderID + " productId=" + productId + " productName=" + productName
				+ " productDesc=" + productDesc + " price=" + price + " buyNum=" + buyNum
				+ " roleId=" + roleId + " roleName=" + roleName + " payNotifyUrl=" + payNotifyUrl
				+ " extension=" + extension;
	}
}
