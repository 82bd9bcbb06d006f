/*
 * Holds app update settings, which Utils.setAppUpdateInfo saves to preferences as JSON.
 */
package cn.draritro.gamesdk.base.entity;

public class AppUpdate {
	public int is_auto_cfg, task_id, is_update, update_type;
	public String title, content, update_url;
}
