/*
 * Event whose funId is "appInstall", with no fields of its own.
 */
package com.bralazo.beautyshow.newevent.model;

public class AppInstallEvent extends Event {


  public AppInstallEvent(){
      super("appInstall");
  }

}
