/*
 * Mutable bean for one wallet transaction entry. It holds a name and photo, points, price, payment
 * ids and status, a type, a payfrom code, a membership id, a creation time as a long and a
 * message. Fields are private and reached only through getters and setters that store values
 * unchanged, with no checks.
 */
package com.NorvoZa.model;

public class WalletList {
	private String firstName;
	private String photo;
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	private int id;
	private int transactionType;
	private int points;
	private String transactionid;
	private String paymenttransactionid;
	private int paymentstatus;
	/**
	 * Held as a long with no conversion in this class; its unit depends on whoever fills it.
	 */
	private long createddate;
	/**
	 * Capitalised field name, but bean tools reading getPrice and setPrice still see the property
	 * as price.
	 */
	private float Price;
	private int payfrom;
	private int membershipid;
	private String messageText;
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}
	public int getPoints() {
		return points;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public String getTransactionid() {
		return transactionid;
	}
	public void setTransactionid(String transactionid) {
		this.transactionid = transactionid;
	}
	public String getPaymenttransactionid() {
		return paymenttransactionid;
	}
	public void setPaymenttransactionid(String paymenttransactionid) {
		this.paymenttransactionid = paymenttransactionid;
	}
	public int getPaymentstatus() {
		return paymentstatus;
	}
	public void setPaymentstatus(int paymentstatus) {
		this.paymentstatus = paymentstatus;
	}
	public long getCreateddate() {
		return createddate;
	}
	public void setCreateddate(long createddate) {
		this.createddate = createddate;
	}
	public float getPrice() {
		return Price;
	}
	/**
	 * The parameter differs from the field only in case, so the bare name reaches the field
	 * without a this qualifier.
	 */
	public void setPrice(float price) {
		Price = price;
	}
	public int getPayfrom() {
		return payfrom;
	}
	public void setPayfrom(int payfrom) {
		this.payfrom = payfrom;
	}
	public int getMembershipid() {
		return membershipid;
	}
	public void setMembershipid(int membershipid) {
		this.membershipid = membershipid;
	}
	public String getMessageText() {
		return messageText;
	}
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
}
