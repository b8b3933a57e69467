/*
 * Mutable holder for one menu row: both the label and the selection flag have setters.
 */
package com.NorvoZa.model;

/**
 * One row of the drawer menu.
 */
public class Sliding {

	private String menu;
	private boolean isSelected;

	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
