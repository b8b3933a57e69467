/*
 * Links one prize amount to the list of WinnerUserList entries that share it; WinnerList keeps a
 * list of these, and the setter stores the given list reference.
 */
package com.NorvoZa.model;

import java.util.List;

public class Winners {

	private int priceAmount;
	private List<WinnerUserList> winnerUserList;

	public int getPriceAmount() {
		return priceAmount;
	}

	public void setPriceAmount(int priceAmount) {
		this.priceAmount = priceAmount;
	}

	public List<WinnerUserList> getWinnerUserList() {
		return winnerUserList;
	}

	public void setWinnerUserList(List<WinnerUserList> winnerUserList) {
		this.winnerUserList = winnerUserList;
	}
}
