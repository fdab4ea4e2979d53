/*
 * Role data kept as ordered string pairs. The typed setters convert values to text under fixed
 * keys, and getMapUserExtraData hands out the live map, which ExtraDataTask copies before adding
 * userId.
 */
package com.melredor.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 游戏角色数据，所有字段都以字符串放在一个 Map 中提交
 */
public class MLUserExtraData {
    /**
     * Insertion order is kept, so toString and iteration follow the order in which keys were first
     * set. Setting a key again replaces its value without moving it.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Returns the live map, not a copy, so the caller's changes show up here.
     */
    public Map<String, String> getMapUserExtraData() {
        return params;
    }

    public void setDataType(int dataType) {
        setParam("dataType", String.valueOf(dataType));
    }

    public void setServerID(String serverId) {
        setParam("serverId", serverId);
    }

    public void setServerName(String serverName) {
        setParam("serverName", serverName);
    }

    public void setRoleID(String roleId) {
        setParam("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        setParam("roleName", roleName);
    }

    public void setRoleCTime(String roleCTime) {
        setParam("roleCTime", roleCTime);
    }

    public void setRoleLevel(String roleLevel) {
        setParam("roleLevel", roleLevel);
    }

    public void setMoneyNum(int moneyNum) {
        setParam("moneyNum", String.valueOf(moneyNum));
    }

    @Override
    public String toString() {
        return "MLUserExtraData" + params;
    }
}
