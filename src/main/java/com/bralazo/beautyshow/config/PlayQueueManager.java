package com.bralazo.beautyshow.config;

import com.bralazo.beautyshow.bean.ResItemSimple;

import java.util.ArrayList;
import java.util.List;

/**
 * The ringtones last handed to the music player, in player order, so a player index can be mapped
 * back to its item. setBellList and setPlayList both replace this one queue; getList and
 * getPlayList both read it.
 */
public class PlayQueueManager {

    private static PlayQueueManager instance;
    private List<ResItemSimple> list = new ArrayList<>();

    private PlayQueueManager() {
    }

    public static synchronized PlayQueueManager getInstance() {
        if (instance == null) {
            instance = new PlayQueueManager();
        }
        return instance;
    }

    public List<ResItemSimple> getList() {
        return list;
    }

    public List<ResItemSimple> getPlayList() {
        return list;
    }

    public void setBellList(List<ResItemSimple> bellList) {
        list = bellList;
    }

    public void setPlayList(List<ResItemSimple> playList) {
        list = playList;
    }
}
