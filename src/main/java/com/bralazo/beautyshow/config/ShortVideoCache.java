/*
 * Process-wide, in-memory cache of short-video lists, one per feed, plus a change-call list and
 * per-channel lists keyed by channel id. Getters return the live list, which callers change
 * directly; setters replace the reference, so a list fetched before a set keeps the old object.
 * getChannelList creates and stores an empty list for an unknown id, so items added to it are
 * kept.
 */
package com.bralazo.beautyshow.config;

import com.bralazo.beautyshow.bean.ChangeCallBean;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ShortVideoCache {
    private LinkedList<ShortVideoInfoBean> followList = new LinkedList<>();
    private LinkedList<ShortVideoInfoBean> nearbyList = new LinkedList<>();
    private LinkedList<ShortVideoInfoBean> hotList = new LinkedList<>();
    private LinkedList<ShortVideoInfoBean> newestList = new LinkedList<>();
    private LinkedList<ShortVideoInfoBean> recommendList = new LinkedList<>();
    private LinkedList<ShortVideoInfoBean> featuredList = new LinkedList<>();
    private LinkedList<ShortVideoInfoBean> topList = new LinkedList<>();
    private LinkedList<ShortVideoInfoBean> historyList = new LinkedList<>();
    private LinkedList<ChangeCallBean> changeCallList = new LinkedList<>();
    /**
     * Filled lazily by getChannelList or replaced by putChannelList; clearChannelLists removes
     * every entry.
     */
    private Map<Integer, LinkedList<ShortVideoInfoBean>> channelListMap = new HashMap<>();

    private static ShortVideoCache instance;

    /**
     * Double-checked creation; every caller shares the single instance.
     */
    public static ShortVideoCache getInstance() {
        if (instance == null) {
            synchronized (ShortVideoCache.class) {
                if (instance == null) {
                    instance = new ShortVideoCache();
                }
            }
        }
        return instance;
    }

    /**
     * The recommend and featured lists have no setters, so they are changed only through the
     * returned list and emptied in place.
     */
    public LinkedList<ShortVideoInfoBean> getRecommendList() {
        return recommendList;
    }

    public LinkedList<ShortVideoInfoBean> getFeaturedList() {
        return featuredList;
    }

    public LinkedList<ShortVideoInfoBean> getFollowList() {
        return followList;
    }

    public void setFollowList(LinkedList<ShortVideoInfoBean> followList) {
        this.followList = followList;
    }

    public LinkedList<ShortVideoInfoBean> getNearbyList() {
        return nearbyList;
    }

    public void setNearbyList(LinkedList<ShortVideoInfoBean> nearbyList) {
        this.nearbyList = nearbyList;
    }

    public LinkedList<ShortVideoInfoBean> getTopList() {
        return topList;
    }

    public void setTopList(LinkedList<ShortVideoInfoBean> topList) {
        this.topList = topList;
    }

    public LinkedList<ShortVideoInfoBean> getHistoryList() {
        return historyList;
    }

    public LinkedList<ChangeCallBean> getChangeCallList() {
        return changeCallList;
    }

    public LinkedList<ShortVideoInfoBean> getNewestList() {
        return newestList;
    }

    public void setNewestList(LinkedList<ShortVideoInfoBean> newestList) {
        this.newestList = newestList;
    }

    public LinkedList<ShortVideoInfoBean> getHotList() {
        return hotList;
    }

    public void setHotList(LinkedList<ShortVideoInfoBean> hotList) {
        this.hotList = hotList;
    }

    /**
     * Example: the first call for id 5 stores and returns a new empty list; a later call for 5
     * returns that same object with whatever was added to it.
     */
    public LinkedList<ShortVideoInfoBean> getChannelList(int channelId) {
        LinkedList<ShortVideoInfoBean> list;
        if (channelListMap.containsKey(channelId)) {
            list = channelListMap.get(channelId);
        } else {
            list = new LinkedList<>();
            channelListMap.put(channelId, list);
        }
        return list;
    }

    /**
     * Replaces the mapping; a list returned earlier for this id is no longer reachable through the
     * cache.
     */
    public void putChannelList(LinkedList<ShortVideoInfoBean> list, int channelId) {
        channelListMap.put(channelId, list);
    }

    /**
     * Lists already handed out keep their items, but the next getChannelList for any id returns a
     * new empty list.
     */
    public void clearChannelLists() {
        channelListMap.clear();
    }

    /**
     * Empties the current object, which every holder of the reference sees, unlike setFollowList,
     * which swaps in another list.
     */
    public void clearFollowList(){
        followList.clear();
    }

    public void clearNearbyList(){
        nearbyList.clear();
    }

    public void clearNewestList(){
        newestList.clear();
    }

    public void clearRecommendList(){
        recommendList.clear();
    }

    public void clearFeaturedList(){
        featuredList.clear();
    }

    public void clearTopList(){
        topList.clear();
    }

    public void clearChangeCallList(){
        changeCallList.clear();
    }

    public void clearHotList(){
        hotList.clear();
    }

}
