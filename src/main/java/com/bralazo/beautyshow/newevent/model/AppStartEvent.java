/*
 * An appStart event carrying a start type and a source code, sent under dotted funContent keys.
 * Building one also records the current time as the app show time.
 */
package com.bralazo.beautyshow.newevent.model;

import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.newevent.annotation.EventParam;

public class AppStartEvent extends Event {
    /**
     * converParam uses this key instead of the field name and reads the value through getFunType.
     */
    @EventParam(key = "funContent.funType")
    String funType;
    @EventParam(key = "funContent.content")
    String funContent;

    public AppStartEvent(String funType, String content){
        super("appStart");
        this.funType = funType;
        this.funContent = content;
        AppSettings.setAppShowTime(System.currentTimeMillis());

    }

    public String getFunType() {
        return funType;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    public String getFunContent() {
        return funContent;
    }

    public void setFunContent(String funContent) {
        this.funContent = funContent;
    }
}
