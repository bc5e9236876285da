/*
 * Lazily creates one AdSdkImpl as the shared builder, using double-checked locking on a volatile
 * field. A null application returns null and leaves creation for a later call.
 */
package com.kq.atad.sdk;

import android.app.Application;

import com.kq.atad.common.core.AdSdkImpl;

public class AdSdkHolder {
  private volatile static AdSdkBuilder instance = null;

  public static AdSdkBuilder getInstance(Application application) {
    if (instance == null) {
      synchronized (AdSdkHolder.class) {
        if (instance == null) {
          if (application != null) {
            instance = new AdSdkImpl(application);
          }
        }
      }
    }
    return instance;
  }
}
