/*
 * Bare holder of three integer ids and one option name, all public.
 */
package com.NorvoZa.model;

public class Values {

	public int ParameterId;
	public int OptionId;
	public int SelectOptid;
	public String OptionName;
	
}
