package com.bralazo.beautyshow.toponad;

import java.util.ArrayList;

import com.bralazo.beautyshow.config.AppConstants;

/**
 * 广告开关配置类
 */
public class AdSwitches {
    private static AdSwitches instance;
    // 获取单例对象的公共方法，使用 synchronized 关键字确保在多线程环境中创建单例实例的线程安全性。
    // 如果单例对象不存在，则创建一个。最后，返回单例对象。
    public static synchronized AdSwitches getInstance() {
        if (instance == null) {
            instance = new AdSwitches();
        }
        return instance;
    }
    // 检查广告总开关是否开启。
    public boolean isAdEnabled() {
        return(1==AppConstants.sizeThree);
    }
    /**
     * @return 如果总开关开启且 stateThree 为 1，则返回 true，否则返回 false。
     */
    public boolean isInterstitialEnabled() {
        return isAdEnabled() && 1==AppConstants.stateThree;
    }
    /**
     * @return 如果总开关开启且 stateFour 为 1，则返回 true，否则返回 false。
     */
    public boolean isRewardEnabled() {
        return isAdEnabled() && 1==AppConstants.stateFour;
    }
    /**
     * @return 如果总开关开启且 maxCount 大于 0，则返回 true，否则返回 false。
     */
    public boolean hasMaxCount(){
        return isAdEnabled() && AppConstants.maxCount>0;
    }
    public int getMaxCount(){
        return AppConstants.maxCount;
    }
    public boolean hasMinCount(){
        return isAdEnabled() && AppConstants.minCount>0;
    }
    public int getMinCount(){
        return AppConstants.minCount;
    }
    public boolean hasDefaultCount(){
        return isAdEnabled() && AppConstants.defaultCount>0;
    }
    public int getDefaultCount(){
        return AppConstants.defaultCount;
    }
    public boolean hasRetryLimit(){
        return isAdEnabled() && AppConstants.retryLimit>0;
    }
    public boolean isStartModeEnabled(){
        return isAdEnabled() && 1==AppConstants.startMode;
    }
    // 解析以逗号分隔的整数列表，解析失败时返回已解析的部分
    public ArrayList<Integer> getIdList(){
        ArrayList<Integer> idList= new ArrayList<>();
        if(!AppConstants.ringIndexList.isEmpty() && AppConstants.ringIndexList.contains(",")){
            try {
                String[] list=AppConstants.ringIndexList.split(",");
                for (String id:list){
                    idList.add(Integer.valueOf(id));
                }
            }catch (Exception e){
            }
        }
        return idList;
    }
    public boolean isSortModeEnabled(){
        return isAdEnabled() && 1==AppConstants.sortMode;
    }
    public boolean isSpanSizeEnabled(){
        return isAdEnabled() && 1==AppConstants.spanSize;
    }
    public boolean hasSpanSize(){
        return isAdEnabled() && AppConstants.spanSize>0;
    }
    public int getDurationMs(){
        return AppConstants.durationMs;
    }
    public boolean hasStateOne(){
        return isAdEnabled() && AppConstants.stateOne>0;
    }
    public boolean isStateTwoEnabled(){
        return isAdEnabled() && 1==AppConstants.stateTwo;
    }
}
