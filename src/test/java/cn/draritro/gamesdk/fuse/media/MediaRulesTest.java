/*
 * Runs the media-report flow on the app started by SdkTestBase and checks which event codes the
 * two media SDK report lists collect, what the server recorded, and how the stored unique device
 * id behaves. The reports arrive asynchronously, so each check first waits for a code to appear in
 * a list's string form.
 */
package cn.draritro.gamesdk.fuse.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.fuse.SdkTestBase;
import java.util.List;
import java.util.concurrent.Callable;
import media.sdk.*;
import org.junit.*;

public class MediaRulesTest extends SdkTestBase {
	/**
	 * These are the same list objects as the static report fields, so tt.clear() below also
	 * empties the list the SDK appends to.
	 */
	List<String> tt = TouTiaoSdk.reports, gdt = GdtActionSdk.reports;

	/**
	 * Waits until the string form of o contains s. This is a substring match, so a code also
	 * matches when its entry carries parameters, as in "1001 null".
	 */
	void in(final Object o, final String s) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return o.toString().contains(s);
			}
		});
	}

	@Test
	public void reportsAndDeviceId() throws Exception {
		startAndLogin();
		in(tt, "1001");
		in(tt, "1002");
		assertEquals("1000 null", tt.get(0));
		String ud = MediaTrackUtils.getUniqueDevice(main);
		assertEquals(ud, server.got("media/report").get(1).get("unique_device"));
		MediaTrackImpl h = (MediaTrackImpl) MediaTrackImpl.getMediaTrackHandler(main);
		// onActive runs while the plugin's field is empty, and the field is set to "held" right
		// after. Once 1001 is reported again, the assert checks that the field still holds "held"
		// and that the stored id is still ud.
		h.plugin.uniqueDevice = "";
		h.onActive(main);
		h.plugin.uniqueDevice = "held";
		tt.clear();
		in(tt, "1001");
		assertEquals("held" + ud, h.plugin.uniqueDevice + MediaTrackUtils.getUniqueDevice(main));
	}

	@Test
	public void gdtSecondStay() throws Exception {
		start();
		in(tt, "1001");
		MediaTrackUtils.setInitTimestamp(main, "0||2000-01-01");
		// Changes the 3KWAN_MEDIA_PLUGIN meta-data in Robolectric's package info for the app
		// before the next two onActive calls.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("com.tordanor.app").applicationInfo.metaData.putInt("3KWAN_MEDIA_PLUGIN", 2);
		MediaTrackImpl.getMediaTrackHandler(main).onActive(main);
		in(gdt, "1007");
		MediaTrackImpl.getMediaTrackHandler(main).onActive(main);
		in(gdt, "1001");
		assertEquals("[1007 null, 1001 null]", gdt.toString());
	}

	@Test
	public void realEvent() throws Exception {
		server.setRealEvent("create_role", 1004);
		startAndLogin();
		in(tt, "1001");
		in(tt, "1002");
		tt.clear();
		sdk.roleCreate(main, new KKKGameRoleData());
		in(tt, "1004");
		// The replace strips the role suffix from each entry, so "1003 {role_id=null, level=null}"
		// becomes "1003". Only the role-create report keeps its parameters, because of the real
		// event set on the server at the start.
		assertEquals("[1000, 1001, 1002, 1003, 1004 {real_event=1004}]", tt.toString().replace(" {role_id=null, level=null}", ""));
	}
}
