/*
 * Groups the request and response types for the strategy station: three requests post the current
 * user and game role, and the matching responses parse the server reply. Each request copies the
 * user id and the role and server fields from the SdkUserInfo and GameRoleInfo singletons at the
 * moment its parameters are built, so those singletons must be filled before a request is sent.
 * StationInitResponse hands its result to the shared StrategyInitInfo singleton. The menu and
 * task-list responses instead parse a top-level data array inside their constructors and keep the
 * result for their getters. The task list can also map each detail icon URL to a file in the app
 * cache directory.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.black.tools.algorithm.Encryption;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.data.info.StrategyInitInfo;
import com.welnemex.sdk.core.data.info.StrategyStationMenuInfo;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyStationEntity {
    private static final String _DATA = "data";
    private static final String _NAME = "name";
    private static final String _LIST = "list";
    private static final String _STRATEGY_ID = "strategy_id";
    private static final String _STRATEGY_NAME = "strategy_name";
    private static final String _TYPE = "type";
    private static final String _URL = "url";
    /**
     * Key for the id of each task entry; the task-list parser stores it through setId.
     */
    private static final String _ID = "strategy_class_id";

    /**
     * Keys read from each object inside a task's detail list.
     */
    private static final String _ICON_URL = "icon_url";
    private static final String _TITLE = "title";
    private static final String _CONTENT = "content";
    private static final String _LABEL = "label";
    private static final String _STATUS = "status";

    public static class StationInitRequest extends BaseEntity.Request {
        public StationInitRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // Values come from the singletons when this runs, not when the request was
            // constructed, so building early sends whatever role data was set at that time.
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            params.put("open_server_time", GameRoleInfo.getInstance().getOpenServerTime());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getStrategyInitUrl();
        }
    }

    public static class StationInitResponse extends BaseEntity.Response {
        public StationInitResponse(String response) {
            super(response);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // Missing keys fall back to an empty type and a role level of -1, and both values are
            // passed to StrategyInitInfo in a single call.
            String openType = data.optString("type", "");
            int roleLevel = data.optInt("role_level", -1);
            StrategyInitInfo.getInstance().setStrategyInitData(openType, roleLevel);
        }
    }

    public static class StationMenuRequest extends BaseEntity.Request {
        public StationMenuRequest(Context context) {
            super(context);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            params.put("open_server_time", GameRoleInfo.getInstance().getOpenServerTime());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getStrategyMenuUrl();
        }
    }

    public static class StationMenuResponse extends BaseEntity.Response {
        /**
         * Both lists start empty, so the getters return a non-null list even when parsing adds
         * nothing.
         */
        private ArrayList<StrategyStationMenuInfo> stationMenuList = new ArrayList<>();
        private List<String> labelList = new ArrayList<>();

        /**
         * mContext is stored first, then the array is parsed here because parseDataJSON is left
         * empty for this type. The call sits in the constructor body, after super() and the field
         * initializers have run, so the initializers cannot wipe the lists it fills.
         */
        public StationMenuResponse(Context context,String response){
            super(response);
            this.mContext = context;
            parseDataJSONArray();
        }

        public StationMenuResponse(String rawResponse) {
            super(rawResponse);
            parseDataJSONArray();
        }

        public List<String> getLabelList() {
            return labelList;
        }

        public ArrayList<StrategyStationMenuInfo> getStationMenuList() {
            return stationMenuList;
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // the data is an array, handled by parseDataJSONArray
        }

        /**
         * Re-reads the whole raw response, since the payload is an array under data plus a
         * separate label_data array. Nothing is added unless isSuccess() reports true.
         */
        protected void parseDataJSONArray() {
            try {
                if (isSuccess()) {
                    JSONObject rootJson = new JSONObject(getRawResponse());
                    // getJSONArray throws when data is missing or is not an array. The throw jumps
                    // to the catch below, so label_data is then never read.
                    JSONArray dataArray = rootJson.getJSONArray(_DATA);
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            if (stationMenuList == null) {
                                stationMenuList = new ArrayList<>();
                            }
                            JSONObject data = dataArray.getJSONObject(i);
                            // Each menu field becomes an empty string when its key is absent, so
                            // menu entries never carry null fields from parsing.
                            String strategyId = data.optString(_STRATEGY_ID,"");
                            String strategyName = data.optString(_STRATEGY_NAME,"");
                            String type = data.optString(_TYPE,"");
                            String url = data.optString(_URL,"");
                            StrategyStationMenuInfo menuInfo = new StrategyStationMenuInfo();
                            menuInfo.setStrategyId(strategyId);
                            menuInfo.setStrategyName(strategyName);
                            menuInfo.setType(type);
                            menuInfo.setUrl(url);
                            stationMenuList.add(menuInfo);
                        }
                    }
                    // label_data is read only after all menu entries have been added. If it is
                    // missing, the exception leaves the menu list filled and the label list empty.
                    JSONArray labelArray = rootJson.getJSONArray("label_data");
                    if (labelArray != null && labelArray.length() >0){
                        if (labelList == null){
                            labelList = new ArrayList<>();
                        }
                        for (int i =0;i<labelArray.length();i++){
                            labelList.add(labelArray.getString(i));
                        }
                    }

                }
            } catch (JSONException e) {
                // A parse error is only printed; the response keeps whatever entries were added
                // before it.
                e.printStackTrace();
            }
        }
    }

    public static class StationTaskListRequest extends BaseEntity.Request {
        private String strategyId;

        /**
         * strategyId selects which strategy's child menu is fetched; it is sent as strategy_id.
         */
        public StationTaskListRequest(Context context, String strategyId) {
            super(context);
            this.strategyId = strategyId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // Same user and role fields as the other station requests, with the chosen strategy_id
            // added in front.
            params.put(_STRATEGY_ID, strategyId);
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            params.put("open_server_time", GameRoleInfo.getInstance().getOpenServerTime());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getStrategyChildMenuUrl();
        }
    }

    public static class TaskListResponse extends BaseEntity.Response {
        /**
         * Assigned by parseDataJSONArray on every parse, replacing any earlier list.
         */
        private ArrayList<StrategyStationTaskInfo> taskInfos;

        /**
         * mContext must be set before parsing, because each detail's cache file is derived from
         * it. When mContext is null at parse time, every targetFile is null.
         */
        public TaskListResponse(Context mContext, String rawResponse) {
            super(rawResponse);
            this.mContext = mContext;
            parseDataJSONArray();
        }

        public TaskListResponse(String rawResponse) {
            super(rawResponse);
            parseDataJSONArray();
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
        }

        private void parseDataJSONArray() {
            try {
                // Created before the success check and before anything can throw, so getTaskInfos
                // returns an empty list, never null, when the call failed or data is empty.
                taskInfos = new ArrayList<>();
                if (isSuccess()) {
                    JSONObject rootJson = new JSONObject(getRawResponse());
                    JSONArray dataArray = rootJson.getJSONArray(_DATA);
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject data = dataArray.getJSONObject(i);
                            StrategyStationTaskInfo info = new StrategyStationTaskInfo();
                            // Task id comes from strategy_class_id and the name from name, each
                            // defaulting to an empty string.
                            String id = data.optString(_ID,"");
                            info.setId(id);
                            String strategyName = data.optString(_NAME,"");
                            info.setName(strategyName);
                            // optJSONArray yields null when list is absent or not an array, and
                            // the task then gets an empty detail list instead of failing.
                            JSONArray detailArray = data.optJSONArray(_LIST);
                            BlackLog.showLogD("parseDataJSONArray info name:"+info.getName());
                            ArrayList<StrategyStationTaskInfo.StrategyStationTaskDetail> detailList = new ArrayList<>();
                            if (detailArray != null && detailArray.length() > 0) {
                                for (int j = 0; j < detailArray.length(); j++) {
                                    JSONObject detailJson = detailArray.getJSONObject(j);
                                    StrategyStationTaskInfo.StrategyStationTaskDetail detail = new StrategyStationTaskInfo.StrategyStationTaskDetail();

                                    String iconUrl = detailJson.optString(_ICON_URL,"");
                                    detail.setIconUrl(iconUrl);
                                    String title = detailJson.optString(_TITLE,"");
                                    detail.setTitle(title);
                                    String content = detailJson.optString(_CONTENT,"");
                                    detail.setContent(content);
                                    String label = detailJson.optString(_LABEL,"");
                                    detail.setLabel(label);
                                    // The file name is Encryption.encodeMD5 of the icon URL inside
                                    // the cache directory. Details with identical icon_url values
                                    // therefore point at the same File.
                                    File targetFile = mContext != null ? new File(mContext.getCacheDir(), Encryption.encodeMD5(iconUrl)) : null;
                                    detail.setTargetFile(targetFile);
                                    detailList.add(detail);
                                }
                            }
                            info.setList(detailList);
                            // A task is added only after all its details parse. If detail j
                            // throws, the current task is dropped, while tasks added earlier stay
                            // in taskInfos.
                            taskInfos.add(info);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        public ArrayList<StrategyStationTaskInfo> getTaskInfos() {
            return taskInfos;
        }

        /**
         * Replaces the parsed list outright; later getTaskInfos calls return the list passed here.
         */
        public void setTaskInfos(ArrayList<StrategyStationTaskInfo> taskInfos) {
            this.taskInfos = taskInfos;
        }
    }
}
