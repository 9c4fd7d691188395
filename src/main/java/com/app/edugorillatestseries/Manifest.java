/*
 * Holds the app's custom permission name as a string constant for lookup.
 */
package com.app.edugorillatestseries;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.app.testseries.globalagricultureacademy.permission.MIPUSH_RECEIVE";
  }
}
