/*
 * Plain data holder for a task tab and its detail entries: the tab has an id, a name, a status
 * string and a list of details, and each detail has an icon url, title, content text, label, an
 * optional local file and a completed flag. String fields start as "" so their getters return
 * non-null until a setter is given null. The list and targetFile start null. Setters store
 * references as given, so a caller that keeps the list it passed in sees the same object that
 * getList returns.
 */
package com.welnemex.sdk.core.data.info;

import java.io.File;
import java.util.List;

/**
 * A task tab of the strategy station (id, name, details) and, towards the game, a label-status
 * record (id = label, status "0" open / "1" completed).
 */
public class StrategyStationTaskInfo {
    private String id = "";
    private String name = "";
    private String status = "";
    /**
     * Null until setList runs, so callers must check for null before iterating.
     */
    private List<StrategyStationTaskDetail> list;

    public StrategyStationTaskInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<StrategyStationTaskDetail> getList() {
        return list;
    }

    public void setList(List<StrategyStationTaskDetail> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // The detail list is left out, so logging a tab prints only its id, name and status.
        return "StrategyStationTaskInfo{id='" + id + "', name='" + name + "', status='" + status + "'}";
    }

    public static class StrategyStationTaskDetail {
        private String iconUrl = "";
        private String title = "";
        private String content = "";
        private String label = "";
        /**
         * Null by default; nothing here checks that the file exists.
         */
        private File targetFile;
        /**
         * Stays false until setCompleted(true). Nothing here keeps it in step with the parent
         * tab's status string.
         */
        private boolean completed = false;

        public StrategyStationTaskDetail() {
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public File getTargetFile() {
            return targetFile;
        }

        public void setTargetFile(File targetFile) {
            this.targetFile = targetFile;
        }

        public boolean isCompleted() {
            return completed;
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }
    }
}
