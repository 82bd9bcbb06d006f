/*
 * Connects game lifecycle hooks to one media plugin built at construction, and for most hooks asks
 * a server first whether, and what, to report. The server-gated hooks are active, register, order,
 * order success, role creation and role upgrade. Each posts an event through MediaReportRequest
 * and adopts the reply's unique_device only while the plugin has none. It then reports a fixed
 * code through plugin.invokeReport, except that the order and role hooks hand a reply's
 * event_detail to handleControlEvent instead. onActive also tracks the first-active day through
 * handlerFirstStay and isSecondStay, which run in that order, and may start a five-minute task
 * that replays events the server lists.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.ScheduledWorker;
import cn.draritro.gamesdk.fuse.ChannelCallback;
import cn.draritro.gamesdk.fuse.media.plugins.BaseMediaPlugin;
import cn.draritro.gamesdk.fuse.media.plugins.GdtActionPlugin;
import cn.draritro.gamesdk.fuse.media.plugins.KuaiShouPlugin;
import cn.draritro.gamesdk.fuse.media.plugins.TouTiaoPlugin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaTrackImpl implements MediaTrackHandler {

    /**
     * May be null if initMediaPlugin returns null, so each hook that uses it checks first. The
     * response callbacks also write its uniqueDevice and enable_active, so this object holds state
     * across hooks.
     */
    BaseMediaPlugin plugin = null;
    /**
     * Day of the first activation in yyyy-MM-dd form, loaded by handlerFirstStay from the stored
     * record. It stays empty through the very first activation, because that branch only writes
     * the record.
     */
    private String firstActiveDay = "";

    /**
     * First character of the stored record: "0" until an activation on a later day is seen, then
     * "1". isSecondStay flips it once.
     */
    private String lifeTime = "";


    /**
     * The media host is initialized through MediaTrackUtils before the plugin id is read from the
     * context and the plugin is built for it.
     */
    private MediaTrackImpl(Context context) {
        MediaTrackUtils.initMediaHost(context);
        int pluginId = MediaTrackUtils.getPluginId(context);
        plugin = MediaPluginManager.getInstance().initMediaPlugin(context, pluginId);
    }

    /**
     * Each call builds a new instance with its own firstActiveDay and lifeTime, and nothing here
     * caches one.
     */
    public static MediaTrackHandler getMediaTrackHandler(Context context) {
        return new MediaTrackImpl(context);
    }

    @Override
    public void onInit(Context context) {

        if (plugin != null) {
            MediaLog.d("onInit");
            // Reported straight to the plugin with no server round trip and no extras.
            plugin.invokeReport(context, 1000, null);
        } else {
            MediaLog.d("plugin is not initialization");
        }

    }

    @Override
    public void onActive(final Context context) {
        if (plugin != null) {
            MediaLog.d("onActive");
            // Sends the current uniqueDevice, which may be empty before one is assigned.
            // Everything after depends on the reply, handled asynchronously in onResponse.
            MediaReportRequest.reqApiEventReport(context, plugin.getPluginName(), "active", plugin.uniqueDevice, null, new IRequestCallback() {
                @Override
                public void onResponse(ResultInfo response) {
                    try {
                        // A reply that is not a JSON object throws here and lands in the catch, so
                        // nothing at all is reported for it.
                        JSONObject obj = new JSONObject(response.data);

                        if (obj.has("unique_device")) {
                            // A uniqueDevice already held is kept; only an empty one is replaced
                            // by the server's value and persisted.
                            if (!TextUtils.isEmpty(plugin.uniqueDevice)) {
                                //已有唯一id时不重新赋值
                            } else {
                                plugin.uniqueDevice = obj.getString("unique_device");
                                MediaTrackUtils.setUniqueDevice(context, plugin.uniqueDevice);
                                MediaLog.d("unique_device : " + plugin.uniqueDevice);
                            }
                        }

                        // event == 1 gates the activation report. Any other value or a missing key
                        // sets enable_active to false, which onOrderSuccess later reads.
                        if (obj.has("event") && obj.getInt("event") == 1) {
                            plugin.enable_active = true;
                            // Must run before isSecondStay, because it loads firstActiveDay and
                            // lifeTime, which isSecondStay compares with today.
                            handlerFirstStay(context);
                            // isSecondStay is evaluated first and persists its flip for every
                            // plugin type. Only a GdtActionPlugin then reports 1007, on the first
                            // activation dated after the recorded day. Every other case reports
                            // 1001.
                            if (isSecondStay(context) && plugin instanceof GdtActionPlugin) {
                                plugin.invokeReport(context, 1007, null);
                            } else {
                                plugin.invokeReport(context, 1001, null);
                            }
                        } else {
                            plugin.enable_active = false;
                        }

                        //是否允许服务端控制
                        if (obj.has("server_control") && obj.getInt("server_control") == 1) {
                            MediaLog.d("start server control scheduled worker");
                            // A new worker is created on each such reply, so each reply with
                            // server_control == 1 adds its own polling task.
                            invokeServerControlTrack(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            MediaLog.d("plugin is not initialization");
        }
    }

    @Override
    public void onRegister(final Context context) {
        if (plugin != null) {
            MediaLog.d("onRegister");
            // Handles unique_device the same way as onActive. Here only the event flag matters: 1
            // reports 1002, and anything else reports nothing.
            MediaReportRequest.reqApiEventReport(context, plugin.getPluginName(), "register", plugin.uniqueDevice, null, new IRequestCallback() {
                @Override
                public void onResponse(ResultInfo response) {
                    try {
                        JSONObject obj = new JSONObject(response.data);

                        if (obj.has("unique_device")) {
                            if (!TextUtils.isEmpty(plugin.uniqueDevice)) {
                                //已有唯一id时不重新赋值
                            } else {
                                plugin.uniqueDevice = obj.getString("unique_device");
                                MediaTrackUtils.setUniqueDevice(context, plugin.uniqueDevice);
                            }

                        }

                        if (obj.has("event") && obj.getInt("event") == 1) {
                            plugin.invokeReport(context, 1002, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            MediaLog.d("plugin is not initialization");
        }

    }

    @Override
    public void onOrder(final Context context, final Map<String, String> data) {
        if (plugin != null) {
            MediaLog.d("onOrder");
            // The body carries only amount and order_id, each an empty string when missing from
            // data. A null data throws inside the try, so an empty object is sent.
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                if (data.containsKey("amount")) {
                    obj.put("amount", data.get("amount"));
                } else {
                    obj.put("amount", "");
                }
                if (data.containsKey("order_id")) {
                    obj.put("order_id", data.get("order_id"));
                } else {
                    obj.put("order_id", "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            MediaReportRequest.reqApiEventReport(context, plugin.getPluginName(), "order", plugin.uniqueDevice, obj, new IRequestCallback() {
                @Override
                public void onResponse(ResultInfo response) {
                    try {
                        JSONObject obj = new JSONObject(response.data);
                        if (obj.has("unique_device")) {
                            if (!TextUtils.isEmpty(plugin.uniqueDevice)) {
                                //已有唯一id时不重新赋值
                            } else {
                                plugin.uniqueDevice = obj.getString("unique_device");
                                MediaTrackUtils.setUniqueDevice(context, plugin.uniqueDevice);
                            }

                        }

                        if (obj.has("event") && obj.getInt("event") == 1) {

                            // getJSONObject throws rather than returning null for a non-object
                            // value, so a malformed event_detail ends in the catch and nothing is
                            // reported. With a valid one, the server's real_event and fields
                            // replace 1003 and the caller's data.
                            if (obj.has("event_detail") && obj.getJSONObject("event_detail") != null) {
                                JSONObject event_params = obj.getJSONObject("event_detail");
                                handleControlEvent(context, event_params, data);
                            } else {
                                plugin.invokeReport(context, 1003, data);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            MediaLog.d("plugin is not initialization");
        }
    }

    @Override
    public void onOrderSuccess(final Context context, final Map<String, String> data) {

        if (plugin != null) {
            MediaLog.d("onOrderSuccess");

            // Builds the same amount and order_id body as onOrder, with the same empty-string
            // defaults.
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                if (data.containsKey("amount")) {
                    obj.put("amount", data.get("amount"));
                } else {
                    obj.put("amount", "");
                }
                if (data.containsKey("order_id")) {
                    obj.put("order_id", data.get("order_id"));
                } else {
                    obj.put("order_id", "");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            MediaReportRequest.reqApiEventReport(context, plugin.getPluginName(), "order_success", plugin.uniqueDevice, obj, new IRequestCallback() {
                @Override
                public void onResponse(ResultInfo response) {
                    try {
                        JSONObject obj = new JSONObject(response.data);
                        if (obj.has("unique_device")) {
                            if (!TextUtils.isEmpty(plugin.uniqueDevice)) {
                                //已有唯一id时不重新赋值
                            } else {
                                plugin.uniqueDevice = obj.getString("unique_device");
                                MediaTrackUtils.setUniqueDevice(context, plugin.uniqueDevice);
                            }

                        }

                        // As in onOrder, a present event_detail takes precedence and the fixed
                        // code below is not reported.
                        if (obj.has("event") && obj.getInt("event") == 1) {
                            if (obj.has("event_detail") && obj.getJSONObject("event_detail") != null) {
                                JSONObject event_params = obj.getJSONObject("event_detail");
                                handleControlEvent(context, event_params, data);
                            } else {
                                //快手/头条未激活时先补报前置事件
                                if (!plugin.enable_active) {
                                    if (plugin instanceof KuaiShouPlugin || plugin instanceof TouTiaoPlugin) {
                                        MediaLog.d("触发了付费成功事件,快手/头条特殊处理 ");
                                        plugin.enable_active = true;
                                        plugin.invokeReport(context, 1000, data);
                                        plugin.invokeReport(context, 1001, data);
                                        plugin.invokeReport(context, 1002, data);
                                        plugin.invokeReport(context, 1003, data);
                                    }
                                }
                                plugin.invokeReport(context, 1004, data);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } else {
            MediaLog.d("plugin is not initialization");
        }


    }

    @Override
    public void onLifeRecycle(Context context, Map<String, String> extras) {
        if (plugin != null) {
            MediaLog.d("onLifeRecycle");
            // Forwarded straight to the plugin as 1008 with the caller's extras, with no server
            // call.
            plugin.invokeReport(context, 1008, extras);
        } else {
            MediaLog.d("plugin is not initialization");
        }
    }


    @Override
    public void onRoleCreate(final Context context, final Map<String, String> data) {
        if (plugin != null) {
            MediaLog.d("onRoleCreate");
            // Only role_id is sent, defaulting to an empty string. The reply is handled like
            // onOrder's, with 1005 as the fixed code.
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                if (data.containsKey("role_id")) {
                    obj.put("role_id", data.get("role_id"));
                } else {
                    obj.put("role_id", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            MediaReportRequest.reqApiEventReport(context, plugin.getPluginName(), "create_role", plugin.uniqueDevice, obj, new IRequestCallback() {
                @Override
                public void onResponse(ResultInfo response) {
                    try {
                        JSONObject obj = new JSONObject(response.data);
                        if (obj.has("unique_device")) {
                            if (!TextUtils.isEmpty(plugin.uniqueDevice)) {
                                //已有唯一id时不重新赋值
                            } else {
                                plugin.uniqueDevice = obj.getString("unique_device");
                                MediaTrackUtils.setUniqueDevice(context, plugin.uniqueDevice);
                            }

                        }

                        if (obj.has("event") && obj.getInt("event") == 1) {
                            if (obj.has("event_detail") && obj.getJSONObject("event_detail") != null) {
                                JSONObject event_params = obj.getJSONObject("event_detail");
                                handleControlEvent(context, event_params, data);
                            } else {
                                plugin.invokeReport(context, 1005, data);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            MediaLog.d("plugin is not initialization");
        }
    }

    @Override
    public void onRoleUpgrade(final Context context, final Map<String, String> data) {

        if (plugin != null) {
            MediaLog.d("onRoleUpgrade");
            // Sends role_id and level, each an empty string when absent. The reply is handled like
            // onOrder's, with 1006 as the fixed code.
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                if (data.containsKey("role_id")) {
                    obj.put("role_id", data.get("role_id"));
                } else {
                    obj.put("role_id", "");
                }

                if (data.containsKey("level")) {
                    obj.put("level", data.get("level"));
                } else {
                    obj.put("level", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            MediaReportRequest.reqApiEventReport(context, plugin.getPluginName(), "role_upgrade", plugin.uniqueDevice, obj, new IRequestCallback() {
                @Override
                public void onResponse(ResultInfo response) {
                    try {
                        JSONObject obj = new JSONObject(response.data);
                        if (obj.has("unique_device")) {
                            if (!TextUtils.isEmpty(plugin.uniqueDevice)) {
                                //已有唯一id时不重新赋值
                            } else {
                                plugin.uniqueDevice = obj.getString("unique_device");
                                MediaTrackUtils.setUniqueDevice(context, plugin.uniqueDevice);
                            }

                        }

                        if (obj.has("event") && obj.getInt("event") == 1) {
                            if (obj.has("event_detail") && obj.getJSONObject("event_detail") != null) {
                                JSONObject event_params = obj.getJSONObject("event_detail");
                                handleControlEvent(context, event_params, data);
                            } else {
                                plugin.invokeReport(context, 1006, data);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } else {
            MediaLog.d("plugin is not initialization");
        }

    }


    @Override
    public void executeOrderPolling(Context context, ChannelCallback channelCallback, CacheOrderInfo.CacheOrderCallback callback) {
        // Creates or opens the order database before querying it. Each cached order is polled
        // separately, and an exception for one order is caught so the rest still start. The plugin
        // is not used, so this runs even without one.
        MediaOrderDbUtils.createDB(context);
        MediaLog.d("开始轮询缓存在db中的订单信息");
        List<CacheOrderInfo> cacheOrderInfos = MediaOrderDbUtils.queryAllData(context);
        for (CacheOrderInfo info : cacheOrderInfos) {
            MediaLog.d("缓存订单号 : " + info.getOrderId() + " 开始轮询");
            try {
                PollingUtils.getInstance().executePolling(context, info, channelCallback, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object extendFunction(Context context, Map<String, String> data, Object extraInfo) {
        // Returns null for every input.
        return null;
    }

    @Override
    public boolean pluginEnable(Context context, String id) {
        // Reports every id as disabled.
        return false;
    }


    /**
     * The stored record reads lifeTime, then "||", then the day. On first use nothing is stored,
     * so "0||" plus today is written and both fields stay empty. Later, substring(3) skips the
     * digit and both bars to get the day, and substring(0, 1) takes the digit. SimpleDateFormat
     * uses the device's default time zone, so "today" follows the local date.
     */
    final void handlerFirstStay(Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String day = sdf.format(new Date().getTime());
        String initDay = "";
        // Reads the stored record twice, once to test for emptiness and once to parse it.
        if (TextUtils.isEmpty(MediaTrackUtils.getInitDay(context))) {
            MediaLog.d("首次激活,将日志记录到sp中...initDay : " + day);
            MediaTrackUtils.setInitTimestamp(context, "0||" + day);
        } else {
            initDay = MediaTrackUtils.getInitDay(context);
            firstActiveDay = initDay.substring(3);
            lifeTime = initDay.substring(0, 1);
            MediaLog.d("非首次激活,读取sp中记录的日期...firstActiveDay : " + firstActiveDay + " , lifeTime : " + lifeTime);
        }

        MediaLog.d("active day : " + day + " , first active day : " + firstActiveDay);

    }

    /**
     * True at most once per stored record: on a day other than firstActiveDay while lifeTime is
     * "0", it writes "1||" plus the first day and flips lifeTime, so later calls return false. On
     * the first activation both fields are empty, so "0".equals(lifeTime) fails and it returns
     * false.
     */
    final boolean isSecondStay(Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String day = sdf.format(new Date().getTime());
        MediaLog.d("day : " + day + " , first active day : " + firstActiveDay + " , lifeTime : " + lifeTime);
        if (!day.equals(firstActiveDay) && "0".equals(lifeTime)) {
            lifeTime = "1";
            MediaTrackUtils.setInitTimestamp(context, "1||" + firstActiveDay);
            return true;
        } else {
            return false;
        }
    }

    //每5分钟向服务端轮询需要补报的事件
    final void invokeServerControlTrack(final Context context) {
        // One worker thread runs the polls. The arguments 5, 5 and MINUTES give the delay and the
        // rate.
        ScheduledWorker worker = new ScheduledWorker(1);
        worker.invokeAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Reads plugin on every run, so a later change to uniqueDevice is picked up by the
                // next poll.
                MediaReportRequest.reqApiReportPolling(context, plugin.getPluginName(), plugin.uniqueDevice, new IRequestCallback() {
                    @Override
                    public void onResponse(ResultInfo response) {
                        try {
                            JSONObject obj = new JSONObject(response.data);
                            // Each entry names its code through MediaConstants.eventMap, and its
                            // event_params become string extras. A missing key or empty list
                            // reports nothing, and a malformed entry aborts the rest of that batch
                            // through the catch.
                            if (obj.has("events")) {
                                JSONArray events = obj.getJSONArray("events");
                                if (events.length() == 0) {
                                    return;
                                }
                                for (int i = 0; i < events.length(); i++) {
                                    JSONObject event = events.getJSONObject(i);
                                    JSONObject event_params = event.getJSONObject("event_params");
                                    Map<String, String> extra = json2Map(event_params);
                                    plugin.invokeReport(context, MediaConstants.eventMap.get(event.getString("event")), extra);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 5, 5, TimeUnit.MINUTES);
    }

    /**
     * real_event stays 0 when the key is absent or zero, and 0 is still passed to invokeReport.
     * For 1004 on KuaiShouPlugin or TouTiaoPlugin, 1000 through 1003 are back-filled with the
     * caller's data regardless of enable_active, unlike in onOrderSuccess. The final report's
     * extras are every field of event_detail, not data. For example,
     * {"real_event":1005,"role_id":"7"} reports 1005 with real_event "1005" and role_id "7".
     */
    final void handleControlEvent(Context context, JSONObject event_detail, Map<String, String> data) {
        try {
			int real_event = 0;
			if(event_detail.has("real_event") && event_detail.getInt("real_event") != 0){
				real_event = event_detail.getInt("real_event");
			}
			if (real_event == 1004) {
				if (plugin instanceof KuaiShouPlugin || plugin instanceof TouTiaoPlugin) {
					MediaLog.d("触发了付费成功事件,快手/头条特殊处理");
					plugin.enable_active = true;
					plugin.invokeReport(context, 1000, data);
					plugin.invokeReport(context, 1001, data);
					plugin.invokeReport(context, 1002, data);
					plugin.invokeReport(context, 1003, data);
				}
			}
            Map<String, String> extra = json2Map(event_detail);
            plugin.invokeReport(context, real_event, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each value is turned into text by string concatenation, so numbers become digits, nested
     * objects their JSON text and JSON null the string "null". If an exception occurs partway, the
     * entries copied so far are returned.
     */
    final Map<String, String> json2Map(JSONObject obj) {
        Iterator<String> iter = obj.keys();
        Map<String, String> extra = new HashMap<>();
        try {
            while (iter.hasNext()) {
                String key = iter.next();
                String value = obj.get(key) + "";
                MediaLog.d("key : " + key);
                MediaLog.d("value : " + value);
                extra.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extra;
    }
}
