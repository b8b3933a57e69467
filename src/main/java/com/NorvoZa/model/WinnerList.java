/*
 * Groups contest results: a prize amount, three WinnerUserList slots for the first, second and
 * third positions, a list of Winners and a list of winnersTest. Each field is private with a plain
 * getter and setter. Nothing in this class links the position slots to the lists, so each is
 * filled independently.
 */
package com.NorvoZa.model;

import java.util.List;

public class WinnerList {

	private int priceAmount;
	/**
	 * Field and accessor names keep the postition spelling, which bean-style tools use for the
	 * property names too.
	 */
	private WinnerUserList firstPostition;
	private WinnerUserList secondPostition;
	private WinnerUserList thirdPostition;
	private List<Winners> winnerList;
	private List<winnersTest> winnerListAndroidTest;
	public int getPriceAmount() {
		return priceAmount;
	}
	public void setPriceAmount(int priceAmount) {
		this.priceAmount = priceAmount;
	}
	
	public WinnerUserList getFirstPostition() {
		return firstPostition;
	}
	public void setFirstPostition(WinnerUserList firstPostition) {
		this.firstPostition = firstPostition;
	}
	public WinnerUserList getSecondPostition() {
		return secondPostition;
	}
	public void setSecondPostition(WinnerUserList secondPostition) {
		this.secondPostition = secondPostition;
	}
	public WinnerUserList getThirdPostition() {
		return thirdPostition;
	}
	public void setThirdPostition(WinnerUserList thirdPostition) {
		this.thirdPostition = thirdPostition;
	}
	public List<Winners> getWinnerList() {
		return winnerList;
	}
	public void setWinnerList(List<Winners> winnerList) {
		this.winnerList = winnerList;
	}
	public List<winnersTest> getWinnerListAndroidTest() {
		return winnerListAndroidTest;
	}

	public void setWinnerListAndroidTest(List<winnersTest> winnerListAndroidTest) {
		this.winnerListAndroidTest = winnerListAndroidTest;
	}


}
