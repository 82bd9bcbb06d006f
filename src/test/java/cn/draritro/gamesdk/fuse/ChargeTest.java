/*
 * Robolectric tests of the charge flow: the order request to the server, caching of the order,
 * media reports, and the timed polling that keeps or drops a cached order. Helpers read the cache
 * from MediaOrderDbUtils, reports from TouTiaoSdk, requests from the server and poll answers from
 * the media_report log, while tick moves the main looper's clock so that delayed polls run.
 */
package cn.draritro.gamesdk.fuse;

import static cn.draritro.fuse.channel.ChannelManager.calls;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.fuse.media.CacheOrderInfo;
import cn.draritro.gamesdk.fuse.media.MediaOrderDbUtils;
import media.sdk.TouTiaoSdk;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ChargeTest extends SdkTestBase {
	/**
	 * Builds a fixed order; with ok set it waits until the SDK marks the info's state true,
	 * otherwise it returns at once so the test can check toasts.
	 */
	KKKGameChargeInfo charge(int amount, boolean ok) throws Exception {
		final KKKGameChargeInfo i = new KKKGameChargeInfo();
		i.setAmount(amount);
		i.setRate(10);
		i.setServerName("s1");
		i.setServerId("1");
		i.setRoleId("r1");
		i.setRoleLevel("5");
		i.setLastMoney("0");
		i.setVipLevel("1");
		i.setCallbackURL("http://cb");
		i.setProductName("元宝");
		sdk.charge(main, i);
		if (ok) {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return i.isState();
				}
			});
		}
		return i;
	}

	static CacheOrderInfo cached() {
		List<CacheOrderInfo> l = MediaOrderDbUtils.queryAllData(RuntimeEnvironment.getApplication());
		// Only the first cached row is looked at; null means the cache is empty.
		return l.isEmpty() ? null : l.get(0);
	}

	static String report(String code) {
		for (String r : TouTiaoSdk.reports) {
			// The trailing space keeps code 100 from matching a report that starts with 1003.
			if (r.startsWith(code + " ")) {
				return r;
			}
		}
		return null;
	}

	static Map<String, String> lastGot(String route) {
		List<Map<String, String>> l = server.got(route);
		// Throws if the route got no request, since index -1 would be read.
		return l.get(l.size() - 1);
	}

	/** Waits for n polling answers (n > 0), or for the report and the order to leave the cache. */
	void waitFor(final int n, final String code) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				int a = 0;
				for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("media_report")) {
					a += l.msg.startsWith("status: ") ? 1 : 0;
				}
				// For example, waitFor(0, "1004") ignores the poll count and returns once a 1004
				// report exists and the cache is empty.
				return n > 0 ? a == n : report(code) != null && cached() == null;
			}
		});
	}

	static void tick(int minutes) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
	}

	@Test
	public void chargeOrdersCachesReportsPollsAndCallsChannel() throws Exception {
		startAndLogin();
		KKKGameChargeInfo i = charge(60, true);
		assertEquals("60", lastGot("order").get("amount"));
		assertEquals("r1", lastGot("order").get("role_id"));
		assertEquals(32, i.getOrderSign().length());
		assertEquals(server.url() + "notify", i.getChannelNotifyUrl());
		assertEquals(i.getOrderId(), cached().getOrderId());
		// On the default channel the SDK gets the order id from the server and never calls the
		// channel's getOrderId.
		assertTrue(calls.contains("charge") && !calls.contains("getOrderId"));
		tick(1);
		waitFor(1, null);
		assertEquals(i.getOrderId(), lastGot("order/query").get("order_id"));
		// One minute in, the first poll has run, and its time, 1, is saved on the cached order.
		assertEquals(1, cached().getLastQueryTime());
		waitForLog("TouTiaoSdk", "1003 ");
		assertTrue(report("1003").contains(i.getOrderId()));
	}

	@Test
	public void channel9OrdersThroughChannel() throws Exception {
		startAndLogin();
		sdk.platformChannelId = 9;
		int n = server.got("order").size();
		KKKGameChargeInfo i = charge(6, true);
		// On channel 9 the channel supplies the order id before charge, yet the server still gets
		// exactly one order request.
		assertTrue(calls.indexOf("getOrderId") >= 0 && calls.indexOf("getOrderId") < calls.indexOf("charge"));
		assertEquals(n + 1, server.got("order").size());
		assertEquals(i.getOrderId(), cached().getOrderId());
	}

	@Test
	public void chargeMistakesAreToasted() throws Exception {
		startAndLogin();
		int n = server.got("order").size();
		KKKGameChargeInfo i = charge(-1, false);
		waitForToast("金额错误");
		assertTrue(ShadowToast.showedToast("Amount 不能小于0"));
		CommonBackLoginInfo.getInstance().reset();
		charge(6, false);
		assertEquals("用户信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(i.isState());
		// Exactly one of the two attempts reached the server's order route, and neither reached
		// the channel or the cache.
		assertEquals(n + 1, server.got("order").size());
		assertFalse(calls.contains("charge"));
		assertNull(cached());
	}

	@Test
	public void paidOrderIsDroppedAndReported() throws Exception {
		startAndLogin();
		KKKGameChargeInfo i = charge(6, true);
		server.markPaid(i.getOrderId());
		tick(3);
		waitFor(0, "1004");
		assertTrue(report("1004").contains(i.getOrderId()));
	}

	@Test
	public void unpaidOrderIsKeptUntilThe15thMinute() throws Exception {
		startAndLogin();
		charge(6, true);
		tick(14);
		waitFor(3, null);
		// Three polls fit in 14 minutes and leave a saved time of 7; the fourth, at minute 15,
		// drops the order without a 1004 report.
		assertEquals(7, cached().getLastQueryTime());
		tick(1);
		waitFor(4, null);
		assertNull(cached());
		assertNull(report("1004"));
	}

	@Test
	public void cachedOrderResumesFromSavedProgress() throws Exception {
		// The saved progress on this row makes the first poll after start save time 7 within 4
		// minutes; no poll follows in the next 7, and the one after a further minute sees the
		// order paid.
		MediaOrderDbUtils.insertData(RuntimeEnvironment.getApplication(), new CacheOrderInfo("old1", "6", "0", 2, 3));
		startAndLogin();
		tick(4);
		assertEquals(7, cached().getLastQueryTime());
		tick(7);
		assertEquals(7, cached().getLastQueryTime());
		server.markPaid("old1");
		tick(1);
		waitFor(0, "1004");
	}

	@Test
	public void destroyPausesPolling() throws Exception {
		startAndLogin();
		charge(6, true);
		int q = cached().getLastQueryTime();
		controller.pause().stop().destroy();
		tick(15);
		// Destroying the activity stops polling, so the saved time stays the same through 15
		// minutes.
		assertEquals(q, cached().getLastQueryTime());
	}
}
