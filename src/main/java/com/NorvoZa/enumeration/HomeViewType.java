/*
 * Two kinds of home view, single and group, with no extra data.
 */
package com.NorvoZa.enumeration;

public enum HomeViewType {
	SINGLE,
	GROUP}
