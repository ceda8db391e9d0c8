/*
 * Holds the current game, server and role in one shared instance. Request builders read it and
 * responses such as the VIP check write to it. Every setter replaces null with "", so the getters
 * never hand a null to a param or a key. The two setRoleData forms each overwrite only their own
 * fields. clearRoleData resets everything, including the VIP compliance flag.
 */
package com.welnemex.sdk.core.data.info;

import com.black.tools.log.BlackLog;

/**
 * The current server and role. Getters never return null, because the values go into request
 * params and preference keys.
 */
public class GameRoleInfo {
    private static GameRoleInfo instance;
    private String mGameName = "";
    private String mServerId = "";
    private String mServerName = "";
    private String mOpenServerTime = "";
    private String mRoleId = "";
    private String mRoleName = "";
    private String mRoleLevel = "";
    /**
     * This flag is set only by setRoleVipLevelCompliance; setRoleData leaves it unchanged.
     */
    private boolean mRoleVipLevelCompliance = false;

    private GameRoleInfo() {
    }

    /**
     * The instance is created on the first call and then reused.
     */
    public static GameRoleInfo getInstance() {
        if (instance == null) {
            instance = new GameRoleInfo();
        }
        return instance;
    }

    /** Role report form: leaves the open server time of the server report alone. */
    public void setRoleData(String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        this.mGameName = nonNull(gameName);
        this.mServerId = nonNull(serverId);
        this.mServerName = nonNull(serverName);
        this.mRoleId = nonNull(roleId);
        this.mRoleName = nonNull(roleName);
        this.mRoleLevel = nonNull(roleLevel);
    }

    /** Server report form. */
    public void setRoleData(String gameName, String serverId, String serverName, String openServerTime) {
        // The server form leaves role id, name and level unchanged, so after a server change they
        // keep the previous role's values until the role form is called or the data is cleared.
        this.mGameName = nonNull(gameName);
        this.mServerId = nonNull(serverId);
        this.mServerName = nonNull(serverName);
        this.mOpenServerTime = nonNull(openServerTime);
    }

    public void clearRoleData() {
        mGameName = "";
        mServerId = "";
        mServerName = "";
        mOpenServerTime = "";
        mRoleId = "";
        mRoleName = "";
        mRoleLevel = "";
        // The compliance flag is reset here as well, so a cleared role reads as not compliant.
        mRoleVipLevelCompliance = false;
        BlackLog.showLogI("clearRoleData success!");
    }

    public String getGameName() {
        return mGameName;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getServerName() {
        return mServerName;
    }

    public String getOpenServerTime() {
        return mOpenServerTime;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public boolean getRoleVipLevelCompliance() {
        return mRoleVipLevelCompliance;
    }

    public void setRoleVipLevelCompliance(boolean compliance) {
        this.mRoleVipLevelCompliance = compliance;
    }

    /**
     * Every setRoleData field goes through this null-to-"" step.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
