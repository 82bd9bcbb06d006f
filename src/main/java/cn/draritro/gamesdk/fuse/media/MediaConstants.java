/*
 * Maps media event names to the integer codes used for reporting, from init (1000) to life_recycle
 * (1008).
 */
package cn.draritro.gamesdk.fuse.media;

import java.util.HashMap;
import java.util.Map;

public class MediaConstants {

    /**
     * Filled once in the static block below; looking up an unknown name returns null.
     */
    public static final Map<String, Integer> eventMap = new HashMap<>();

    static {
        eventMap.put("init", 1000);
        eventMap.put("active", 1001);
        eventMap.put("register", 1002);
        eventMap.put("order", 1003);
        eventMap.put("order_success", 1004);
        eventMap.put("create_role", 1005);
        eventMap.put("role_upgrade", 1006);
        eventMap.put("second_stay", 1007);
        eventMap.put("life_recycle", 1008);
    }
}
