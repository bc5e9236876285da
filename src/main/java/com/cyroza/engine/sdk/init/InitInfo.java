package com.cyroza.engine.sdk.init;

import java.util.List;
import java.util.Map;

/**
 * 数据初始化信息
 */
public final class InitInfo {
    private String name;
    private String dataPath;
    private List<String> flagFiles;
    private List<String> fileList;
    private Map<String, String> metadata;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public List<String> getFlagFiles() {
        return flagFiles;
    }

    public void setFlagFiles(List<String> flagFiles) {
        this.flagFiles = flagFiles;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    /**
     * @return 已有数据的版本信息，没有时为null
     */
    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }
}
