/*
 * Pairs one integer prize amount with its rank text through plain getters and setters; both start
 * unset, as 0 and null.
 */
package com.NorvoZa.model;

public class WinnerPriceList {
	
	private int priceAmount;
	private String rankText;
	public String getRankText() {
		return rankText;
	}

	public void setRankText(String rankText) {
		this.rankText = rankText;
	}
	public int getPriceAmount() {
		return priceAmount;
	}
	public void setPriceAmount(int priceAmount) {
		this.priceAmount = priceAmount;
	}
	

}
