/*
 * Lists channel method names. ChannelInvoker looks each method up by the constant's exact name, so
 * renaming a constant breaks that reflective call.
 */
package cn.draritro.gamesdk.base.entity;

public enum ChannelFunctionName {
	attachBaseContext, initApplication, getChannelVersion, getChannelName, init,
	extendFunctionExecute, login, reLogin, charge, getOrderId, hasExitView, showExitView,
	roleCreate, roleLogin, roleLevelUpdate, showPersonView, onActivityResult, onPause, onResume,
	onRestart, onStart, onStop, onNewIntent, onDestroy, initWelcomeActivity
}
