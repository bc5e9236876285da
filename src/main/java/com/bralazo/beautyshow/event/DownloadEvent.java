/*
 * Carries a name with a progress and a total, all set once by the constructor.
 */
package com.bralazo.beautyshow.event;

public class DownloadEvent {
    String name;

    /**
     * The position argument is stored in progress, so getProgress returns what was passed as
     * position.
     */
    public DownloadEvent(String name,int position,int total) {
        this.name = name;
        this.progress = position;
        this.total = total;
    }
    int progress;
    int total;

    public int getProgress() {
        return progress;
    }
    public String getName() {
        return name;
    }
    public int getTotal() {
        return total;
    }
}
