// Stand-in for the maker's APM SDK: the event names the SDK sends.
package cn.draritro.apm.datasdk;

public enum DataInsideEvent {
	SDK_EVENT_SDK_INIT_OK, SDK_ROLE_LOGIN, SDK_ROLE_ADD, SDK_ROLE_LEVEL
}
