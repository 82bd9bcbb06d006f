/*
 * Robolectric tests of role reporting, real-name prompts, the GM page and phone binding. mine
 * keeps only the server requests that carry the logged-in user id, and prompt runs one
 * PeriodicTask by hand and waits for its answer. checks reads how many tasks the SDK's scheduler
 * holds, and web expects the next started activity to be FuseWebActivity. Both cb and the prompt
 * callback write into got, which any waits on.
 */
package cn.draritro.gamesdk.fuse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import cn.draritro.fuse.channel.ChannelManager;
import cn.draritro.gamesdk.base.entity.*;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.fuse.util.*;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class RoleTest extends SdkTestBase {
	/**
	 * A ten-digit creation time; refusals uses a nine-digit one to trigger the RoleCTime toast.
	 */
	static final String T = "1700000000";
	final List<String> got = new ArrayList<>();
	final ICallback cb = new ICallback() {
		public void onFinished(int code, String msg) {
			got.add("" + code);
		}
	};
	final Callable<Boolean> any = new Callable<Boolean>() {
		public Boolean call() {
			return !got.isEmpty();
		}
	};

	static KKKGameRoleData role(String money, String ctime) {
		KKKGameRoleData r = new KKKGameRoleData();
		r.setRoleId("r1");
		r.setRoleName("战神");
		r.setRoleLevel("5");
		r.setUserMoney(money);
		r.setVipLevel("2");
		r.setRoleCTime(ctime);
		r.setServerId("s1");
		r.setServerName("一区");
		return r;
	}

	List<Map<String, String>> mine(final String route, final int n) throws Exception {
		final List<Map<String, String>> l = new ArrayList<>();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list is rebuilt on every poll, so requests seen on an earlier pass are not
				// counted twice.
				l.clear();
				for (Map<String, String> p : server.got(route)) {
					if (p.containsValue(CommonBackLoginInfo.getInstance().userId)) {
						l.add(p);
					}
				}
				return l.size() >= n;
			}
		});
		return l;
	}

	static void submit(Dialog d, String name, String id) {
		// Children 1 and 2 of the dialog's layout are the name and id fields; the test fails if no
		// view reads '提交'.
		ViewGroup g = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) g.getChildAt(1)).setText(name);
		((EditText) g.getChildAt(2)).setText(id);
		click(d, "提交");
	}

	Dialog prompt() throws Exception {
		got.clear();
		sdk.promptCallback = sdk.new PromptResponseCallback() {
			public void onResponse(ResultInfo i) {
				// super handles the answer first, so any dialog it shows is already up when got
				// receives "p".
				super.onResponse(i);
				got.add("p");
			}
		};
		// run is called directly on the test's thread, so exactly one check happens here.
		new PeriodicTask(sdk).run();
		waitFor(any);
		return latestDialog();
	}

	/** How many checks the SDK's scheduler holds, read from its private fields. */
	int checks() {
		Object w = ReflectionHelpers.getField(sdk, "scheduler");
		// No scheduler yet means no checks.
		return w == null ? 0 : ((List<?>) ReflectionHelpers.getField(w, "futures")).size();
	}

	Intent web() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(FuseWebActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void roles() throws Exception {
		startAndLogin();
		KKKGameRoleData r = role("100", T);
		sdk.roleCreate(main, r);
		mine("role", 2);
		waitForLog("TouTiaoSdk", "1005 ");
		sdk.roleLogin(main, r);
		mine("role", 3);
		sdk.roleLevelUpdate(main, r);
		String t = "";
		for (Map<String, String> p : mine("role", 4)) {
			t += p.get("type");
		}
		// The types read 0 and 1 in either order from roleCreate, then 1 from roleLogin and 2 from
		// roleLevelUpdate.
		assertTrue(t.matches("(01|10)12"));
		Map<String, String> p = mine("role", 4).get(3);
		// The fourth request carries the role's name, money and creation time as given.
		assertEquals("战神100" + T, p.get("role_name") + p.get("user_money") + p.get("role_ctime"));
		assertTrue(ChannelManager.calls.toString().contains("roleCreate, roleLogin, roleLevelUpdate"));
		waitForLog("TouTiaoSdk", "1006 ");
		// With n of 0, mine returns at once with whatever has arrived; create_role must come
		// before role_upgrade.
		assertTrue(mine("media/report", 0).toString().matches("(?s).*=create_role.*=role_upgrade.*"));
		assertTrue(showedToast("角色上报：" + r));
		for (String e : "add login level".split(" ")) {
			waitForLog("Avenger", "onEvent sdk_role_" + e);
		}
	}

	@Test
	public void refusals() throws Exception {
		start();
		sdk.roleLogin(main, role("100", T));
		// Before login finishes, role calls are refused with a toast.
		assertEquals("sendRole：请先登录", getTextOfLatestToast());
		waitForLog("game", "loginOnFinish code=0");
		sdk.roleLogin(main, role("100", "170000000"));
		assertTrue(getTextOfLatestToast().contains("RoleCTime"));
		sdk.roleCreate(main, role("", T));
		assertTrue(getTextOfLatestToast().contains("UserMoney"));
		sdk.openGmPage(main);
		assertEquals("角色接口还未调用", getTextOfLatestToast());
		// This reset is ShadowToast's; it clears toasts so the next check sees only the bind-phone
		// refusal.
		reset();
		sdk.openBindPhonePage(main, cb);
		assertEquals("角色接口还未调用", getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// None of the refused calls reached the channel.
		assertFalse(ChannelManager.calls.toString().contains("role"));
	}

	@Test
	public void prompts() throws Exception {
		startAndLogin();
		Dialog d = prompt();
		assertTrue(d.isShowing() && dialogText(d).endsWith("实名认证|退出游戏|立即实名|"));
		click(d, "立即实名");
		Dialog r = latestDialog();
		assertTrue(r instanceof RealNameDialog && !d.isShowing());
		assertFalse(dialogText(r).contains("取消"));
		// The real-name dialog opened from the prompt has no cancel button, and no check is
		// scheduled yet.
		assertEquals(0, checks());
		// Digits 7 to 10 hold the birth year, set ten years back, so the holder is a minor.
		String minor = "110101" + (LocalDate.now().getYear() - 10) + "01011234";
		submit(r, "李四", minor);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return checks() == 1;
			}
		});
		d = prompt();
		assertTrue(d.isShowing() && dialogText(d).contains("未成年人"));
		// The minor notice comes with no scheduled check; submitting the self-opened page below
		// brings the count back to one.
		assertEquals(0, checks());
		click(d, "确定");
		assertFalse(d.isShowing());
		sdk.openRealNamePage(main, 0);
		final Dialog own = latestDialog();
		submit(own, "李四", minor);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !own.isShowing();
			}
		});
		assertEquals(1, checks());
	}

	@Test
	public void promptExit() throws Exception {
		startAndLogin();
		Dialog d = prompt();
		click(d, "退出游戏");
		assertTrue(main.isFinishing());
	}

	@Test
	public void realName() throws Exception {
		startAndLogin();
		sdk.openRealNamePage(main, 0, cb);
		Dialog d = latestDialog();
		d.onBackPressed();
		assertTrue(d.isShowing());
		submit(d, "张三", "");
		assertEquals("请输入姓名和身份证号", getTextOfLatestToast());
		submit(d, "张三", "110101199001011234");
		waitFor(any);
		assertEquals("[0]", got.toString());
		assertFalse(d.isShowing());
		// The birth date in the id is the first day of the year, so the age is this year minus
		// 1990.
		assertEquals(LocalDate.now().getYear() - 1990, CommonBackLoginInfo.getInstance().age);
		Map<String, String> p = mine("realname", 1).get(0);
		assertEquals("张三110101199001011234", p.get("name") + p.get("id_card"));
		// Once the user is real-named as an adult, the prompt check shows no dialog.
		assertFalse(prompt().isShowing());
		got.clear();
		sdk.openRealNamePage(main, 0, cb);
		// Opened by the caller, the page offers '取消', which calls back with -1.
		click(latestDialog(), "取消");
		assertEquals("[-1]", got.toString());
	}

	@Test
	public void gmPage() throws Exception {
		startAndLogin();
		sdk.roleLogin(main, role("100", T));
		sdk.openGmPage(main);
		// The GM url carries the role id given to roleLogin.
		assertEquals(server.url() + "gm?role_id=r1", web().getStringExtra("url"));
	}

	@Test
	public void bindPhone() throws Exception {
		startAndLogin();
		assertFalse(sdk.checkBindPhoneState());
		sdk.roleLogin(main, role("100", T));
		sdk.openBindPhonePage(main, cb);
		Intent i = web();
		assertEquals(server.url() + "bind?user_id=" + CommonBackLoginInfo.getInstance().userId, i.getStringExtra("url"));
		ActivityController<FuseWebActivity> w = Robolectric.buildActivity(FuseWebActivity.class, i).setup();
		// The callback waits for the web page to close; finishing and destroying the page delivers
		// 0.
		assertTrue(got.isEmpty());
		w.get().finish();
		w.destroy();
		assertEquals("[0]", got.toString());
	}
}
