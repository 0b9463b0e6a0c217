/*
 * Posts signed JSON requests on a pooled background thread and reports results on the main thread.
 * request wraps the call in a RetryRequest, whose run calls postJson to build the body, send it
 * and turn the reply into an ApiResult. run then chooses success, failure or a delayed retry. The
 * executor, the main-looper Handler, the request counter and traceId are static and shared by
 * every request.
 */
package com.to.base.network2;

import android.os.Handler;
import android.os.Looper;

import com.to.base.common.RandomUtil;
import com.to.base.common.TLog;
import com.to.base.thread.ThreadFactoryBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 提交json格式的数据到接口
 */
public class JsonHttpPoster {

	public static String logTag = "http_post2";

	public static boolean debugMode = false;
	/**
	 * Runs 5 core threads. Because the queue holds 1024 tasks, threads beyond the core are created
	 * only once that queue is full. When all 200 threads are busy and the queue is full, execute
	 * throws RejectedExecutionException under the default policy.
	 */
	static ExecutorService executor =
			new ThreadPoolExecutor(5, 200, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024), new ThreadFactoryBuilder().setNameFormat("http-pool-%d").build());
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	private static AtomicInteger requestCounter = new AtomicInteger();
	public static String traceId = "";

	public static class RetryRequest implements Runnable {
		/**
		 * Delays in milliseconds before each retry, indexed by retryIndex. maxRetries is the array
		 * length, 3.
		 */
		static final int[] retryDelays = new int[] { 5000, //5秒后重试
				10000, //10秒后重试
				30000}; //30秒后重试
		static final int maxRetries = retryDelays.length; //最大重试次数
		String tag;
		int retryIndex;
		private String url;
		private Map<String, Object> params;
		private boolean retryOnFail;
		private String action;
		ResultCallback<String> callback;

		public RetryRequest(String url, String action, Map<String, Object> params, boolean retryOnFail, ResultCallback<String> callback) {
			this.url = url;
			this.action = action;
			this.params = params;
			this.retryOnFail = retryOnFail;
			this.callback = callback;

			this.tag = "【" + requestCounter.incrementAndGet() + "】";
		}

		private void onSuccess(int status, String data) {
			TLog.d(logTag, tag, "response", "success", data);
			// Callbacks are posted to the main looper so the ResultCallback always runs on the UI
			// thread.
			mainHandler.post(new SuccessNotifier(this, status, data));
		}

		@Override
		public void run() {
			// postJson blocks on network I/O, which is why the request is submitted to the
			// executor instead of being run directly.
			ApiResult result = postJson(tag, url, action, params);
			// Only an HTTP-level success reaches the server status check. Status 200 delivers the
			// data string. Any other status sends the server's msg to onFailure at once, without a
			// retry.
			if (result.isHttpSuccess()) {
				if (result.status == 200)
					onSuccess(result.status, result.data);
				else
					onFailure(result.status, result.msg);
			} else {
				retryOrFail(result.httpCode, result.httpMessage);
			}
		}

		private void onFailure(int errcode, String errmsg) {
			TLog.d(logTag, tag, "response", "fail", errcode, errmsg);
			mainHandler.post(new FailureNotifier(this, errcode, errmsg));
		}

		/**
		 * Retries only when retryOnFail is set and retryIndex is below 3. For example, retryIndex
		 * 0 waits retryDelays[0] = 5000 ms and logs "5秒后进行第1次重试". The delay is scheduled on the
		 * main Handler. Every other case reports failure with the HTTP code and message.
		 */
		private void retryOrFail(int errcode, String errmsg) {
			if (retryOnFail && retryIndex < maxRetries) {
				int waitingTime = retryDelays[retryIndex];
				TLog.d(logTag, tag, errcode, errmsg, waitingTime / 1000 + "秒后进行第" + (retryIndex + 1) + "次重试");
				mainHandler.postDelayed(new RetryRunnable(this), waitingTime);
			} else
				onFailure(errcode, errmsg);
		}

		public Map<String, Object> getParams() {
			return params;
		}
	}

	private static ApiResult postJson(String tag, String urlPath, String actionUri, Map<String, Object> params) {
		// Null values in the caller's own map are replaced with empty strings before signing and
		// sending. The signature then skips them, but they are still sent under "param" as "".
		if (params != null) {
			for (Map.Entry<String, Object> iter : params.entrySet()) {
				String key = iter.getKey();
				if (iter.getValue() == null) {
					params.put(key, "");
				}
			}
		}

		// 打开连接
		HttpURLConnection conn = null;
		try {
			TLog.d(logTag, tag, "URL", urlPath);

			JSONObject json = new JSONObject();// 创建json对象
			//固定参数
			json.put("api", actionUri);
			json.put("caller", WithdrawApi.appId);
			json.put("requestId", RandomUtil.randomString(8).toUpperCase());
			json.put("time", String.valueOf(System.currentTimeMillis()));
			json.put("traceId", traceId);
			//签名
			json.put("sign", buildSign(json, params));
			//其它参数
			if (params != null) {
				JSONObject param = new JSONObject();// 创建json对象
				for (Map.Entry<String, Object> iter : params.entrySet()) {
					param.put(iter.getKey(), iter.getValue());
				}
				json.put("param", param);
			}

			String juri = json.toString(); // 转化为JSON字符串
			TLog.d(logTag, tag, "request", juri);

			// 创建url资源
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestMethod("POST"); // 设置请求方式post
			conn.setConnectTimeout(5000); // 设置连接超时时间
			conn.setReadTimeout(8000); // 设置从主机读取数据超时
			conn.setDoInput(true);
			conn.setDoOutput(true); // 设置是否向httpURLConnection输出
			conn.setUseCaches(false); // post请求缓存设为false

			PrintWriter pw = new PrintWriter(conn.getOutputStream()); // 建立输出流，向指向的URL写入参数
			pw.write(juri);
			pw.flush();
			pw.close();

			// 连接服务器
			int respCode = conn.getResponseCode(); // 获得返回的响应码
			if (respCode == HttpURLConnection.HTTP_OK) { // 如果返回值正常，
				InputStream inStream = conn.getInputStream(); // 获得InputStream流
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
				// 每次只读入一行字符串
				StringBuffer resultStr = new StringBuffer();
				String readLine = null;
				while ((readLine = reader.readLine()) != null) {
					resultStr.append(readLine); // 循环将读入的字符串连接在一起
				}
				reader.close();
				inStream.close();

				// The body must be a JSON object, or the parse throws and the exception path
				// handles it. data is read only when status is 200, otherwise it stays null. An
				// HTTP code other than 200 skips the body and returns status -1 with the response
				// message.
				JSONObject resultJson = new JSONObject(resultStr.toString());
				int status = resultJson.optInt("status");
				String msg = resultJson.optString("msg");
				String data = null;
				if (status == 200)
					data = resultJson.optString("data");
				return new ApiResult(respCode, null, status, msg, data);
			} else {
				return new ApiResult(respCode, conn.getResponseMessage(), -1, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResult(-1, e.getMessage(), -1, null, null);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * 提交json数据
	 * 
	 * @param baseUrl
	 * @param action
	 * @param retryOnFail
	 * @param params
	 * @param postCallback
	 */
	public static void request(String baseUrl, String action, boolean retryOnFail, Map<String, Object> params, final ResultCallback<String> postCallback) {
		// The full URL is baseUrl and action joined with no separator added, so base "a/" and
		// action "b" give "a/b". action alone is also sent as the "api" field.
		execute(new RetryRequest(baseUrl + action, action, params, retryOnFail, postCallback));
	}

	public static void request(String baseUrl, String action, Map<String, Object> params, final ResultCallback<String> postCallback) {
		execute(new RetryRequest(baseUrl + action, action, params, true, postCallback));
	}

	public static void execute(RetryRequest request) {
		executor.execute(request);
	}

	private static String buildSign(JSONObject json, Map<String, Object> params) {
		Map<String, Object> m = new HashMap<String, Object>();
		// Copies the fixed top-level fields into a plain map, then lets params overwrite any key
		// with the same name. SignUtil then sorts the map and hashes it.
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String key = it.next();
			m.put(key, json.opt(key));
		}

		if (params != null && !params.isEmpty())
			m.putAll(params);

		return SignUtil.sign(m, WithdrawApi.signKey);
	}

}
