/*
 * Bridges game script and QuickSDK in both directions. Outgoing calls such as init, login, logout,
 * pay and createRole take the current AppActivity from Cocos2dxActivity and invoke the SDK, some
 * of them on the UI thread. pay and createRole decode &-joined strings into SDK entities. Results
 * come back through the static notifier objects, which build JavaScript statements and hand them
 * to Tools.callJSfromJava, for example JsNativeBridge.LoginBack and cc.payment.callback. The
 * shared static state is channelMap, which initChannelMap must fill before init succeeds so that
 * getChannelType can set Channel.name.
 */
package cn.lanvibex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class Mediator {
	/**
	 * Maps the SDK's numeric channel type to a channel label. It stays null until initChannelMap
	 * runs, and getChannelType reads it.
	 */
	public static Map<Integer, String> channelMap;
	
	/**
	 * On success, the channel name is resolved before the JS init callback fires, so Channel.name
	 * is already set when script runs. A failure only logs, so script gets no callback.
	 */
	public static InitNotifier mInitNotifier = new InitNotifier() {
		@Override
		public void onSuccess() {
			getChannelType();
			Tools.callJSfromJava("cc.ChannelInitCallback();");
			Log.i("QUICK_SDK_INIT", "SUCCESS");
		}

		@Override
		public void onFailed(String code, String msg) {
			Log.i("QUICK_SDK_INIT", "FAILED");
		}
	};

	public static LoginNotifier mLoginNotifier = new LoginNotifier() {
		@Override
		public void onSuccess(UserInfo userInfo) {
			Log.i("QUICK_LOGIN", "SUCCESS：" + userInfo);
			Log.i("QuickLoginSuccess", "UID: " + userInfo.getUID());
			Log.i("QuickLoginSuccess", "UserName: " + userInfo.getUserName());
			Log.i("QuickLoginSuccess", "PlatformUid: " + userInfo.getPlatformUid());
			Log.i("QuickLoginSuccess", "PlatformUsername: " + userInfo.getPlatformUsername());
			// An empty platform UID marks a base-package login, and the platform slots are then
			// filled with the QuickSDK UID and user name. The payload therefore always has five
			// &-joined fields: token, UID, name, platform UID and platform name. escapeJs stops
			// quotes and backslashes from breaking the single-quoted JS literal.
			if ("".equals(userInfo.getPlatformUid())) {
				Log.i("QuickLoginSuccess", "母包登录");
				Tools.callJSfromJava(String.format("JsNativeBridge.LoginBack(%d, '%s');", 0, escapeJs(userInfo.getToken() + "&" 
					+ userInfo.getUID() + "&" + userInfo.getUserName() + "&" + userInfo.getUID() + "&" + userInfo.getUserName())));
			} else {
				Log.i("QuickLoginSuccess", "渠道包登录");
				Tools.callJSfromJava(String.format("JsNativeBridge.LoginBack(%d, '%s');", 0, escapeJs(userInfo.getToken() + "&" 
					+ userInfo.getUID() + "&" + userInfo.getUserName() + "&" + userInfo.getPlatformUid() + "&" + userInfo.getPlatformUsername())));
			}

			// The real-name check runs only after a login, not after an account switch.
			verifyRealName();
		}

		@Override
		public void onFailed(String code, String msg) {
			Log.i("QUICK_LOGIN", "FAILED: " + code + "&" + msg);
			// A null argument formats as the text null, so script receives code -2 with the string
			// 'null'. The login UI then reopens on the UI thread, so a failed login loops back to
			// the SDK login screen.
			Tools.callJSfromJava(String.format("JsNativeBridge.LoginBack(%d, '%s');", -2, null));
			((AppActivity) Cocos2dxActivity.getContext()).runOnUiThread(() -> {
				AppActivity appActivity = (AppActivity) Cocos2dxActivity.getContext();
				User.getInstance().login(appActivity);
			});
		}

		@Override
		public void onCancel() {
			Log.i("QUICK_LOGIN", "CANCEL: " + "取消");
			((AppActivity) Cocos2dxActivity.getContext()).runOnUiThread(() -> {
				AppActivity appActivity = (AppActivity) Cocos2dxActivity.getContext();
				User.getInstance().login(appActivity);
				Tools.callJSfromJava(String.format("JsNativeBridge.LoginBack(%d, '%s');", -2, null));
			});
		}
	};

	public static SwitchAccountNotifier mSwitchAccountNotifier = new SwitchAccountNotifier() {
		@Override
		public void onSuccess(UserInfo userInfo) {
			Log.d("quick", "切换账号ok");
			// A switch reaches script as a logout with code 0, followed by a fresh LoginBack
			// carrying the new user's payload, built the same way as in mLoginNotifier.
			Tools.callJSfromJava(String.format("JsNativeBridge.LogoutBack(%s);", 0));
			Log.d("QUICK_SwitchAccount", "SUCCESS：" + userInfo);
			Log.d("QuickSwitchAccount", "UID: " + userInfo.getUID());
			Log.d("QuickSwitchAccount", "UserName: " + userInfo.getUserName());
			Log.d("QuickSwitchAccount", "PlatformUid: " + userInfo.getPlatformUid());
			Log.d("QuickSwitchAccount", "PlatformUsername: " + userInfo.getPlatformUsername());
			if ("".equals(userInfo.getPlatformUid())) {
				Log.i("QuickLoginSuccess", "母包登录");
				Tools.callJSfromJava(String.format("JsNativeBridge.LoginBack(%d, '%s');", 0, escapeJs(userInfo.getToken() + "&" 
					+ userInfo.getUID() + "&" + userInfo.getUserName() + "&" + userInfo.getUID() + "&" + userInfo.getUserName())));
			} else {
				Log.i("QuickLoginSuccess", "渠道包登录");
				Tools.callJSfromJava(String.format("JsNativeBridge.LoginBack(%d, '%s');", 0, escapeJs(userInfo.getToken() + "&" 
					+ userInfo.getUID() + "&" + userInfo.getUserName() + "&" + userInfo.getPlatformUid() + "&" + userInfo.getPlatformUsername())));
			}
		}

		@Override
		public void onFailed(String code, String msg) {
			// Failure and cancel both send LogoutBack(1), so script cannot tell them apart.
			Tools.callJSfromJava(String.format("JsNativeBridge.LogoutBack(%s);", 1));
		}

		@Override
		public void onCancel() {
			Log.d("quick", "切换账号cancel");
			Tools.callJSfromJava(String.format("JsNativeBridge.LogoutBack(%s);", 1));
		}
	};

	public static LogoutNotifier mLogoutNotifier = new LogoutNotifier() {
		@Override
		public void onSuccess() {
			Log.d("quick", "注销成功");
			// Reports the result of clearAccount: 0 for success and 1 for failure.
			Tools.callJSfromJava(String.format("JsNativeBridge.clearAccountBack(%d);", 0));
		}

		@Override
		public void onFailed(String code, String msg) {
			Tools.callJSfromJava(String.format("JsNativeBridge.clearAccountBack(%d);", 1));
		}
	};

	public static PayNotifier mPayNotifier = new PayNotifier() {
		@Override
		public void onSuccess(String code, String msg, String arg2) {
			Log.d("PayNotifier", "onSuccess");
			// %b renders true or false. Success sends true, while failure and cancel both send
			// false.
			Tools.callJSfromJava(String.format("cc.payment.callback(%b);", true));
		}

		@Override
		public void onFailed(String code, String msg, String arg2) {
			Log.d("PayNotifier", "onFailed");
			Tools.callJSfromJava(String.format("cc.payment.callback(%b);", false));
		}

		@Override
		public void onCancel(String msg) {
			Log.d("PayNotifier", "onCancel");
			Tools.callJSfromJava(String.format("cc.payment.callback(%b);", false));
		}
	};

	public static ExitNotifier mExitNotifier = new ExitNotifier() {
		@Override
		public void onSuccess() {
			// A successful exit ends the process directly. A failed exit does nothing, so the game
			// keeps running.
			Process.killProcess(Process.myPid());
		}

		@Override
		public void onFailed(String code, String msg) {
		}
	};

	/**
	 * The SDK's init and onCreate run on the UI thread in that order, and the outcome arrives
	 * through mInitNotifier.
	 */
	public static void init() {
		Log.i("InitNotifier", "初始化监听1");
		((AppActivity) Cocos2dxActivity.getContext()).runOnUiThread(() -> {
			AppActivity appActivity = (AppActivity) Cocos2dxActivity.getContext();
			Sdk.getInstance().init(appActivity, "38406241034333120904092545998301", "14286796");
			Log.i("QUICK_SDK_INIT", "INIT");
			Sdk.getInstance().onCreate(appActivity);
		});
	}

	public static void checkUpdate() {}

    /**
     * Asks the SDK for real-name data only when extension function 105 is supported. The callback
     * treats the first result object as JSON.
     */
    public static void verifyRealName() {

        final AppActivity activity = (AppActivity) Cocos2dxActivity.getContext();

        activity.runOnUiThread(new Runnable() {
            public void run() {

                if (Extend.getInstance().isFunctionSupported(105)) {
                    Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack() {

                        @Override
                        public void onSuccess(Object... objs) {

                            // Guards against a null or empty result array before casting the first
                            // element to JSONObject.
                            if (objs == null || objs.length <= 0) {
                                return;
                            }

                            JSONObject json = (JSONObject)objs[0];


                            Log.d("json","=========="+json.toString());

                            try {
                                String uid = json.getString("uid");
                                int age = json.getInt("age");
                                boolean isRealName = json.getBoolean("realName");
                                boolean resumeGame = json.getBoolean("resumeGame");
                                String other = json.getString("other");

                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onFailed(Object... objs) {
                        }
                    });
                }
            }
        });
    }

	public static void login(String serverId) {
		((AppActivity) Cocos2dxActivity.getContext()).runOnUiThread(() -> {
			// Opens the SDK login UI on the UI thread, and the outcome comes back through
			// mLoginNotifier.
			AppActivity appActivity = (AppActivity) Cocos2dxActivity.getContext();
			User.getInstance().login(appActivity);
		});
	}

	public static void logout() {
		Log.i("quick", "点击了退出");
		((AppActivity) Cocos2dxActivity.getContext()).runOnUiThread(() -> {
			AppActivity appActivity = (AppActivity) Cocos2dxActivity.getContext();
			// If the SDK provides its own exit dialog, exit is called directly. Otherwise a local
			// confirm dialog gates it, and its negative button only dismisses. Either way the exit
			// result comes back through mExitNotifier.
			if (QuickSDK.getInstance().isShowExitDialog()) {
				Sdk.getInstance().exit(appActivity);
			} else {
				new AlertDialog.Builder(appActivity).setTitle("退出").setMessage("是否退出游戏?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								Sdk.getInstance().exit(appActivity);
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	public static void clearAccount() {
		// Runs on the caller's thread, unlike login and logout. The result reaches script through
		// mLogoutNotifier as clearAccountBack.
		AppActivity appActivity = (AppActivity) Cocos2dxActivity.getContext();
		User.getInstance().logout(appActivity);
	}

	public static void pay(String data) {
		// Expects at least nine &-separated fields in a fixed order, and no field may contain &.
		// split drops trailing empty strings, so empty trailing fields produce a shorter array and
		// an ArrayIndexOutOfBoundsException. Example: A1&6.00&ext&Hero&42&10&Gems&g1&123 yields
		// order A1 for goods g1 with an amount of 6.0.
		String[] params = data.split("&");
		// CP订单号
		String cpOrderIdDiy = params[0];
		// 商品价格
		String price = params[1];
		// 扩展参数
		String extrasParams = params[2];
		// 角色信息
		String gameRoleName = params[3];
		String gameRoleId = params[4];
		String gameUserLevel = params[5];
		// 商品信息
		String goodName = params[6];
		String goodsid = params[7];
		String roleCreateTime = params[8];

    	// Throws NumberFormatException if the price field is not a number.
    	double amount = Double.valueOf(price);

		AppActivity appActivity = (AppActivity) Cocos2dxActivity.getContext();

		// Server, VIP level, balance and party are fixed here. Only role name, ID, level and
		// create time come from the caller.
		GameRoleInfo myGameRole = new GameRoleInfo();
		myGameRole.setServerID("1");
		myGameRole.setServerName("神行服务器");
		myGameRole.setGameRoleName(gameRoleName);
		myGameRole.setGameRoleID(gameRoleId);
		myGameRole.setGameUserLevel(gameUserLevel);
		myGameRole.setVipLevel("Vip0");
		myGameRole.setGameBalance("0");
		myGameRole.setPartyName("none");
		myGameRole.setRoleCreateTime(roleCreateTime);

		// Each order is for a single item, and the goods name doubles as its description. The
		// payment outcome arrives through mPayNotifier.
		OrderInfo order = new OrderInfo();
		order.setCpOrderID(cpOrderIdDiy);
		order.setGoodsName(goodName);
		order.setCount(1);
		order.setAmount(amount);
		order.setGoodsID(goodsid);
		order.setExtrasParams(extrasParams);
		order.setGoodsDesc(goodName);

		Payment.getInstance().pay(appActivity, order, myGameRole);
	}

    public static void createRole(String data) {
		// Expects six &-separated fields: role name, ID, level, create time, balance and a flag.
		// Only the exact text 1 in the flag passes true; anything else passes false.
		String[] params = data.split("&");
		// 角色信息
		String gameRoleName = params[0];
		String gameRoleId = params[1];
		String gameUserLevel = params[2];
		String roleCreateTime = params[3];
		String gameBalance = params[4];
		boolean isCreateRole = params[5].equals("1");

		AppActivity appActivity = (AppActivity) Cocos2dxActivity.getContext();
        GameRoleInfo gameRole = new GameRoleInfo();
        // Apart from the caller's fields, every other role attribute is a fixed value.
        gameRole.setServerID("1");
        gameRole.setServerName("神行服务器");
        gameRole.setGameRoleName(gameRoleName);
        gameRole.setGameRoleID(gameRoleId);
        gameRole.setGameUserLevel(gameUserLevel);
        gameRole.setVipLevel("0");
        gameRole.setGameBalance(gameBalance);
        gameRole.setGameUserLevel(gameUserLevel);
        gameRole.setPartyName("none");
        gameRole.setRoleCreateTime(roleCreateTime);
        gameRole.setPartyId("0");
        gameRole.setGameRoleGender("男");
        gameRole.setGameRolePower("1000");
        gameRole.setPartyRoleId("11");
        gameRole.setPartyRoleName("帮主");
        gameRole.setProfessionId("38");
        gameRole.setProfession("法师");
        gameRole.setFriendlist("无");
        User.getInstance().setGameRoleInfo(appActivity, gameRole, isCreateRole);
    }

	public static void uploadNode() {
		AppActivity appActivity = (AppActivity) Cocos2dxActivity.getContext();
		String eventCode = "eventCode ";
		String eventParams = "eventParams";
		// Sends fixed literal event strings, with no input from the caller.
		Extend.getInstance().uploadNode(appActivity, eventCode, eventParams);
	}

	public static void getDeviceID() {
		AppActivity appActivity = (AppActivity) Cocos2dxActivity.getContext();
		Extend.getInstance().getDeviceID(appActivity);
	}

	public static boolean isFunctionSupported(int code) {
		// Besides reporting support, this also invokes the function whenever it is supported, so
		// each call has that side effect.
		boolean isSupported = Extend.getInstance().isFunctionSupported(code);
		if (isSupported) {
			AppActivity appActivity = (AppActivity) Cocos2dxActivity.getContext();
			Extend.getInstance().callFunctionWithParams(appActivity,code);
		}
		return isSupported;
	}

	public static void callFunction(Activity act, int funcCode) {
		Extend.getInstance().callFunction(act,funcCode);
	}

	public static void callFunctionWithParams(Activity act, int funcCode) {}

	public static void getExtrasConfig(String s) {
		Extend.getInstance().getExtrasConfig(s);
	}

	public static void onUserAgreed() {}
	
	public static void initChannelMap() {
		// Builds a fresh map and assigns it only at the end, replacing any earlier map. It must
		// run before init succeeds, because getChannelType reads channelMap.
		Map<Integer, String> map = new HashMap<>();
		map.put(9,  "UC9YOU");
		map.put(15, "XIAOMI");
		map.put(17, "VIVO");
		map.put(23, "OPPO");
		map.put(24, "HUAWEI");
		map.put(114,"BILIBILI");
		map.put(1003,"LD_GAME");
		map.put(1050,"MUMU");
		map.put(1750,"TIKTOK");
		map.put(259,"X7SY");
		map.put(926,"GAMEFAN");
		map.put(52,"GUOPAN");
		map.put(425,"AIQU");
		map.put(2376,"HONOR");
		map.put(445,"SAMSUNG");
		channelMap = map;
	}

	public static void getChannelType() {
		Integer channelType = Extend.getInstance().getChannelType();
		// A channel type with no entry yields null, which is stored in Channel.name unchanged. If
		// channelMap was never built, get throws a NullPointerException before the init callback
		// to script.
		String channelName = channelMap.get(channelType);
		Log.i("getChannelType", String.format("Channel: %d, ChannelName: %s", channelType, channelName));
		Channel.name = channelName;
	}

	// Escapes a value for use inside a single-quoted JS string literal
	private static String escapeJs(String s) {
		// Backslashes are doubled first, so the backslashes added before quotes are not doubled
		// again. For example, a'b\c becomes a\'b\\c.
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}
}
