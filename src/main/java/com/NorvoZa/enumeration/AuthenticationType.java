/*
 * Two ways of authenticating, by number or by email.
 */
package com.NorvoZa.enumeration;

public enum AuthenticationType {
	BY_NUMBER,
	BY_EMAIL
}
