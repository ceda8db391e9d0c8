package com.welnemex.sdk.core.data.info;

import java.util.List;

/**
 * One menu entry of the strategy station. type "menu" has task tabs (loaded on demand, null until
 * then), type "jump" shows url in a WebView.
 */
public class StrategyStationMenuInfo {
    private String strategyId = "";
    private String strategyName = "";
    private String type = "";
    private String url = "";
    private List<StrategyStationTaskInfo> taskInfoList;

    public StrategyStationMenuInfo() {
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<StrategyStationTaskInfo> getTaskInfoList() {
        return taskInfoList;
    }

    public void setTaskInfoList(List<StrategyStationTaskInfo> taskInfoList) {
        this.taskInfoList = taskInfoList;
    }
}
