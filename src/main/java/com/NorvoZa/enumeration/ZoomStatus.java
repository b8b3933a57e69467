/*
 * Two zoom modes, by number or by email, with no extra data.
 */
package com.NorvoZa.enumeration;

public enum ZoomStatus {
	
    ZOOM_NUMBER,
    ZOOM_EMAIL
}
