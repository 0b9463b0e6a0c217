/*
 * Completes a WeChat OAuth login and binds the resulting account to the current user. The WeChat
 * SDK delivers the auth response to onResp. onResp shows a blocking spinner and starts a chain of
 * two HTTP GETs: the code is exchanged for an access token and openid in WxAccessTokenCallback,
 * then those fetch the profile in WxUserInfoCallback, which stores it in userInfo. Every branch of
 * that HTTP chain ends in login(), which either reports failure or sends the profile to
 * WithdrawApi.doBindingUser with this activity as the ResultCallback. onSuccess and onFailure then
 * close the spinner and the page, and report the outcome by local broadcast or through the static
 * cash reward callback.
 */
package com.to.withdraw.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.action.ToActionManager;
import com.to.base.core.AppConfig;
import com.to.base.config.ConfigManager;
import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.base.network.HttpUtils;
import com.to.base.network2.LoginResult;
import com.to.base.network2.RequestParams;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawApi;
import com.to.withdraw.ToCashRewardCallback;
import com.to.withdraw.ToWithdrawManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信授权回调处理页面
 * 
 */
public class ToWXEntryActivity extends Activity implements IWXAPIEventHandler,
		ResultCallback<String> {

	private IWXAPI wxApi;

	/**
	 * WxUserInfoCallback writes this just before it calls login(), which is why it is
	 * package-private. It stays null if the token or profile request fails, and login() treats
	 * null as an authorization failure.
	 */
	UserInfo userInfo;

	/**
	 * Non-null only after showProgress; dismissProgress checks for null and isShowing, so it may
	 * be called on any finishing path.
	 */
	private ProgressDialog progressDialog;

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Neither the back key nor an outside touch can cancel it, so the page stays blocked until a
	 * finish path calls dismissProgress. Each call creates a fresh dialog.
	 */
	private void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("登录中，请稍后");
		progressDialog.show();
	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// handleIntent parses the response carried by the launching intent and dispatches it to
		// onReq or onResp of this handler.
		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, false);
		wxApi.handleIntent(getIntent(), this);

		TLog.d("ToSdk", "ToWithdrawManager", "ToWXEntryActivity onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TLog.d("ToSdk", "ToWithdrawManager", "ToWXEntryActivity onDestroy");
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		TLog.d("ToSdk", "ToWithdrawManager", "errCode = " + baseResp.errCode, "errStr = " + baseResp.errStr);
		// Any non-OK result, such as a cancelled or denied authorization, just closes the page. No
		// spinner has been shown yet, and the cash reward callback is not notified on this path.
		if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
			finish();
		}
		else {

			// The response is read as an auth response; its code is what the token exchange below
			// trades for an access token.
			String code = ((SendAuth.Resp) baseResp).code;
			TLog.d("ToSdk", "ToWithdrawManager", "code = " + code);

			showProgress();

			requestAccessToken(code);

		}
	}

	/**
	 * 获取ACCESS_TOKEN
	 * 
	 */
	private void requestAccessToken(String code) {

		TLog.d("ToSdk", "ToWithdrawManager", "getAccessToken code = " + code);

		StringBuilder stringBuilder = new StringBuilder();
		// Standard OAuth2 authorization-code exchange: the app id, app secret and code are
		// appended as query parameters without URL encoding.
		stringBuilder.append("https://api.weixin.qq.com/sns/oauth2/access_token")
				.append("?appid=").append(AppConfig.wxAppId)
				.append("&secret=").append(AppConfig.wxAppKey)
				.append("&code=").append(code)
				.append("&grant_type=authorization_code");

		// 日志中隐藏 secret
		TLog.d("ToSdk", "ToWithdrawManager", "tokenUrl = "
				+ stringBuilder.toString().replace("&secret=" + AppConfig.wxAppKey, "&secret=***"));
		// WxAccessTokenCallback continues with requestUserInfo on a parsable response and falls
		// straight to login() otherwise.
		HttpUtils.get(stringBuilder.toString(), new WxAccessTokenCallback(this));
	}

	/**
	 * 获取用户信息
	 * 
	 * @param accessToken
	 * @param openid
	 */
	final void requestUserInfo(String accessToken, String openid) {

		// Second step of the chain, invoked from WxAccessTokenCallback with the token and openid
		// it parsed. Either may be an empty string if the token response lacked that key.
		TLog.d("ToSdk", "ToWithdrawManager", "getUserInfo openId = " + openid);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("https://api.weixin.qq.com/sns/userinfo")
				.append("?access_token=").append(accessToken)
				.append("&openid=").append(openid);

		// 日志中隐藏 access_token
		TLog.d("ToSdk", "ToWithdrawManager", "userInfoUrl = "
				+ stringBuilder.toString().replace("access_token=" + accessToken, "access_token=***"));
		// WxUserInfoCallback stores the parsed profile into userInfo and calls login() whether the
		// request succeeded or failed.
		HttpUtils.get(stringBuilder.toString(), new WxUserInfoCallback(this));
	}


	/**
	 * 微信登陆
	 */
	final void login() {
		// Final step of every HTTP path; binding needs both openid and unionid non-empty. For
		// example, profile JSON without "unionid" parses to an empty unionId and lands in this
		// failure branch.
		if (userInfo == null ||
				TextUtils.isEmpty(userInfo.getOpenId()) ||
				TextUtils.isEmpty(userInfo.getUnionId())) {
			dismissProgress();
			finish();
			ToastUtils.show("微信授权失败，请重试");
			// The static callback is read once, notified and then cleared, so it is reported to at
			// most once until something sets it again.
			ToCashRewardCallback cashRewardCallback = ToWithdrawManager.sCashRewardCallback;
			if (cashRewardCallback != null) {
				cashRewardCallback.onCashRewardFailed("微信授权失败！");
				ToWithdrawManager.sCashRewardCallback = null;
			}
		} else {
			// The binding result arrives at onSuccess or onFailure below, because this activity is
			// passed as the ResultCallback<String>.
			WithdrawApi.doBindingUser(
					ConfigManager.getInstance().getAppId(),
					String.valueOf(ConfigManager.getInstance().getUid()),
					userInfo.getHeadImgUrl(),
					userInfo.getNickname(),
					userInfo.getOpenId(),
					userInfo.getUnionId(),
					userInfo.getSex(),
					this);
		}
	}

	@Override
	public void onSuccess(int code, String result) {
		// A response that LoginResult cannot parse leaves the stored login result untouched. The
		// page still closes and the broadcast below is still sent.
		LoginResult loginResult = LoginResult.parse(result);
		if (loginResult != null) {
			ConfigManager.getInstance().setLoginResult(loginResult);
		}
		dismissProgress();
		finish();

		// The register event and the "action_wx_login" local broadcast come after the login result
		// is stored, so receivers that read ConfigManager see the new result whenever parsing
		// succeeded.
		ToActionManager.getInstance().onEventRegister();

		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_wx_login"));

	}

	@Override
	public void onFailure(int code, String msg) {
		dismissProgress();
		finish();
		ToastUtils.show(msg);

		// Only these two failure codes are tracked; any other code skips the dot action entirely.
		String eventId = null;
		if (10040 == code) {
			eventId = "1000000032";
		} else if (100004 == code) {
			eventId = "1000000033";
		}

		if (eventId != null) {
			RequestParams params = new RequestParams.Builder()
					.setEventId(eventId)
					.build();
			WithdrawApi.doDotAction(ConfigManager.getInstance().getToken(), params, null);
		}

		// Same read, notify and clear pattern as in login(), passing the server message through.
		ToCashRewardCallback cashRewardCallback = ToWithdrawManager.sCashRewardCallback;
		if (cashRewardCallback != null) {
			cashRewardCallback.onCashRewardFailed(msg);
			ToWithdrawManager.sCashRewardCallback = null;
		}
	}

	/**
	 * Profile fields parsed from the user info JSON; login() reads openId, unionId, nickname,
	 * headImgUrl and sex from it for binding.
	 */
	static class UserInfo {
		private int sex;
		private String nickname;
		private String openId;
		private String language;
		private String city;
		private String province;
		private String country;
		private String headImgUrl;

		private String unionId;

		public void setSex(int sex) {
			this.sex = sex;
		}

		public String getNickname() {
			return nickname;
		}

		public String getOpenId() {
			return openId;
		}

		public int getSex() {
			return sex;
		}

		public void setLanguage(String language) {
			this.language = language;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getHeadImgUrl() {
			return headImgUrl;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public void setHeadImgUrl(String headImgUrl) {
			this.headImgUrl = headImgUrl;
		}


		public String getUnionId() {
			return unionId;
		}

		public void setUnionId(String unionId) {
			this.unionId = unionId;
		}

		/**
		 * Returns null for an empty response or text that is not a JSON object. Otherwise each
		 * field is filled through optString or optInt, so a missing key becomes "" and a missing
		 * sex becomes 0 instead of failing. The object is created only after the JSONObject
		 * constructor succeeds, and the setters cannot throw, so a partly filled UserInfo is never
		 * returned.
		 */
		public static UserInfo parseUserInfo(String response) {
			UserInfo userInfo = null;
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject object = new JSONObject(response);
					userInfo = new UserInfo();
					userInfo.setOpenId(object.optString("openid"));
					userInfo.setNickname(object.optString("nickname"));
					userInfo.setSex(object.optInt("sex"));
					userInfo.setLanguage(object.optString("language"));
					userInfo.setCity(object.optString("city"));
					userInfo.setProvince(object.optString("province"));
					userInfo.setCountry(object.optString("country"));
					userInfo.setHeadImgUrl(object.optString("headimgurl"));

					userInfo.setUnionId(object.optString("unionid"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return userInfo;
		}
	}

}
