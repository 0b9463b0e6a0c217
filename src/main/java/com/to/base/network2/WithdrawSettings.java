/*
 * Holds withdrawal page settings parsed from JSON by fromJson: several URLs and texts, an ad
 * switch and an ad interval. Six setters pass their value to markMissing, which sets
 * hasMissingField only while TLog.isShowLog() is true. fromJson also keeps the raw JSON in rawJson
 * only in that mode, so both exist for debug output. parse is the string entry point and delegates
 * to fromJson after parsing.
 */
package com.to.base.network2;

import android.text.TextUtils;

import com.to.base.common.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现页配置
 */
public class WithdrawSettings {

	/**
	 * 提现规则Url
	 */
	private String withdrawRulesUrl;
	/**
	 * 用户协议Url
	 */
	private String userAgreementUrl;
	/**
	 * 隐私协议Url
	 */
	private String privatePolicyUrl;
	/**
	 * 提现下方滚动的提示语
	 */
	private String withdrawTransferTips;
	/**
	 * 提现下方滚动的消失后的提示文字
	 */
	private String withdrawGoneMsg;
	/**
	 * 签到页最下方弹窗的内容
	 */
	private String withdrawSignInMsg;
	/**
	 * 当前等级文案
	 */
	private String currentLevelText;
	/**
	 * 去玩游戏文案
	 */
	private String goPlayGameText;
	/**
	 * 等级不足文案
	 */
	private String levelNotEnoughText;
	/**
	 * 是否打开插屏广告
	 */
	private int internalSplashAdSwitch;
	/**
	 * 插屏间隔
	 */
	private int internalSplashAdIntervalValue = 60;
	/**
	 * 是否存在没有设置的字段值（仅在显示日志时检查）
	 */
	public boolean hasMissingField;
	/**
	 * Null unless logging was on when fromJson ran. In that case it holds the full source object
	 * as a string.
	 */
	public String rawJson;

	public WithdrawSettings() {
	}

	private void markMissing(String s) {
		// Only null or empty strings count as missing. Nothing in this class clears the flag once
		// it is set, so a single empty field marks the whole object.
		if (TLog.isShowLog() && TextUtils.isEmpty(s)) {
			hasMissingField = true;
		}
	}

	/**
	 * 设置插屏间隔
	 * 
	 * @param internalSplashAdInterval
	 */
	public void setInternalSplashAdInterval(int internalSplashAdInterval) {
		// Replaces the default of 60 with any value, including 0 or negatives. Nothing clamps it
		// here.
		this.internalSplashAdIntervalValue = internalSplashAdInterval;
	}

	/**
	 * 设置插屏广告开关
	 * 
	 * @param internalSplashAdSwitch
	 */
	public void setInternalSplashAdSwitch(int internalSplashAdSwitch) {
		this.internalSplashAdSwitch = internalSplashAdSwitch;
	}

	/**
	 * 获取插屏间隔
	 * 
	 * @return
	 */
	public int getInternalSplashAdInterval() {
		return internalSplashAdIntervalValue;
	}

	/**
	 * 是否打开插屏广告
	 * 
	 * @return
	 */
	public boolean isInternalSplashAdEnabled() {
		// Enabled only when the switch is exactly 1. A missing key parses to 0 and disables the
		// ad.
		return internalSplashAdSwitch == 1;
	}

	/**
	 * 设置等级不足文案
	 *
	 * @param levelNotEnoughText
	 */
	public void setLevelNotEnoughText(String levelNotEnoughText) {
		this.levelNotEnoughText = levelNotEnoughText;
	}

	/**
	 * 设置隐私协议Url
	 * 
	 * @param privatePolicyUrl
	 */
	public void setPrivatePolicyUrl(String privatePolicyUrl) {
		markMissing(privatePolicyUrl);
		this.privatePolicyUrl = privatePolicyUrl;
	}

	/**
	 * 设置用户协议Url
	 * 
	 * @param userAgreementUrl
	 */
	public void setUserAgreementUrl(String userAgreementUrl) {
		markMissing(userAgreementUrl);
		this.userAgreementUrl = userAgreementUrl;
	}

	/**
	 * 设置提现下方滚动的消失后的提示文字
	 * 
	 * @param withdrawGoneMsg
	 */
	public void setWithdrawGoneMsg(String withdrawGoneMsg) {
		markMissing(withdrawGoneMsg);
		this.withdrawGoneMsg = withdrawGoneMsg;
	}

	/**
	 * 设置提现规则Url
	 * 
	 * @param withdrawRulesUrl
	 */
	public void setWithdrawRulesUrl(String withdrawRulesUrl) {
		markMissing(withdrawRulesUrl);
		this.withdrawRulesUrl = withdrawRulesUrl;
	}

	/**
	 * 设置签到页最下方弹窗的内容
	 * 
	 * @param withdrawSignInMsg
	 */
	public void setWithdrawSignInMsg(String withdrawSignInMsg) {
		markMissing(withdrawSignInMsg);
		this.withdrawSignInMsg = withdrawSignInMsg;
	}

	/**
	 * 设置提现下方滚动的提示语
	 * 
	 * @param withdrawTransferTips
	 */
	public void setWithdrawTransferTips(String withdrawTransferTips) {
		markMissing(withdrawTransferTips);
		this.withdrawTransferTips = withdrawTransferTips;
	}

	/**
	 * 设置当前等级文案
	 *
	 * @param currentLevelText
	 */
	public void setCurrentLevelText(String currentLevelText) {
		// Unlike the URL and tip setters, the three level and game text setters do not call
		// markMissing. Empty values here never set hasMissingField.
		this.currentLevelText = currentLevelText;
	}

	/**
	 * 设置去玩游戏文案
	 *
	 * @param goPlayGameText
	 */
	public void setGoPlayGameText(String goPlayGameText) {
		this.goPlayGameText = goPlayGameText;
	}

	/**
	 * 解析json数据回到bean实体
	 * 
	 * @param response
	 * @return
	 */
	public static WithdrawSettings parse(String response) {
		// Returns null for null, empty or invalid JSON. A parsed object goes to fromJson, which
		// returns a non-null result for it.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				return fromJson(obj);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 获取去玩游戏文案
	 *
	 * @return
	 */
	public String getGoPlayGameText() {
		return goPlayGameText;
	}

	/**
	 * 获取等级不足文案
	 *
	 * @return
	 */
	public String getLevelNotEnoughText() {
		return levelNotEnoughText;
	}

	/**
	 * 获取隐私协议Url
	 * 
	 * @return
	 */
	public String getPrivatePolicyUrl() {
		return privatePolicyUrl;
	}

	/**
	 * 获取提现下方滚动的提示语
	 * 
	 * @return
	 */
	public String getWithdrawTransferTips() {
		return withdrawTransferTips;
	}

	/**
	 * 获取当前等级文案
	 *
	 * @return
	 */
	public String getCurrentLevelText() {
		return currentLevelText;
	}

	/**
	 * 获取用户协议Url
	 * 
	 * @return
	 */
	public String getUserAgreementUrl() {
		return userAgreementUrl;
	}

	/**
	 * 获取提现规则Url
	 * 
	 * @return
	 */
	public String getWithdrawRulesUrl() {
		return withdrawRulesUrl;
	}

	/**
	 * 获取签到页最下方弹窗的内容
	 * 
	 * @return
	 */
	public String getWithdrawSignInMsg() {
		return withdrawSignInMsg;
	}

	public static WithdrawSettings fromJson(JSONObject obj) {
		if (obj == null)
			return null;
		WithdrawSettings pojo = new WithdrawSettings();
		// The logging state is read at parse time. An object parsed with logging off keeps rawJson
		// null and hasMissingField false, even if logging is turned on later.
		if (TLog.isShowLog())
			pojo.rawJson = obj.toString();
		// optString turns absent keys into empty strings. That lets each of the next six setters
		// flag a missing value through markMissing.
		pojo.setWithdrawRulesUrl(obj.optString("withdrawRulesUrl"));
		pojo.setUserAgreementUrl(obj.optString("userAgreementUrl"));
		pojo.setPrivatePolicyUrl(obj.optString("privatePolicyUrl"));
		pojo.setWithdrawTransferTips(obj.optString("withdrawTransferTips"));
		pojo.setWithdrawGoneMsg(obj.optString("withdrawGoneMsg"));
		pojo.setWithdrawSignInMsg(obj.optString("withdrawSignInMsg"));
		// The switch uses optInt with no fallback, so a missing key gives 0, unlike the interval
		// read below.
		pojo.setInternalSplashAdSwitch(obj.optInt("internalSplashAdSwitch"));
		// A missing key keeps the field's default of 60.
		pojo.setInternalSplashAdInterval(obj.optInt("internalSplashAdInterval", pojo.getInternalSplashAdInterval()));
		pojo.setCurrentLevelText(
				obj.optString("currentLevelText"));
		pojo.setGoPlayGameText(
				obj.optString("goPlayGameText"));
		pojo.setLevelNotEnoughText(
				obj.optString("levelNotEnoughText"));
		return pojo;
	}

}
