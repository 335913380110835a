/*
 * Registers account endpoints into the route table; each takes a Req and returns a Req.Resp made
 * by ok or err, or a Req.Raw. They share Db state: sessions, users, addresses and one-time codes
 * keyed by purpose and mobile. sms stores a code for a purpose (regist, pwd or bind), so it must
 * be called before the matching register, reset or bind call. checkCode removes that code once the
 * given one matches, whether or not it has expired; a wrong code leaves it in place. Login reads a
 * form body whose j_username is plain text or a JSON object. On success it stores a new session
 * id, sets the JSESSIONID cookie and adopts any listed pictures; on failure it answers 401 with
 * the error in a JSON_ERR header. Address lists put the default first, then the most recently
 * touched, and a user's first address always becomes the default.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.Db.Consignee;
import stubserver.Db.District;
import stubserver.Db.User;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Req.err;
import static stubserver.Req.m;
import static stubserver.Req.ok;

/** Login, accounts, SMS codes, addresses, districts, device, feedback, system and discount endpoints. */
final class UserApi {

	/** appas.error: AS_USER module, AUTH_USER_ERR code, as SpringAuthenticateProvider reads them. */
	private static final int AUTH_ERR_STATE = (2 << 27) | 0x1004;
	private static final long CODE_TTL = 10 * 60 * 1000L;

	private UserApi() {
	}

	static void register(Map<String, Req.Route> r) {
		r.put("j_spring_security_check", UserApi::login);
		r.put("j_spring_security_logout", q -> {
			if (q.sessionId != null) {
				Db.sessions.remove(q.sessionId);
			}
			return new Req.Raw(200, "text/plain", new byte[0])
					.header("Set-Cookie", "JSESSIONID=; Path=/appserver; Max-Age=0");
		});
		// ---- account ----
		r.put("as/open/user/hasUser", q -> Req.empty(q.str()) ? err(Db.M_USER, Db.PARAM, "请输入用户名")
				: ok(Db.user(q.str()) == null));
		r.put("as/open/user/sendRegistUserByMobileCode", q -> {
			String mobile = q.str();
			if (!isMobile(mobile)) {
				return err(Db.M_USER, Db.PARAM, "手机号码格式不正确");
			}
			if (Db.user(mobile) != null) {
				return err(Db.M_USER, Db.PHONE_EXIST, "该手机号已注册");
			}
			return sms("regist", mobile, "注册");
		});
		r.put("as/open/user/registWithMobile", UserApi::registWithMobile);
		r.put("as/open/user/sendUpdatePwdByMobileCode", q -> {
			String mobile = q.str();
			if (Db.user(mobile) == null) {
				return err(Db.M_USER, Db.PARAM, "该手机号未注册");
			}
			return sms("pwd", mobile, "找回密码");
		});
		r.put("as/open/user/updatePwdByMobile", q -> {
			JsonObject o = q.obj();
			String mobile = Req.s(o, "param", "mobile", "phoneNo", "login");
			String pwd = Req.s(o, "pwd", "password", "newPwd");
			User u = Db.user(mobile);
			if (u == null) {
				return err(Db.M_USER, Db.PARAM, "该手机号未注册");
			}
			if (Req.empty(pwd)) {
				return err(Db.M_USER, Db.PARAM, "新密码不能为空");
			}
			Req.Resp bad = checkCode("pwd", mobile, Req.s(o, "code", "phoneCode", "verifyCode", "vertifyCode", "validCode"));
			if (bad != null) {
				return bad;
			}
			u.pwd = pwd;
			u.isPwdChanged = true;
			return ok();
		});
		r.put("as/open/user/updatePwdByEmail", q -> {
			User u = Db.user(q.str());
			if (u == null || u.email == null) {
				return err(Db.M_USER, Db.PARAM, "该邮箱未注册");
			}
			u.pwd = Db.digits(8);
			u.isPwdChanged = false;
			System.out.println("[MAIL] to " + u.email + ": 您的新密码是 " + u.pwd + "，请登录后修改。");
			return ok();
		});
		r.put("as/open/user/sendBindMobileCode", q -> {
			String mobile = q.str();
			if (!isMobile(mobile)) {
				return err(Db.M_USER, Db.PARAM, "手机号码格式不正确");
			}
			User owner = Db.user(mobile);
			if (owner != null && (q.user == null || owner != q.user)) {
				return err(Db.M_USER, Db.PHONE_EXIST, "该手机号已被其他账号使用");
			}
			return sms("bind", mobile, "绑定手机");
		});
		r.put("as/sec/user/updateMobile", q -> {
			JsonObject o = q.obj();
			String mobile = Req.s(o, "mobile");
			User owner = Db.user(mobile);
			if (!isMobile(mobile)) {
				return err(Db.M_USER, Db.PARAM, "手机号码格式不正确");
			}
			if (owner != null && owner != q.user) {
				return err(Db.M_USER, Db.PHONE_EXIST, "该手机号已被其他账号使用");
			}
			Req.Resp bad = checkCode("bind", mobile, Req.s(o, "phoneCode", "code"));
			if (bad != null) {
				return bad;
			}
			q.user.mobile = mobile;
			q.user.mobileValidateState = 2;
			return ok();
		});
		r.put("as/sec/user/updatePassword", q -> {
			List<String> p = q.strs();
			if (p.size() < 2 || Req.empty(p.get(1))) {
				return err(Db.M_USER, Db.PARAM, "请输入原密码和新密码");
			}
			if (!p.get(0).equals(q.user.pwd)) {
				return err(Db.M_USER, Db.PWD_ERR, "原密码错误");
			}
			q.user.pwd = p.get(1);
			q.user.isPwdChanged = true;
			return ok();
		});
		r.put("as/sec/user/getUserMailInfo", q -> ok(m("email", q.user.email,
				"mailValidateState", q.user.mailValidateState, "bindMail", q.user.mailValidateState == 2)));
		r.put("as/sec/user/info", q -> ok(q.user));
		// ---- addresses ----
		r.put("as/sec/user/getConsignee", q -> {
			List<Consignee> list = consignees(q.user);
			return list.isEmpty() ? noData("没有收货地址") : Req.list(list);
		});
		r.put("as/sec/user/getConsigneeById", q -> {
			Consignee c = consignee(q, q.lng(0));
			return c == null ? err(Db.M_COMMON, Db.NO_ITEM, "收货地址不存在") : ok(c);
		});
		r.put("as/sec/user/getDefaultConsignee", q -> {
			for (Consignee c : consignees(q.user)) {
				if (c.defValue) {
					return ok(c);
				}
			}
			return err(Db.M_COMMON, Db.NO_ITEM, "没有默认收货地址");
		});
		r.put("as/sec/user/addConsignee", q -> {
			Consignee c = new Consignee();
			c.id = Db.id();
			c.owner = q.user.login;
			Req.Resp bad = fill(c, q.obj());
			if (bad != null) {
				return bad;
			}
			c.defValue = consignees(q.user).isEmpty() || Req.b(q.obj(), "defValue");
			if (c.defValue) {
				clearDefault(q.user);
			}
			Db.consignees.put(c.id, c);
			return ok(c.id);
		});
		r.put("as/sec/user/updateConsignee", q -> {
			Consignee c = consignee(q, Req.l(q.obj(), 0, "id"));
			if (c == null) {
				return err(Db.M_COMMON, Db.NO_ITEM, "收货地址不存在");
			}
			Consignee tmp = new Consignee();
			Req.Resp bad = fill(tmp, q.obj());
			if (bad != null) {
				return bad;
			}
			fill(c, q.obj());
			return ok();
		});
		r.put("as/sec/user/delConsignee", q -> {
			Consignee c = consignee(q, q.lng(0));
			if (c == null) {
				return err(Db.M_COMMON, Db.NO_ITEM, "收货地址不存在");
			}
			Db.consignees.remove(c.id);
			List<Consignee> rest = consignees(q.user);
			if (c.defValue && !rest.isEmpty()) {
				rest.get(0).defValue = true;
			}
			return ok();
		});
		r.put("as/sec/user/setDefaultConsignee", q -> {
			Consignee c = consignee(q, q.lng(0));
			if (c == null) {
				return err(Db.M_COMMON, Db.NO_ITEM, "收货地址不存在");
			}
			clearDefault(q.user);
			c.defValue = true;
			c.touched = System.nanoTime();
			return ok();
		});
		// ---- districts ----
		r.put("as/open/user/getBaseProviceList", q -> {
			List<District> out = new ArrayList<>();
			for (District d : Db.provinces) {
				out.add(d.copy(false));
			}
			return Req.list(out);
		});
		r.put("as/open/user/getBaseDistrictChildren", q -> {
			District d = Db.districts.get(q.str());
			if (d == null || d.childs == null || d.childs.isEmpty()) {
				return noData("没有下级区域");
			}
			List<District> out = new ArrayList<>();
			for (District c : d.childs) {
				out.add(c.copy(false));
			}
			return Req.list(out);
		});
		r.put("as/open/user/getCombineDistrictsOf", q -> {
			List<District> out = new ArrayList<>();
			for (District d : Db.chain(q.str())) {
				out.add(d.copy(false));
			}
			return out.isEmpty() ? err(Db.M_COMMON, Db.NO_LIST, "区域不存在") : Req.list(out);
		});
		// ---- feedback, system ----
		r.put("as/open/photo/postUserFeedback", q -> {
			JsonObject o = q.obj();
			if (Req.empty(Req.s(o, "content"))) {
				return err(Db.M_SYS, Db.PARAM, "反馈内容不能为空");
			}
			o.addProperty("time", System.currentTimeMillis());
			Db.feedbacks.add(o);
			return ok();
		});
		r.put("as/open/sys/errlog", q -> {
			Db.errlogs.add(q.obj());
			return ok();
		});
		r.put("as/open/sys/checkUpdate", q -> {
			long current = q.lng(0);
			if (Db.latestVersion <= current) {
				return ok();
			}
			List<String> logs = new ArrayList<>();
			logs.add("修复了一些问题");
			return ok(m("isForceUpdated", false, "updateLogs", logs, "latestVersion", Db.latestVersion,
					"downloadLink", "http://api.example:8811/appserver/download/app.apk"));
		});
		r.put("download/app.apk", q -> new Req.Raw(200, "application/vnd.android.package-archive", apk()));
		r.put("as/open/sys/getProgramUrl", q -> {
			String[][] programs = {
					{"快递须知", "http://help.example/elepic/express.html"},
					{"自助打印须知", "http://help.example/elepic/selfprint.html"},
					{"电子照片说明", "http://portal.example/elepic/index.html"},
					{"服务条款", "http://service-terms.example/service/terms.html"}};
			long i = q.lng(-1);
			return i < 0 || i >= programs.length ? err(Db.M_SYS, Db.NO_ITEM, "没有该栏目")
					: ok(m("title", programs[(int) i][0], "url", programs[(int) i][1]));
		});
		r.put("as/sec/sys/wxappid", q -> ok(Db.wxAppId));
	}

	// ---- login ----

	private static Object login(Req q) throws Exception {
		Map<String, String> form = form(new String(q.body(), StandardCharsets.UTF_8));
		String name = form.get("j_username");
		String pwd = form.get("j_password");
		List<String> pics = new ArrayList<>();
		try {
			JsonElement e = JsonParser.parseString(name);
			if (e.isJsonObject()) {
				name = Req.s(e.getAsJsonObject(), "login");
				if (pwd == null) {
					pwd = Req.s(e.getAsJsonObject(), "password");
				}
				pics = Req.strs(e.getAsJsonObject().get("pictureNo"));
			} else if (e.isJsonPrimitive()) {
				name = e.getAsString();
			}
		} catch (RuntimeException notJson) {
			// a plain login name
		}
		User u = Db.user(name);
		if (u == null || pwd == null || !pwd.equals(u.pwd)) {
			String json = Db.GSON.toJson(m("state", AUTH_ERR_STATE, "message", u == null ? "用户不存在" : "用户名或密码错误"));
			return new Req.Raw(401, "text/plain", new byte[0])
					.header("JSON_ERR", URLEncoder.encode(json, "UTF-8"));
		}
		String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		Db.sessions.put(sid, u.login);
		for (String pic : pics) {
			CertApi.adopt(u, pic);
		}
		return new Req.Raw(200, "text/plain", new byte[0])
				.header("Set-Cookie", "JSESSIONID=" + sid + "; Path=/appserver; HttpOnly");
	}

	private static Object registWithMobile(Req q) throws Exception {
		JsonObject o = q.obj();
		JsonObject user = Req.o(o, "user");
		String mobile = Req.s(user, "mobile", "login");
		String pwd = Req.s(user, "password");
		if (!isMobile(mobile)) {
			return err(Db.M_USER, Db.PARAM, "手机号码格式不正确");
		}
		if (Req.empty(pwd)) {
			return err(Db.M_USER, Db.PARAM, "密码不能为空");
		}
		if (Db.user(mobile) != null || Db.user(Req.s(user, "login")) != null) {
			return err(Db.M_USER, Db.NAME_EXIST, "该用户名已被注册");
		}
		Req.Resp bad = checkCode("regist", mobile, Req.s(o, "phoneCode", "code"));
		if (bad != null) {
			return bad;
		}
		User u = newUser(mobile, pwd, Req.s(user, "nickName"));
		u.mobile = mobile;
		u.mobileValidateState = 2;
		String pic = Req.s(o, "pictureNo");
		if (pic != null) {
			CertApi.adopt(u, pic);
		}
		return ok();
	}

	private static User newUser(String login, String pwd, String nick) {
		User u = new User();
		u.login = login;
		u.pwd = pwd;
		u.nickName = nick;
		u.regTime = new Date();
		u.isPwdChanged = false;
		Db.users.put(login, u);
		return u;
	}

	// ---- SMS and mail ----

	/** Makes a 6-digit code for purpose+mobile and prints it instead of sending an SMS. */
	private static Req.Resp sms(String purpose, String mobile, String what) {
		String code = Db.digits(6);
		Db.codes.put(purpose + ":" + mobile, new Db.Code(code, System.currentTimeMillis() + CODE_TTL));
		System.out.println("[SMS] to " + mobile + ": 您的" + what + "验证码是 " + code + "，10分钟内有效。");
		return ok();
	}

	/** Null when the code matches (it is used up then); otherwise the failure to answer. */
	private static Req.Resp checkCode(String purpose, String mobile, String code) {
		Db.Code c = Db.codes.get(purpose + ":" + mobile);
		if (c == null || code == null || !c.code.equals(code.trim())) {
			return err(Db.M_USER, Db.SMS_ERR, "验证码错误");
		}
		if (c.expires < System.currentTimeMillis()) {
			Db.codes.remove(purpose + ":" + mobile);
			return err(Db.M_USER, Db.SMS_TIMEOUT, "验证码已过期，请重新获取");
		}
		Db.codes.remove(purpose + ":" + mobile);
		return null;
	}

	static boolean isMobile(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	// ---- addresses ----

	/** The user's addresses, the default first, then the newest. */
	static List<Consignee> consignees(User u) {
		List<Consignee> out = new ArrayList<>();
		for (Consignee c : Db.consignees.values()) {
			if (c.owner.equals(u.login)) {
				out.add(c);
			}
		}
		out.sort((a, b) -> a.defValue != b.defValue ? (a.defValue ? -1 : 1) : Long.compare(b.touched, a.touched));
		return out;
	}

	static Consignee consignee(Req q, long id) {
		Consignee c = Db.consignees.get(id);
		return c != null && c.owner.equals(q.user.login) ? c : null;
	}

	private static void clearDefault(User u) {
		for (Consignee c : consignees(u)) {
			c.defValue = false;
		}
	}

	private static Req.Resp fill(Consignee c, JsonObject o) {
		String code = Req.s(o, "districtCode");
		if (Req.empty(Req.s(o, "name")) || Req.empty(Req.s(o, "address"))) {
			return err(Db.M_USER, Db.PARAM, "请填写收货人和详细地址");
		}
		if (!isMobile(Req.s(o, "mobile")) && Req.empty(Req.s(o, "telephone"))) {
			return err(Db.M_USER, Db.PARAM, "请填写正确的联系电话");
		}
		if (code == null || !Db.districts.containsKey(code)) {
			return err(Db.M_USER, Db.PARAM, "请选择所在地区");
		}
		c.name = Req.s(o, "name");
		c.address = Req.s(o, "address");
		c.mobile = Req.s(o, "mobile");
		c.telephone = Req.s(o, "telephone");
		c.bestTime = Req.s(o, "bestTime");
		c.touched = System.nanoTime();
		Db.fillNames(c, code);
		return null;
	}

	// ---- helpers ----

	static Req.Resp noData(String msg) {
		Req.Resp r = err(0, Req.NO_DATA, msg);
		r.data = new ArrayList<>();
		return r;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> out = new HashMap<>();
		for (String kv : body.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				out.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return out;
	}

	/** A stand-in update package: a small zip holding a version note. */
	private static byte[] apk() throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
			zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
			zip.write(("latestVersion=" + Db.latestVersion).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
