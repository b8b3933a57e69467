package com.NorvoZa.model;

/**
 * One city row of the city list.
 */
public class City {

	private int cityId;
	private String cityName;
	private String stateName;

	public int getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getStateName() {
		return stateName;
	}
}
