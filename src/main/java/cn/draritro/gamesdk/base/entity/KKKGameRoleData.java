/*
 * Holds a game role's details as plain string fields with getters and setters. RoleUiTask passes
 * it to a debug toast, which builds its text through toString.
 */
package cn.draritro.gamesdk.base.entity;

public class KKKGameRoleData {
	private String roleId, roleName, roleLevel, userMoney, vipLevel, roleCTime, serverId, serverName;

	public String getRoleId() { return roleId; }
	public void setRoleId(String v) { roleId = v; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String v) { roleName = v; }
	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String v) { roleLevel = v; }
	public String getUserMoney() { return userMoney; }
	public void setUserMoney(String v) { userMoney = v; }
	public String getVipLevel() { return vipLevel; }
	public void setVipLevel(String v) { vipLevel = v; }
	public String getRoleCTime() { return roleCTime; }
	public void setRoleCTime(String v) { roleCTime = v; }
	public String getServerId() { return serverId; }
	public void setServerId(String v) { serverId = v; }
	public String getServerName() { return serverName; }
	public void setServerName(String v) { serverName = v; }

	/**
	 * Lists every field in declaration order. Null fields print as the text "null", because string
	 * concatenation turns null into that text.
	 */
	@Override
	public String toString() {
		return "KKKGameRoleData{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", userMoney=" + userMoney + ", vipLevel=" + vipLevel + ", roleCTime=" + roleCTime
				+ ", serverId=" + serverId + ", serverName=" + serverName + "}";
	}
}
