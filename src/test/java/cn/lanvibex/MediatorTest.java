/*
 * Drives Mediator through the QuickSDK stubs and reads what it sends to JS from the log under
 * Cocos2dxJavascriptJavaBridge.TAG. @Before resets the stubs' singletons and creates AppActivity,
 * which registers Mediator's notifiers. Each test then calls Mediator or fires a notifier itself
 * and compares the scripts in order. js() idles the main looper first so that posted work has run.
 */
package cn.lanvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MediatorTest {
	/**
	 * The reply for an account with no platform uid: token, uid and user name joined by &, with
	 * uid and user name repeated in the platform slots and O'Neil escaped as O\'Neil.
	 */
	private static final String BASE_LOGIN = "JsNativeBridge.LoginBack(0, 't&u1&O\\'Neil&u1&O\\'Neil');";

	@Before
	public void startGame() {
		// The stubs are singletons, so each test starts unpaid, on channel type 0, with real-name
		// off, no channel exit dialog and nobody signed in.
		Payment.getInstance().setPaid(false);
		Extend.getInstance().setChannelType(0);
		Extend.getInstance().setFunctionSupported(105, false);
		QuickSDK.getInstance().setShowExitDialog(false);
		User.getInstance().signIn(null);
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	private static UserInfo account(String platformUid, String platformName) {
		UserInfo user = new UserInfo();
		user.setToken("t");
		user.setUID("u1");
		user.setUserName("O'Neil");
		user.setPlatformUid(platformUid);
		user.setPlatformUsername(platformName);
		return user;
	}

	// What JS was told, in order, and clears it.
	private static List<String> js() {
		ShadowLooper.idleMainLooper();
		List<String> scripts = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
				.map(item -> item.msg).collect(Collectors.toList());
		ShadowLog.clear();
		return scripts;
	}

	@Test
	public void initReportsChannelName() {
		// Type 15 names the channel XIAOMI; type 7 leaves Channel.name null even after it was set.
		Extend.getInstance().setChannelType(15);
		Mediator.init();
		assertEquals(Arrays.asList("cc.ChannelInitCallback();"), js());
		assertEquals("XIAOMI", Channel.name);

		Extend.getInstance().setChannelType(7);
		Mediator.init();
		assertNull(Channel.name);
	}

	@Test
	public void loginSendsBaseOrChannelPayload() {
		User.getInstance().signIn(account("", null));
		Mediator.login("1");
		assertEquals(Arrays.asList(BASE_LOGIN), js());

		// Platform uid p9 and name pn fill the last two fields in place of uid and user name.
		User.getInstance().signIn(account("p9", "pn"));
		Mediator.login("1");
		assertEquals(Arrays.asList("JsNativeBridge.LoginBack(0, 't&u1&O\\'Neil&p9&pn');"), js());
	}

	@Test
	public void loginFailureOrCancelOpensLoginAgain() {
		User.getInstance().signIn(account("", null));
		// A failure answers JS with -2 first, then reopens login, which succeeds with the
		// signed-in account.
		QuickSDK.getInstance().getLoginNotifier().onFailed("1", "failed");
		assertEquals(Arrays.asList("JsNativeBridge.LoginBack(-2, 'null');", BASE_LOGIN), js());

		// On cancel the order is reversed: login is reopened before JS hears -2.
		QuickSDK.getInstance().getLoginNotifier().onCancel();
		assertEquals(Arrays.asList(BASE_LOGIN, "JsNativeBridge.LoginBack(-2, 'null');"), js());
	}

	@Test
	public void switchAccountLogsOutThenIn() {
		// A switch reports logout 0, then the new account as a fresh login.
		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(account("", null));
		assertEquals(Arrays.asList("JsNativeBridge.LogoutBack(0);", BASE_LOGIN), js());

		QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		assertEquals(Arrays.asList("JsNativeBridge.LogoutBack(1);"), js());
	}

	@Test
	public void clearAccountLogsOut() {
		Mediator.clearAccount();
		assertEquals(Arrays.asList("JsNativeBridge.clearAccountBack(0);"), js());
	}

	@Test
	public void logoutAsksThenExits() {
		// With no channel exit dialog, Mediator shows its own, and the process dies only after the
		// positive button.
		Mediator.logout();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		ShadowProcess.clearKilledProcesses();
		// With the channel's own dialog, the Sdk stub's exit succeeds at once, so the kill follows
		// without any button.
		QuickSDK.getInstance().setShowExitDialog(true);
		Mediator.logout();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void payPassesOrderAndAnswersJs() {
		// Split on &, fields 1, 2, 3 and 6 become amount, extras, role name and goods name.
		Mediator.pay("o1&6.00&ext&hero&r1&10&gem&g1&123");
		assertEquals(6.0, Payment.getInstance().getOrder().getAmount(), 0);
		assertEquals("gem", Payment.getInstance().getOrder().getGoodsName());
		assertEquals("ext", Payment.getInstance().getOrder().getExtrasParams());
		assertEquals("hero", Payment.getInstance().getRoleInfo().getGameRoleName());
		assertEquals(Arrays.asList("cc.payment.callback(false);"), js());

		Payment.getInstance().setPaid(true);
		Mediator.pay("o2&6.00&ext&hero&r1&10&gem&g1&123");
		assertEquals(Arrays.asList("cc.payment.callback(true);"), js());

		// With only three fields, the split array is indexed past its end and the exception
		// reaches the caller.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> Mediator.pay("o3&6.00&ext"));
	}

	@Test
	public void createRoleReportsRoleAndFlag() {
		// Fields 1 and 4 give role ID and balance; a last field of 1 marks a new role, and 0 an
		// existing one.
		Mediator.createRole("hero&r1&10&123&50&1");
		assertEquals("r1", User.getInstance().getGameRoleInfo().getGameRoleID());
		assertEquals("50", User.getInstance().getGameRoleInfo().getGameBalance());
		assertTrue(User.getInstance().isCreateRole());

		Mediator.createRole("hero&r1&10&123&50&0");
		assertFalse(User.getInstance().isCreateRole());
	}

	@Test
	public void realNameRunsOnlyWhereSupported() {
		User.getInstance().signIn(account("", null));
		// Function 105 is off by default, so nothing is logged under json; once it is on, the
		// answer with uid u1 appears there.
		Mediator.verifyRealName();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowLog.getLogsForTag("json").isEmpty());

		Extend.getInstance().setFunctionSupported(105, true);
		Mediator.verifyRealName();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowLog.getLogsForTag("json").get(0).msg.contains("\"uid\":\"u1\""));
	}

	@Test
	public void extrasPassOnToExtend() {
		Extend.getInstance().setFunctionSupported(104, true);
		Mediator.uploadNode();
		assertFalse(Mediator.isFunctionSupported(103));
		// The log expects callFunctionWithParams 104 though the test never calls it, so the
		// supported check on 104 makes that call.
		assertTrue(Mediator.isFunctionSupported(104));
		Mediator.callFunction(null, 103);
		Mediator.getExtrasConfig("k");
		List<String> calls = ShadowLog.getLogsForTag(Extend.TAG).stream().map(item -> item.msg)
				.collect(Collectors.toList());
		assertEquals(Arrays.asList("uploadNode eventCode  eventParams", "callFunctionWithParams 104", "callFunction 103",
				"getExtrasConfig k"), calls);
	}
}
