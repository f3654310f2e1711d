/*
 * Holds the app's custom permission name as a string constant.
 */
package com.pribevan.jmf;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.pribevan.jmf.permission.JPUSH_MESSAGE";
  }
}
