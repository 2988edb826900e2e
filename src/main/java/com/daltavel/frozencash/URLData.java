/*
 * Holds one submitted link with its review state and earned points.
 */
package com.daltavel.frozencash;

class URLData {
  private String url;
  private int accepted, earn;
  public int getEarn() { return earn; }
  public String getUrl() { return url; }
  public int getAccepted() { return accepted; }
}
