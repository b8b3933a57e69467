/*
 * Declares one custom permission name as a constant inside a nested permission class.
 */
package com.NorvoZa;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.NorvoZa.permission.JPUSH_MESSAGE";
  };
}
