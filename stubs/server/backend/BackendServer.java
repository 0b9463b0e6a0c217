package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.to.base.network2.SignUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in of the SDK's backend and of WeChat's OAuth endpoints, on a loopback port. It speaks
 * JsonHttpPoster's protocol, checks the sign with SignUtil's rule and the caller's key, keeps each device's user in memory
 * and serves the ad-scene config from stubs/server/ad_scenes.json and a small PNG for each TO ad icon.
 */
public class BackendServer {

    public static final int DAILY_COIN_CAP = 5000;
    public static final String WX_APP_ID = "wx_stub_app";
    public static final String WX_APP_KEY = "wx_stub_secret";

    public static class User {
        public String userId;
        public int coins;
        public double cash;
        public double increase;
        public int checkInDays;
        public LocalDate lastCheckIn;
        public LocalDate coinDay;
        public int coinsToday;
        public String wxOpenId = "";
        public String nickName = "";
        public String headImgUrl = "";
        public String phone;
        public int redPackets;
        public final List<JSONObject> orders = new ArrayList<>();
        public final List<JSONObject> feedbacks = new ArrayList<>();
    }

    private final Map<String, String> signKeys = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    public final List<JSONObject> dots = Collections.synchronizedList(new ArrayList<JSONObject>());
    private HttpServer server;
    private String base;

    public synchronized void app(String appId, String signKey) {
        signKeys.put(appId, signKey);
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized User user(String deviceId) {
        User user = users.get(String.valueOf(deviceId));
        if (user == null) {
            user = new User();
            user.userId = String.valueOf(10001 + users.size());
            users.put(String.valueOf(deviceId), user);
        }
        return user;
    }

    public List<String> dotEvents() {
        List<String> events = new ArrayList<>();
        synchronized (dots) {
            for (JSONObject dot : dots) {
                events.add(dot.optString("eventId"));
            }
        }
        return events;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/ad/icon/")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
            return;
        }
        String answer;
        try {
            String path = exchange.getRequestURI().getPath();
            answer = path.startsWith("/sns/") ? wechat(path, query(exchange.getRequestURI().getRawQuery()))
                    : api(new JSONObject(read(exchange.getRequestBody())));
        } catch (Exception e) {
            answer = "{\"status\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String api(JSONObject request) throws Exception {
        JSONObject param = request.optJSONObject("param") != null ? request.optJSONObject("param") : new JSONObject();
        Map<String, Object> signed = new HashMap<>();
        for (Iterator<String> it = request.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!"param".equals(key)) {
                signed.put(key, request.get(key));
            }
        }
        for (Iterator<String> it = param.keys(); it.hasNext(); ) {
            String key = it.next();
            signed.put(key, param.get(key));
        }
        String signKey = signKeys.get(request.optString("caller"));
        if (signKey == null || !SignUtil.sign(signed, signKey).equals(request.optString("sign"))) {
            return reply(401, "sign error", null);
        }
        User user = user(param.optString("deviceId"));
        LocalDate today = LocalDate.now();
        switch (request.optString("api")) {
            case "/dot/action":
                dots.add(param);
                return ok("");
            case "/user/info":
                return ok(userInfo(user, today));
            case "/app/config":
                return ok(new JSONObject().put("appId", request.optString("caller")).put("productName", "Bullfight")
                        .put("wxAppId", WX_APP_ID).put("wxAppKey", WX_APP_KEY));
            case "/toast/config":
                return ok(new JSONObject().put("appId", request.optString("caller")).put("documents", "看视频领奖励")
                        .put("jsonParam", new JSONObject().put("rewardVideo", 1).put("withdrawRulesUrl", base + "/rules")
                                .put("userAgreementUrl", base + "/service").put("privatePolicyUrl", base + "/privacy")
                                .put("withdrawTransferTips", "提现秒到账").put("withdrawGoneMsg", "今日名额已满")
                                .put("withdrawSignInMsg", "连续签到可提现").put("internalSplashAdSwitch", 1)
                                .put("internalSplashAdInterval", 60).toString())
                        .put("toastShowStatus", 1).put("toastClickStatus", 1));
            case "/plan/scene":
                return ok(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/ad_scenes.json")),
                        StandardCharsets.UTF_8)));
            case "/check_in/do":
                if (today.equals(user.lastCheckIn)) {
                    return reply(10020, "今日已签到", null);
                }
                user.lastCheckIn = today;
                user.checkInDays++;
                user.coins += param.optInt("gold");
                return ok(coinsChange(user, param.optInt("gold"), 0));
            case "/check_in/update":
                user.lastCheckIn = null;
                return ok("");
            case "/gold/award":
            case "/coin/commit":
                int gold = param.optInt("gold");
                if (!today.equals(user.coinDay)) {
                    user.coinDay = today;
                    user.coinsToday = 0;
                }
                if (user.coinsToday + gold > DAILY_COIN_CAP) {
                    return ok(coinsChange(user, 0, -1));
                }
                user.coinsToday += gold;
                user.coins += gold;
                return ok(coinsChange(user, gold, 0));
            case "/withdraw/coin_list":
                return ok(new JSONArray()
                        .put(option("c1", "300", "0.3", 0, 3).put("isNewUser", 1).put("leftCount", 1))
                        .put(option("c2", "5000", "5", 0, 3).put("leftCount", 3))
                        .put(option("c3", "20000", "20", 0, 1).put("leftCount", 3).put("userLevel", 10)));
            case "/withdraw/check_in_list":
                return ok(new JSONArray().put(option("d1", "1000", "1", 3, 3).put("leftCount", 1))
                        .put(option("d2", "3000", "3", 7, 3).put("leftCount", 1)));
            case "/red_packet/list":
                return ok(new JSONArray().put(option("r1", "0", "0.3", 0, 3)).put(option("r2", "0", "1", 0, 3)));
            case "/withdraw/cpa":
                return ok(new JSONObject().put("cpa", "c3".equals(param.optString("configId")) ? "1" : "0"));
            case "/withdraw/apply":
                return apply(user, param, today);
            case "/withdraw/records":
                return ok(new JSONArray(user.orders));
            case "/feedback/add":
                user.feedbacks.add(param);
                return ok(new JSONObject().put("count", user.feedbacks.size()));
            case "/red_packet/reward":
                user.increase = user.redPackets++ == 0 ? 0.3 : 0.1;
                user.cash = Math.round((user.cash + user.increase) * 100) / 100.0;
                return ok(new JSONObject().put("cash", user.cash).put("increase", user.increase));
            case "/red_packet/info":
                return ok(new JSONObject().put("cash", user.cash).put("increase", user.increase));
            case "/red_packet/config":
                return ok(new JSONObject().put("currentRedPacketSeq", user.redPackets).put("documents", "请%s秒后再来")
                        .put("once", 1).put("two", 1).put("there", 1).put("four", 1).put("five", 1)
                        .put("gap", 60).put("probability", 50));
            case "/agreement/config":
                return ok(new JSONObject().put("agreementStatus", 1).put("remark", "请阅读并同意协议")
                        .put("privacyAgreementUrl", base + "/privacy").put("serviceAgreementUrl", base + "/service"));
            case "/user/bind":
                String openId = param.optString("openId");
                for (User other : users.values()) {
                    if (other != user && openId.equals(other.wxOpenId)) {
                        return reply(10040, "该微信已绑定其他账号", null);
                    }
                }
                user.wxOpenId = openId;
                user.nickName = param.optString("nickName");
                user.headImgUrl = param.optString("headImgUrl");
                return ok(new JSONObject().put("token", user.userId).put("openId", openId).put("nickName", user.nickName));
            case "/user/unbind":
                user.wxOpenId = "";
                return ok("");
            case "/user/phone_bind":
                user.phone = param.optString("phone");
                return ok(new JSONObject().put("userTag", param.optString("userTag")).put("phone", user.phone));
            case "/server/time":
                return ok(new JSONObject().put("serverTime", System.currentTimeMillis() / 1000));
            default:
                return reply(404, "unknown api " + request.optString("api"), null);
        }
    }

    private JSONObject userInfo(User user, LocalDate today) throws JSONException {
        return new JSONObject().put("userId", user.userId).put("sysUserId", user.userId)
                .put("userName", user.nickName).put("userImgUrl", user.headImgUrl).put("wxOpenId", user.wxOpenId)
                .put("gold", user.coins).put("cash", user.cash).put("newUserCashReward", user.redPackets > 0 ? 1 : 0)
                .put("checkInInfo", new JSONObject().put("todayCheckIn", today.equals(user.lastCheckIn) ? 1 : 0)
                        .put("checkInDays", user.checkInDays).put("newUserWithdraw", user.orders.isEmpty() ? 0 : 1))
                .put("adConfig", new JSONObject().put("floating", 1).put("rootClick", 1).put("closeJump", 1)
                        .put("reserveGuide", 1).put("centerCoin", 1).put("fingerGuide", 1).put("showGuide", 1)
                        .put("coinActionFormat", "领%d金币"));
    }

    private JSONObject coinsChange(User user, int gold, int code) throws JSONException {
        return new JSONObject().put("code", code).put("gold", String.valueOf(gold)).put("goldBalance", user.coins)
                .put("checkInDays", user.checkInDays);
    }

    private JSONObject option(String id, String gold, String income, int withdrawDay, int typeValue) throws JSONException {
        return new JSONObject().put("id", id).put("gold", gold).put("income", income)
                .put("withdrawDay", withdrawDay).put("typeValue", typeValue);
    }

    private String apply(User user, JSONObject param, LocalDate today) throws JSONException {
        int gold = param.optInt("gold");
        double income = param.optDouble("income", 0);
        if (gold > 0 && user.coins < gold) {
            return reply(10010, "金币不足", null);
        }
        if (gold <= 0 && user.cash < income) {
            return reply(10011, "余额不足", null);
        }
        if (gold > 0) {
            user.coins -= gold;
        } else {
            user.cash -= income;
        }
        JSONObject order = new JSONObject().put("orderId", "o" + user.userId + "_" + (user.orders.size() + 1))
                .put("income", param.optString("income")).put("gold", String.valueOf(gold))
                .put("applyTime", System.currentTimeMillis()).put("orderStatus", 1).put("orderStatusName", "审核中")
                .put("isPoll", 0).put("pollNum", 0);
        user.orders.add(order);
        return ok(order);
    }

    private synchronized String wechat(String path, Map<String, String> query) throws JSONException {
        // Any code is taken here, grant_type is never checked and a code can be exchanged again,
        // whereas WeChat accepts each code once and needs grant_type=authorization_code.
        if (path.equals("/sns/oauth2/access_token")) {
            if (!WX_APP_ID.equals(query.get("appid")) || !WX_APP_KEY.equals(query.get("secret"))
                    || query.get("code") == null) {
                // A missing code also gets this invalid-appsecret error here, whereas WeChat
                // answers a missing code with an error of its own.
                return new JSONObject().put("errcode", 40125).put("errmsg", "invalid appsecret").toString();
            }
            String token = "access_" + query.get("code");
            wxTokens.put(token, "openid_" + query.get("code"));
            // Unlike WeChat's reply, this one has no refresh_token, and the token never expires
            // here even though expires_in says 7200, because wxTokens is never cleared.
            return new JSONObject().put("access_token", token).put("expires_in", 7200)
                    .put("openid", wxTokens.get(token)).put("scope", "snsapi_userinfo").toString();
        }
        // Every /sns/ path other than the token exchange is answered as the user-info call here.
        // WeChat has separate refresh and token-check endpoints, which this code does not serve.
        String openId = wxTokens.get(query.get("access_token"));
        if (openId == null || !openId.equals(query.get("openid"))) {
            return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential").toString();
        }
        // The nickname is built from the openid with its "openid_" prefix cut off, for example
        // "openid_abc" gives "玩家abc", and sex is always 1. Unlike WeChat's user info, this reply
        // has no privilege list.
        return new JSONObject().put("openid", openId).put("nickname", "玩家" + openId.substring(7)).put("sex", 1)
                .put("language", "zh_CN").put("city", "Shenzhen").put("province", "Guangdong").put("country", "CN")
                .put("headimgurl", base + "/head/" + openId).put("unionid", "union_" + openId).toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String ok(Object data) throws JSONException {
        return reply(200, "ok", data);
    }

    private static String reply(int status, String msg, Object data) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg).put("data", data == null ? "" : data).toString();
    }
}
