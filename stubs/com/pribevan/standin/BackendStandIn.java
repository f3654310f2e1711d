/*
 * 替身（stand-in）：聚码付后台服务器（pay.example 等主机名，见 stubs/hosts），只供本地运行和测试使用。
 * 在自己的 JVM 里运行：java com.pribevan.standin.BackendStandIn <keystore.jks> <standin-seed.json>
 * HTTPS 443 与 HTTP 80（业务请求 qp.do 只走 HTTPS，HTTP 只给下载和测试控制接口）；请求按应用的加密与签名规则真实解密、验签，
 * 应答按同样规则签名；状态只在内存中。
 * 只供测试的控制接口（HTTP）：GET /standin/sms?phone=P 取短信验证码，GET /standin/pay?orderId=ID 标记订单已支付。
 */
package com.pribevan.standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

public class BackendStandIn implements HttpHandler {

	/** 与应用内公钥配对的私钥（PKCS#8，Base64），只有后台持有 **/
	private static final String PRIVATE_KEY = ""
			+ "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAMC4ozWDYONte9vu/mlaG9DA7xAPv/teET6za31dZan93H/P"
			+ "dHtOXDAuxsvBHq2wViq9cSrzTpHL/B8XBfync0pYIPitjbjz96rPR1+xh9INJwWCSoPOoxjEObvMCW3Ptoh5jImd4qP3Rc9Q"
			+ "f7b2d/UTlCwgrHjhQuBD0ed74Z2jAgMBAAECgYBBSQr44NWclYUk3xROKhlMIV+ayEsX4yjiXbNnF5GOAZKFtYhXEReHtwDf"
			+ "Gz/CRP8boWtJynxuRXTWL1121l7mU4DgrahdegbPxdRFwoV1f4glQHyPxj1MzY1Jfwczd7dRyORQaskxVU/khll6u7iMfDd4"
			+ "alLbNwS8uy2nNDjnoQJBAP8FZ0m0yy+o9d9tWrlQvAXtETds6/FJaDUMvagta/kX8K8NsUqDkhn2NiadS6+Ov+IgFzNBRQV9"
			+ "5BsTnc1hNtECQQDBdgPdHlgLLHk40cGkc43wd+DYB8g9UnWRfhEU9v7dQ4nNK2cupkuj/NeUBA3WwdDCwZjyxw1qX8HTIfUd"
			+ "WRIzAkBe+U0xJvKwyjTfQ6OQ9l8/ub06rgbksljrwNX1Bw16FA9fsjK/tGY54vbhxJzGQdx2Q0tAnGMvG2ZTKygOr9CxAkBC"
			+ "653eiTaPduzf2L8RMd+xhOZEFD0R6Uo978vc4qu6wjgSvqbMnj2gFkBENTrMRPL/y5QqtuxPFZyoeiCd7Ee9AkEAmUx6hK1N"
			+ "7FaUFh1L84TwVyXDReQKXqm4zcmDB3eoTrCBaVqluH+BLjjTY5m4/Jw71ozd5ujmHAi1i2/u5uIAFg==";

	/** 每个 funCode 的请求里参与签名的字段（与 RequestUtils 一致） **/
	private static final Map<String, String> SIGNED = new HashMap<String, String>();
	static {
		String[] s = { "0001:phoneNum,pwd,tjUserPhone", "0002:password,phoneNum", "0003:phoneNum",
				"1001:phoneNum,type", "1002:phoneNum", "1003:id", "1004:idlist,type", "1006:provId",
				"1008:bankId,cityId", "2001:appVersion,osType,userType", "3003:levelId", "3004:phoneNum",
				"3005:phoneNum", "3006:code,newPwd,phoneNum", "3007:phoneNum", "3009:phoneNum",
				"3001:bankCard,bankId,bank_city_code,bank_prov_code,card_branch_bank,idCard,phoneNum",
				"4001:phoneNum", "4003:phoneNum,type", "4004:phoneNum", "5001:amt,phoneNum",
				"7001:cashAmt,phoneNum", "7002:phoneNum" };
		for (String e : s) {
			SIGNED.put(e.substring(0, 4), e.substring(5));
		}
	}

	/** 种子里的照片文件名对应的占位图片（1x1 PNG） **/
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	private final JsonObject seed;
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> orders = new HashMap<String, JsonObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private long next = 100000;

	/** 业务拒绝：retCode 与 retMsg **/
	private static class Refuse extends RuntimeException {
		final String code;

		Refuse(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public BackendStandIn(JsonObject seed) {
		this.seed = seed;
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			users.put(str(u, "phoneNum"), u);
			for (JsonElement o : u.getAsJsonArray("orders")) {
				o.getAsJsonObject().addProperty("phoneNum", str(u, "phoneNum"));
				orders.put(str(o.getAsJsonObject(), "orderId"), o.getAsJsonObject());
			}
			if (u.has("info")) {
				for (String f : new String[] { "positive", "opposite", "meet", "cardPositive", "cardOpposite" }) {
					files.put(str(u.getAsJsonObject("info"), f), PNG);
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(new FileInputStream(args[1]),
				StandardCharsets.UTF_8)).getAsJsonObject();
		BackendStandIn handler = new BackendStandIn(seed);
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		ks.load(new FileInputStream(args[0]), pass);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		ExecutorService pool = Executors.newFixedThreadPool(8);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.setExecutor(pool);
		HttpServer http = HttpServer.create(new InetSocketAddress(80), 50);
		http.createContext("/", handler);
		http.setExecutor(pool);
		https.start();
		http.start();
		System.out.println("standin ready");
		System.out.flush();
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			byte[] body = readAll(ex.getRequestBody());
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			String id = path.split("/").length > 3 ? path.split("/")[3] : "";
			synchronized (this) {
				if ((path.endsWith("/qp.do") || path.endsWith("/qjFrontBusiness.do")) && ex instanceof HttpsExchange) {
					json(ex, service(param(query, "reqJson"), null, path.contains("qjFront")));
				} else if (path.endsWith("/upfile.do")) {
					Map<String, String> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
					json(ex, service(URLDecoder.decode(parts.get("reqJson"), "UTF-8"), parts.get("picture_0"), false));
				} else if (path.contains("/api/v1.0/cli/order/")) {
					json(ex, sdkOrder(new String(body, StandardCharsets.UTF_8).trim()));
				} else if (path.startsWith("/ts/cashier/") && orders.containsKey(id)) {
					send(ex, 200, "text/html;charset=UTF-8", cashier(orders.get(id)));
				} else if (path.startsWith("/fvp-qp/file/") && files.containsKey(id)) {
					send(ex, 200, "image/jpeg", files.get(id));
				} else if (path.startsWith("/fvp-qp/download/") && (str(seed, "appDownloadUrl").endsWith(path)
						|| str(seed.getAsJsonObject("version"), "downloadUrl").endsWith(path))) {
					send(ex, 200, "application/vnd.android.package-archive", "stand-in apk".getBytes("UTF-8"));
				} else if (path.equals("/standin/sms") && !(ex instanceof HttpsExchange)
						&& codes.containsKey(param(query, "phone"))) {
					send(ex, 200, "text/plain", codes.get(param(query, "phone")).getBytes("UTF-8"));
				} else if (path.equals("/standin/pay") && !(ex instanceof HttpsExchange)
						&& orders.containsKey(param(query, "orderId"))) {
					pay(orders.get(param(query, "orderId")));
					send(ex, 200, "text/plain", "paid".getBytes("UTF-8"));
				} else {
					send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	/** 一个业务请求：解出会话密钥，验签，按 funCode 处理，应答签名 **/
	private JsonObject service(String reqJson, String file, boolean front) {
		JsonObject req = JsonParser.parseString(reqJson).getAsJsonObject();
		String funCode = str(req, "funCode");
		JsonObject r = new JsonObject();
		r.addProperty("retCode", "0000");
		r.addProperty("retMsg", "成功");
		r.addProperty("seq", str(req, "seq"));
		r.addProperty("funCode", funCode);
		byte[] key;
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
			key = rsa.doFinal(Base64.getDecoder().decode(str(req, "mobKey")));
		} catch (Exception e) {
			return refuse(r, "9002", "密钥错误");
		}
		String signed = front ? "phoneNum,password,userType" : SIGNED.get(funCode);
		if (!sign(req, signed == null ? "" : signed, key).equals(str(req, "sign"))) {
			return refuse(r, "9001", "签名验证失败");
		}
		try {
			String names = answer(funCode, req, r, key, file, front);
			r.addProperty("sign", sign(r, names, key));
			return r;
		} catch (Refuse e) {
			return refuse(r, e.code, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			return refuse(r, "9999", "系统错误");
		}
	}

	/** 按 funCode 填写应答 r，返回应答里参与签名的字段 **/
	private String answer(String funCode, JsonObject req, JsonObject r, byte[] key, String file, boolean front)
			throws Exception {
		JsonObject u;
		switch (funCode) {
		case "0001": {// 注册
			String phone = dec(key, str(req, "phoneNum"));
			if (!str(req, "code").equals(codes.get(phone))) {
				throw new Refuse("1001", "验证码错误");
			}
			if (users.containsKey(phone)) {
				throw new Refuse("1002", "该手机号已注册");
			}
			codes.remove(phone);
			JsonObject level = seed.getAsJsonArray("levels").get(0).getAsJsonObject();
			u = new JsonObject();
			u.addProperty("phoneNum", phone);
			u.addProperty("pwd", dec(key, str(req, "pwd")));
			u.addProperty("userId", String.valueOf(next++));
			u.addProperty("level", str(level, "levelId"));
			u.addProperty("processAduit", "0");
			u.addProperty("referrer", dec(key, str(req, "tjUserPhone")));
			u.addProperty("regTime", now());
			u.addProperty("amt", "0.00");
			u.addProperty("zaituAmt", "0.00");
			u.addProperty("totalCollectAmt", "0.00");
			for (String list : new String[] { "orders", "messages", "profits", "laterProfits" }) {
				u.add(list, new JsonArray());
			}
			users.put(phone, u);
			return "";
		}
		case "0002": {// 登录（front.example 的测试登录同样处理）
			u = users.get(dec(key, str(req, "phoneNum")));
			if (u == null || !str(u, "pwd").equals(dec(key, str(req, "password")))) {
				throw new Refuse("1003", "用户名或密码错误");
			}
			r.addProperty("userId", str(u, "userId"));
			r.addProperty("phoneNum", str(u, "phoneNum"));
			myInfo(u, r);
			return front ? "userId,phoneNum" : "level,processAduit";
		}
		case "0003":// 我的信息
			myInfo(user(req, key), r);
			return "";
		case "1001": {// 短信验证码
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(dec(key, str(req, "phoneNum")), code);
			return "";
		}
		case "1002":// 消息列表
			r.add("list", user(req, key).getAsJsonArray("messages"));
			return "";
		case "1003":// 消息详情，看过即已读
			for (JsonElement e : user(req, key).getAsJsonArray("messages")) {
				JsonObject m = e.getAsJsonObject();
				if (str(m, "id").equals(str(req, "id"))) {
					m.addProperty("isRead", "1");
					for (String f : new String[] { "title", "dateTime", "content" }) {
						r.add(f, m.get(f));
					}
					return "";
				}
			}
			throw new Refuse("1004", "消息不存在");
		case "1004":// 消息标记已读 "2" / 删除 "1"
			for (String id : str(req, "idlist").split("\\|")) {
				for (JsonObject user : users.values()) {
					JsonArray list = user.getAsJsonArray("messages");
					for (int i = list.size() - 1; i >= 0; i--) {
						if (str(list.get(i).getAsJsonObject(), "id").equals(id)) {
							if ("1".equals(str(req, "type"))) {
								list.remove(i);
							} else {
								list.get(i).getAsJsonObject().addProperty("isRead", "1");
							}
						}
					}
				}
			}
			return "";
		case "1005":
			r.add("provList", seed.get("provinces"));
			return "";
		case "1006":
			r.add("cityList", filter("cities", "provId", str(req, "provId"), null, null));
			return "";
		case "1007":
			r.add("bankList", seed.get("banks"));
			return "";
		case "1008":
			r.add("pmsBankList", filter("branches", "bankId", str(req, "bankId"), "cityId", str(req, "cityId")));
			return "";
		case "1009":
			r.addProperty("appDownloadUrl", str(seed, "appDownloadUrl"));
			return "";
		case "2001": {// 版本检查
			JsonObject v = seed.getAsJsonObject("version");
			if (compareVersion(str(req, "appVersion"), str(v, "newest")) >= 0) {
				throw new Refuse("9987", "该版本为最新版本");
			}
			String up = compareVersion(str(req, "appVersion"), str(v, "forceBelow")) < 0 ? "1" : "0";
			r.addProperty("upVersion", up);
			r.addProperty("isUpVersion", up);
			r.addProperty("newVersion", str(v, "newest"));
			r.addProperty("verDesc", str(v, "verDesc"));
			r.addProperty("downloadUrl", str(v, "downloadUrl"));
			for (String f : new String[] { "appVersion", "osType", "appType" }) {
				r.addProperty(f, str(req, f));
			}
			return "";
		}
		case "3001": {// 提交实名资料
			u = user(req, key);
			JsonObject info = new JsonObject();
			String[][] map = { { "userName", "userName" }, { "merName", "merName" }, { "bankId", "bankId" },
					{ "openBank", "card_branch_name" }, { "card_branch_bank", "card_branch_bank" },
					{ "bank_prov_code", "bank_prov_code" }, { "bank_city_code", "bank_city_code" },
					{ "bankMobile", "bankMobile" }, { "positive", "positive" }, { "opposite", "opposite" },
					{ "meet", "groupPhoto" }, { "cardPositive", "cardIcon" }, { "cardOpposite", "card_opposite" } };
			for (String[] m : map) {
				info.addProperty(m[0], str(req, m[1]));
			}
			info.addProperty("certCode", dec(key, str(req, "idCard")));
			info.addProperty("cardNo", dec(key, str(req, "bankCard")));
			u.add("info", info);
			u.addProperty("processAduit", "3");
			return "";
		}
		case "3002": {// 上传照片（upfile.do）
			u = user(req, key);
			if (file == null) {
				throw new Refuse("3002", "未收到图片");
			}
			String name = str(u, "userId") + "_" + (next++) + ".jpg";
			files.put(name, file.getBytes(StandardCharsets.ISO_8859_1));
			r.addProperty("fileName", name);
			return "";
		}
		case "3009": {// 我的实名资料
			u = user(req, key);
			if (!u.has("info")) {
				throw new Refuse("3009", "您还未完善资料");
			}
			JsonObject info = u.getAsJsonObject("info");
			r.addProperty("userName", str(info, "userName"));
			r.addProperty("merName", str(info, "merName"));
			r.addProperty("openBank", str(info, "openBank"));
			r.addProperty("certCode", enc(key, str(info, "certCode")));
			r.addProperty("cardNo", enc(key, str(info, "cardNo")));
			for (String f : new String[] { "positive", "opposite", "meet", "cardPositive", "cardOpposite" }) {
				r.addProperty(f, "https://api.example/fvp-qp/file/" + str(info, f));
			}
			return "";
		}
		case "3003": {// 等级费率
			JsonObject level = level(str(req, "levelId"));
			r.addProperty("upAmt", str(level, "upAmt"));
			r.addProperty("userCount", str(level, "userCount"));
			r.add("payWayList", level.get("payWayList"));
			return "";
		}
		case "3007": {// 等级列表：商户自己的等级及以下不能购买
			u = user(req, key);
			JsonArray list = new JsonArray();
			boolean above = false;
			for (JsonElement e : seed.getAsJsonArray("levels")) {
				JsonObject level = new JsonObject();
				for (String f : new String[] { "levelId", "levelName", "is_up" }) {
					level.addProperty(f, str(e.getAsJsonObject(), f));
				}
				if (!above) {
					level.addProperty("is_up", "0");
				}
				above = above || str(level, "levelId").equals(str(u, "level"));
				list.add(level);
			}
			r.add("list", list);
			return "";
		}
		case "3004": {// 我的商户：直推与间推人数
			u = user(req, key);
			int direct = 0, indirect = 0;
			for (JsonObject d : users.values()) {
				if (str(d, "referrer").equals(str(u, "phoneNum"))) {
					direct++;
					for (JsonObject i : users.values()) {
						if (str(i, "referrer").equals(str(d, "phoneNum"))) {
							indirect++;
						}
					}
				}
			}
			r.addProperty("directCount", String.valueOf(direct));
			r.addProperty("indirectCount", String.valueOf(indirect));
			r.addProperty("level", str(u, "level"));
			r.addProperty("levelStr", str(level(str(u, "level")), "levelName"));
			return "directCount,indirectCount,level";
		}
		case "3005": {// 直推商户列表
			u = user(req, key);
			JsonArray list = new JsonArray();
			for (JsonObject d : users.values()) {
				if (str(d, "referrer").equals(str(u, "phoneNum"))) {
					JsonObject m = new JsonObject();
					m.addProperty("phoneNum", str(d, "phoneNum"));
					m.addProperty("userName", d.has("info") ? str(d.getAsJsonObject("info"), "userName") : "");
					m.addProperty("levelStr", str(level(str(d, "level")), "levelName"));
					m.addProperty("regTime", str(d, "regTime"));
					list.add(m);
				}
			}
			r.add("merList", list);
			return "";
		}
		case "3006": {// 忘记密码
			String phone = dec(key, str(req, "phoneNum"));
			if (!str(req, "code").equals(codes.get(phone))) {
				throw new Refuse("1001", "验证码错误");
			}
			if (!users.containsKey(phone)) {
				throw new Refuse("1005", "该手机号未注册");
			}
			codes.remove(phone);
			users.get(phone).addProperty("pwd", dec(key, str(req, "newPwd")));
			return "";
		}
		case "3008":// 我的收款码
			r.addProperty("fkUrl", "https://pay.example/fvp-qp/paycode/" + str(user(req, key), "userId"));
			return "";
		case "4001": {// 收款记录
			u = user(req, key);
			BigDecimal total = BigDecimal.ZERO;
			JsonArray list = new JsonArray();
			for (JsonElement e : u.getAsJsonArray("orders")) {
				list.add(e);
				if ("支付成功".equals(str(e.getAsJsonObject(), "orderState"))) {
					total = total.add(new BigDecimal(str(e.getAsJsonObject(), "amt")));
				}
			}
			r.add("collectlist", list);
			r.addProperty("totalAmt", total.setScale(2).toPlainString());
			return "";
		}
		case "4003":// 分润：type "0" 正常，"1" 升级
			r.add("collectlist", filter(user(req, key).getAsJsonArray("profits"), "type", str(req, "type"), null, null));
			return "";
		case "4004":// 后返分润
			r.add("list", user(req, key).getAsJsonArray("laterProfits"));
			return "";
		case "5001": {// 收款：新建未支付订单
			u = user(req, key);
			String amt = new BigDecimal(dec(key, str(req, "amt"))).setScale(2).toPlainString();
			JsonObject order = new JsonObject();
			order.addProperty("orderId", String.valueOf(next++));
			order.addProperty("phoneNum", str(u, "phoneNum"));
			order.addProperty("amt", amt);
			order.addProperty("cllectType", "微信收款");
			order.addProperty("orderState", "未支付");
			order.addProperty("orderTime", now());
			u.getAsJsonArray("orders").add(order);
			orders.put(str(order, "orderId"), order);
			r.addProperty("amt", amt);
			r.addProperty("qrlink", "https://pay.example/fvp-qp/qrpay/" + str(order, "orderId"));
			r.addProperty("userName", u.has("info") ? str(u.getAsJsonObject("info"), "userName") : "");
			return "amt,qrlink";
		}
		case "7001": {// 提现
			u = user(req, key);
			BigDecimal cash = new BigDecimal(dec(key, str(req, "cashAmt")));
			JsonObject limit = seed.getAsJsonObject("limit");
			if (cash.stripTrailingZeros().scale() > 2) {
				throw new Refuse("7002", "提现金额最多两位小数");
			}
			if (cash.compareTo(new BigDecimal(str(limit, "minAmt"))) < 0 || cash.compareTo(new BigDecimal(str(limit, "maxAmt"))) > 0) {
				throw new Refuse("7003", "提现金额超出单笔提现限额" + str(limit, "minAmt") + "元至" + str(limit, "maxAmt") + "元");
			}
			if (cash.compareTo(new BigDecimal(str(u, "amt"))) > 0) {
				throw new Refuse("7001", "余额不足");
			}
			u.addProperty("amt", new BigDecimal(str(u, "amt")).subtract(cash).setScale(2).toPlainString());
			return "";
		}
		case "7002":// 钱包：金额用会话密钥（pin key）加密
			u = user(req, key);
			for (String f : new String[] { "amt", "zaituAmt", "totalCollectAmt" }) {
				r.addProperty(f, enc(key, str(u, f)));
			}
			return "";
		case "7003":// 提现限额
			user(req, key);
			for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("limit").entrySet()) {
				r.add(e.getKey(), e.getValue());
			}
			return "";
		default:
			throw new Refuse("9998", "不支持的交易");
		}
	}

	private void myInfo(JsonObject u, JsonObject r) {
		r.addProperty("level", str(u, "level"));
		r.addProperty("levelStr", str(level(str(u, "level")), "levelName"));
		r.addProperty("processAduit", str(u, "processAduit"));
	}

	/**
	 * 支付SDK下单：订单是用SDK厂商公钥加密的，这里读不了；不是RSA密文（Base64的整数个128字节块）的拒绝，
	 * 否则只记一笔未支付订单，给出收银台链接
	 */
	private JsonObject sdkOrder(String body) {
		JsonObject r = new JsonObject();
		byte[] sealed;
		try {
			sealed = Base64.getDecoder().decode(body);
		} catch (IllegalArgumentException e) {
			sealed = new byte[0];
		}
		if (sealed.length == 0 || sealed.length % 128 != 0) {
			r.addProperty("respCode", "400");
			r.addProperty("respMsg", "订单数据错误");
			return r;
		}
		JsonObject order = new JsonObject();
		order.addProperty("orderId", String.valueOf(next++));
		order.addProperty("orderState", "未支付");
		orders.put(str(order, "orderId"), order);
		r.addProperty("respCode", "200");
		r.addProperty("respMsg", "下单成功");
		r.addProperty("order_no", str(order, "orderId"));
		r.addProperty("cashUrl", "https://sdk.pay.example/ts/cashier/" + str(order, "orderId"));
		return r;
	}

	/** 收银台页面：按钮调用 CHwebViewActivity 的 JS 接口 dopay **/
	private byte[] cashier(JsonObject order) {
		String id = str(order, "orderId");
		String buttons = "支付成功".equals(str(order, "orderState"))
				? "<p>已支付</p><button onclick=\"dopay.callback('2','')\">完成</button>"
				: "<button onclick=\"dopay.startPayWay('alipay','order_no=" + id + "')\">支付宝</button>"
						+ "<button onclick=\"dopay.startPayWay('wechat','prepay" + id + "^wxstandin^1900000000^standinkey')\">微信</button>"
						+ "<button onclick=\"dopay.startPayWay('bfb','order_no=" + id + "')\">百度钱包</button>"
						+ "<button onclick=\"dopay.startPayWay('bank','tn" + id + "')\">银联</button>"
						+ "<button onclick=\"dopay.acfinish()\">取消</button>";
		return ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>收银台</title>"
				+ "<script>function cancelPay(){}function payResult(){location.reload();}</script></head>"
				+ "<body><h3>订单号 " + id + "</h3>" + buttons + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** 测试调用：订单记为已支付；收款订单的金额进入商户余额 **/
	private void pay(JsonObject order) {
		if ("支付成功".equals(str(order, "orderState"))) {
			return;
		}
		order.addProperty("orderState", "支付成功");
		JsonObject u = users.get(str(order, "phoneNum"));
		if (u != null) {
			for (String f : new String[] { "amt", "totalCollectAmt" }) {
				u.addProperty(f, new BigDecimal(str(u, f)).add(new BigDecimal(str(order, "amt"))).toPlainString());
			}
		}
	}

	/** 请求的用户：phoneNum 多数加密传递，少数（3002、3008、7003）明文 **/
	private JsonObject user(JsonObject req, byte[] key) throws Exception {
		String phone = str(req, "phoneNum");
		JsonObject u = users.get(phone.matches("\\d+") ? phone : dec(key, phone));
		if (u == null) {
			throw new Refuse("1006", "用户不存在");
		}
		return u;
	}

	private JsonObject level(String levelId) {
		for (JsonElement e : seed.getAsJsonArray("levels")) {
			if (str(e.getAsJsonObject(), "levelId").equals(levelId)) {
				return e.getAsJsonObject();
			}
		}
		throw new Refuse("3003", "等级不存在");
	}

	private JsonArray filter(String seedList, String k1, String v1, String k2, String v2) {
		return filter(seed.getAsJsonArray(seedList), k1, v1, k2, v2);
	}

	private static JsonArray filter(JsonArray list, String k1, String v1, String k2, String v2) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list) {
			if (str(e.getAsJsonObject(), k1).equals(v1) && (k2 == null || str(e.getAsJsonObject(), k2).equals(v2))) {
				out.add(e);
			}
		}
		return out;
	}

	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(number(x, i), number(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	/** 签名：name1=value1&...&key=Base64会话密钥，MD5后Base64 **/
	private static String sign(JsonObject o, String names, byte[] key) {
		StringBuilder source = new StringBuilder();
		for (String name : names.split(",")) {
			if (!name.isEmpty()) {
				source.append(source.length() > 0 ? "&" : "").append(name).append('=').append(str(o, name));
			}
		}
		source.append("&key=").append(Base64.getEncoder().encodeToString(key));
		try {
			return Base64.getEncoder().encodeToString(
					MessageDigest.getInstance("MD5").digest(source.toString().getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String enc(byte[] key, String s) throws Exception {
		return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key).doFinal(s.getBytes(StandardCharsets.UTF_8)));
	}

	private static String dec(byte[] key, String s) throws Exception {
		return new String(des(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
	}

	private static Cipher des(int mode, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "DESede"));
		return cipher;
	}

	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject refuse(JsonObject r, String code, String msg) {
		r.addProperty("retCode", code);
		r.addProperty("retMsg", msg);
		return r;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String param(String query, String name) throws Exception {
		for (String p : (query == null ? "" : query).split("&")) {
			if (p.startsWith(name + "=")) {
				return URLDecoder.decode(p.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}

	/** multipart/form-data：part 名 -> 内容（ISO-8859-1 字符串，字节不变） **/
	private static Map<String, String> multipart(String contentType, byte[] body) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0];
		Map<String, String> parts = new HashMap<String, String>();
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf(" name=\"");
			if (head > 0 && name > 0 && name < head) {
				parts.put(part.substring(name + 7, part.indexOf('"', name + 7)), part.substring(head + 4, part.length() - 2));
			}
		}
		return parts;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** JSON 应答；非 ASCII 字符写成 \\uXXXX，与客户端的默认字符集无关 **/
	private static void json(HttpExchange ex, JsonObject r) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (char c : r.toString().toCharArray()) {
			sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		send(ex, 200, "application/json;charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		ex.getResponseBody().write(data);
	}
}
