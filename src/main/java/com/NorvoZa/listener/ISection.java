/*
 * Serializable interface for entries that can report whether they are a section.
 */
package com.NorvoZa.listener;

import java.io.Serializable;

public interface ISection extends Serializable {
    boolean isSection();
}
