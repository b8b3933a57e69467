/*
 * Read-only offer: id, duration, title, description and points have getters only, so an offer
 * cannot be changed from outside once loaded.
 */
package com.NorvoZa.model;

import java.io.Serializable;

/**
 * One membership offer; Serializable because MemberShip holds it.
 */
public class MembershipData implements Serializable {

	private int id;
	private int duration;
	private String description;
	private String title;
	private int points;

	public int getId() {
		return id;
	}

	public int getDuration() {
		return duration;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public int getPoints() {
		return points;
	}
}
