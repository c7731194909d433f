// Stand-in for QuickSDK's billing service, which can't be had here. It keeps the order and answers
// unpaid; only a test's own setPaid(true) makes it answer paid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
	private static final Payment INSTANCE = new Payment();

	private boolean paid;
	private OrderInfo order;
	private GameRoleInfo roleInfo;

	public static Payment getInstance() {
		return INSTANCE;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
		order = orderInfo;
		roleInfo = gameRoleInfo;
		if (paid) {
			QuickSDK.getInstance().payNotifier.onSuccess("sdk-" + orderInfo.getCpOrderID(), orderInfo.getCpOrderID(),
					orderInfo.getExtrasParams());
		} else {
			QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", null);
		}
	}

	public OrderInfo getOrder() {
		return order;
	}

	public GameRoleInfo getRoleInfo() {
		return roleInfo;
	}
}
