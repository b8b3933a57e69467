/*
 * Which lower or upper bound a number picker sets, for age, height, weight and income.
 */
package com.NorvoZa.enumeration;

public enum NumberPickerType {
	AGE_FROM,AGE_TO,HEIGHT_FROM,HEIGHT_TO,WEIGHT_FROM,WEIGHT_TO,INCOME_FROM,INCOME_TO;
}
