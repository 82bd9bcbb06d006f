/*
 * Carries the data for one charge, or payment, request as plain private fields with getters and
 * setters. Nothing here checks or converts the values. Numeric and text fields are only stored and
 * returned. Only amount, rate and productName feed derived text: Utils.getDes multiplies amount by
 * rate and appends productName.
 */
package cn.draritro.gamesdk.base.entity;

public class KKKGameChargeInfo {
	/**
	 * Utils.getDes multiplies these two as ints before turning the result into text, so for
	 * example amount 6 and rate 10 give 60.
	 */
	private int amount, rate;
	/**
	 * Defaults to false until setState is called.
	 */
	private boolean state;
	/**
	 * All of these are stored exactly as given and start as null. Utils.getDes reads productName
	 * and appends it to the amount-times-rate number, so a null name appears as the text "null".
	 */
	private String serverName, serverId, roleId, roleLevel, sociaty, lastMoney,
			vipLevel, callbackURL, productName, productId, productIdCp, des,
			uid, orderId, orderSign, channelNotifyUrl, callBackInfo, callBackInfoCP, msg;

	public int getAmount() { return amount; }
	public void setAmount(int v) { amount = v; }
	public int getRate() { return rate; }
	public void setRate(int v) { rate = v; }
	public boolean isState() { return state; }
	public void setState(boolean v) { state = v; }
	public String getServerName() { return serverName; }
	public void setServerName(String v) { serverName = v; }
	public String getServerId() { return serverId; }
	public void setServerId(String v) { serverId = v; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String v) { roleId = v; }
	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String v) { roleLevel = v; }
	public String getSociaty() { return sociaty; }
	public void setSociaty(String v) { sociaty = v; }
	public String getLastMoney() { return lastMoney; }
	public void setLastMoney(String v) { lastMoney = v; }
	public String getVipLevel() { return vipLevel; }
	public void setVipLevel(String v) { vipLevel = v; }
	public String getCallbackURL() { return callbackURL; }
	public void setCallbackURL(String v) { callbackURL = v; }
	public String getProductName() { return productName; }
	public void setProductName(String v) { productName = v; }
	public String getProductId() { return productId; }
	public void setProductId(String v) { productId = v; }
	public String getProductIdCp() { return productIdCp; }
	public void setProductIdCp(String v) { productIdCp = v; }
	public String getDes() { return des; }
	public void setDes(String v) { des = v; }
	public String getUid() { return uid; }
	public void setUid(String v) { uid = v; }
	public String getOrderId() { return orderId; }
	public void setOrderId(String v) { orderId = v; }
	public String getOrderSign() { return orderSign; }
	public void setOrderSign(String v) { orderSign = v; }
	public String getChannelNotifyUrl() { return channelNotifyUrl; }
	public void setChannelNotifyUrl(String v) { channelNotifyUrl = v; }
	public String getCallBackInfo() { return callBackInfo; }
	public void setCallBackInfo(String v) { callBackInfo = v; }
	public String getCallBackInfoCP() { return callBackInfoCP; }
	public void setCallBackInfoCP(String v) { callBackInfoCP = v; }
	public String getMsg() { return msg; }
	public void setMsg(String v) { msg = v; }
}
