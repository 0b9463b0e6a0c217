/*
 * Client for the reward server: each public method maps to one action path, builds a parameter map
 * and posts it through JsonHttpPoster. The server URL comes from the "tosdk.server.url" system
 * property. Parameters arrive either as a prepared map or as alternating key and value arguments,
 * and a deviceId entry is always added before sending. CombinedRequest runs several DataLoader
 * requests together and joins their results into one callback.
 */
package com.to.base.network2;

import com.to.base.AppContext;
import com.to.base.common.MachineUtils;
import com.to.base.network.CoinBusinessType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WithdrawApi {

	/**
	 * Shared mutable values that stay empty until they are set elsewhere; ConfigManager.getAppId
	 * reads appId.
	 */
	public static String appId = "";
	public static String signKey = "";

	/**
	 * keyValues must alternate a String key and its value. An odd count throws
	 * ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
	 * ClassCastException. A repeated key keeps its later value.
	 */
	private static void post(String action, ResultCallback<String> callback, Object... keyValues) {
		Map<String, Object> params = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put((String) keyValues[i], keyValues[i + 1]);
		}
		post(action, params, callback);
	}

	private static void post(String action, Map<String, Object> params, ResultCallback<String> callback) {
		// Added last, so it replaces any deviceId the caller supplied.
		params.put("deviceId", getDeviceId());
		JsonHttpPoster.request(System.getProperty("tosdk.server.url", "YOUR_TOSDK_SERVER_URL"), action, params, callback);
	}

	public static String getDeviceId() {
		return MachineUtils.getDeviceId(AppContext.getContext());
	}

	public static void doDotAction(String token, RequestParams params, ResultCallback<String> callback) {
		// Copies the builder's map, so adding the token and deviceId leaves the caller's
		// RequestParams unchanged.
		Map<String, Object> values = new HashMap<>(params.values);
		values.put("token", token);
		post("/dot/action", values, callback);
	}

	public static void getSysUserInfo(ResultCallback<String> callback) {
		post("/user/info", callback);
	}

	public static void getPayAppConfigInfo(ResultCallback<String> callback) {
		post("/app/config", callback);
	}

	public static void getToastConfig(ResultCallback<String> callback) {
		post("/toast/config", callback);
	}

	public static void getPayPlanScene(ResultCallback<String> callback) {
		post("/plan/scene", callback);
	}

	public static void doCheckIn(String appId, String userId, String gold, ResultCallback<String> callback) {
		// Example: doCheckIn("a", "u", "10", cb) sends appId=a, userId=u and gold=10, plus
		// deviceId, to /check_in/do.
		post("/check_in/do", callback, "appId", appId, "userId", userId, "gold", gold);
	}

	public static void doUpdateCheckIn(ResultCallback<String> callback) {
		post("/check_in/update", callback);
	}

	public static void doGoldAward(String appId, String userId, String gold, ResultCallback<String> callback) {
		post("/gold/award", callback, "appId", appId, "userId", userId, "gold", gold);
	}

	public static void commitCoin(int type, CoinBusinessType businessType, int gold, String coinDeviceId, String orderId,
			String extra, ResultCallback<String> callback) {
		// type and gold go as Integer values, and businessType goes as its enum constant name,
		// e.g. APP_OPEN.
		post("/coin/commit", callback, "type", type, "businessType", businessType.name(), "gold", gold,
				"coinDeviceId", coinDeviceId, "orderId", orderId, "extra", extra);
	}

	public static void getWithdrawConfigList(String appId, String userId, ResultCallback<String> callback) {
		post("/withdraw/coin_list", callback, "appId", appId, "userId", userId);
	}

	public static void getPayWithdrawConfigList(String appId, String userId, ResultCallback<String> callback) {
		post("/withdraw/check_in_list", callback, "appId", appId, "userId", userId);
	}

	public static void getCpaConfig(String income, String token, String configId, ResultCallback<String> callback) {
		post("/withdraw/cpa", callback, "income", income, "token", token, "configId", configId);
	}

	public static void doWithdrawApply(String appId, String gold, String configId, String income, String userId,
			String openId, int level, ResultCallback<String> callback) {
		post("/withdraw/apply", callback, "appId", appId, "gold", gold, "configId", configId, "income", income,
				"userId", userId, "openId", openId, "level", level);
	}

	public static void getWithdrawRecordList(ResultCallback<String> callback) {
		post("/withdraw/records", callback);
	}

	public static void doFeedback(String content, String imageUrl, ResultCallback<String> callback) {
		post("/feedback/add", callback, "content", content, "imageUrl", imageUrl);
	}

	public static void doRedPacketReward(ResultCallback<String> callback) {
		post("/red_packet/reward", callback);
	}

	public static void getUserRedPacketInfo(ResultCallback<String> callback) {
		post("/red_packet/info", callback);
	}

	public static void getRedPacketConfigList(String appId, String openId, ResultCallback<String> callback) {
		post("/red_packet/list", callback, "appId", appId, "openId", openId);
	}

	public static void getAdsRedpacketConfig(ResultCallback<String> callback) {
		post("/red_packet/config", callback);
	}

	public static void getAgreementConfig(ResultCallback<String> callback) {
		post("/agreement/config", callback);
	}

	public static void doBindingUser(String appId, String uid, String headImgUrl, String nickName, String openId,
			String unionId, int sex, ResultCallback<String> callback) {
		post("/user/bind", callback, "appId", appId, "uid", uid, "headImgUrl", headImgUrl, "nickName", nickName,
				"openId", openId, "unionId", unionId, "sex", sex);
	}

	public static void doDelBindUser(ResultCallback<String> callback) {
		post("/user/unbind", callback);
	}

	public static void doUserAccountInfoBind(String userTag, String phone, ResultCallback<String> callback) {
		post("/user/phone_bind", callback, "userTag", userTag, "phone", phone);
	}

	public static void getServerTime(ResultCallback<String> callback) {
		post("/server/time", callback);
	}

	public static CombinedRequest combineRequests(DataLoader<String>... loaders) {
		return new CombinedRequest(loaders);
	}

	/**
	 * Results are stored by loader index, so the list order matches the loaders and not the order
	 * in which replies arrive.
	 */
	public static class CombinedRequest {
		private final DataLoader<String>[] loaders;
		private final String[] results;
		/**
		 * received counts successful replies only. failed ensures that at most one failure is
		 * reported.
		 */
		private int received;
		private boolean failed;

		CombinedRequest(DataLoader<String>[] loaders) {
			this.loaders = loaders;
			this.results = new String[loaders.length];
		}

		public void execute(final MultiResultCallback<String> callback) {
			for (int i = 0; i < loaders.length; i++) {
				final int index = i;
				loaders[i].run(new ResultCallback<String>() {
					@Override
					public void onSuccess(int code, String result) {
						results[index] = result;
						// Fires onSuccess once the last success arrives, unless a loader has
						// already failed. With zero loaders, neither callback is ever called.
						if (++received == results.length && !failed) {
							callback.onSuccess(Arrays.asList(results));
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						// Only the first failure is forwarded; later failures and any later
						// successes are dropped.
						if (!failed) {
							failed = true;
							callback.onFailure(code, msg);
						}
					}
				});
			}
		}
	}
}
