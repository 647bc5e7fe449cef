package com.cyvotia.app319867.ads.millennial;

import java.util.Hashtable;

/**
 * This class consists of all the necessary fields required for making a AdRequest.
 * Accordingly when creating a MMAdView, the getApid(), getAdType(), getRefreshInterval(),
 * isReady(), getMetadata() need to be used.
 */
public final class MillennialAdRequest {

  private String apid;

  private String adType;
  /**
   * There is no setter, so every request passes -1 to MMAdView.
   */
  private int refreshInterval = -1;
  /**
   * Stays false until markReady, and nothing resets it.
   */
  private boolean ready = false;
  /**
   * Null until setMetadata. The table is stored and returned by reference, so later changes to it
   * show through.
   */
  private Hashtable metadata;

  /**
   * @return the apid
   */
  public final String getApid() {
    return apid;
  }

  /**
   * @param apid the apid to set
   */
  public final void setApid(String apid) {
    this.apid = apid;
  }

  /**
   * @return the adType
   */
  public final String getAdType() {
    return adType;
  }

  /**
   * @param adType the adType to set
   */
  public final void setAdType(String adType) {
    this.adType = adType;
  }

  /**
   * @return the refreshInterval
   */
  public final int getRefreshInterval() {
    return refreshInterval;
  }

  /**
   * @return the metadata
   */
  public final Hashtable getMetadata() {
    return metadata;
  }

  /**
   * @param metadata the metadata to set
   */
  public final void setMetadata(Hashtable metadata) {
    this.metadata = metadata;
  }

  /**
   * @return the ready
   */
  public final boolean isReady() {
    return ready;
  }

  public final void markReady() {
    this.ready = true;
  }

}
