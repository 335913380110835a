package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.Db.Consignee;
import stubserver.Db.District;
import stubserver.Db.User;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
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
		r.put("as/open/user/registWithEmail", q -> {
			JsonObject o = q.obj();
			String mail = Req.s(o, "email", "login");
			String pwd = Req.s(o, "password");
			if (!isMail(mail) || Req.empty(pwd)) {
				return err(Db.M_USER, Db.PARAM, "邮箱或密码不正确");
			}
			if (Db.user(mail) != null) {
				return err(Db.M_USER, Db.MAIL_EXIST, "该邮箱已注册");
			}
			User u = newUser(mail, pwd, Req.s(o, "nickName"));
			u.email = mail;
			bindMail(u);
			return ok();
		});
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
		r.put("as/sec/user/updateEmail", q -> {
			String mail = q.str();
			if (!isMail(mail)) {
				return err(Db.M_USER, Db.PARAM, "邮箱格式不正确");
			}
			User owner = Db.user(mail);
			if (owner != null && owner != q.user) {
				return err(Db.M_USER, Db.MAIL_EXIST, "该邮箱已被其他账号使用");
			}
			q.user.email = mail;
			q.user.mailValidateState = 0;
			return ok();
		});
		r.put("as/sec/user/sendBindMail", q -> {
			if (q.user.email == null) {
				return err(Db.M_USER, Db.PARAM, "请先填写邮箱");
			}
			bindMail(q.user);
			return ok();
		});
		r.put("as/open/user/bindMail", q -> {
			String token = q.query("token");
			for (User u : Db.users.values()) {
				if (token != null && token.equals(u.mailToken)) {
					u.mailValidateState = 2;
					u.mailToken = null;
					return html("邮箱绑定成功");
				}
			}
			return html("链接无效或已过期");
		});
		r.put("as/sec/user/getUserMailInfo", q -> ok(m("email", q.user.email,
				"mailValidateState", q.user.mailValidateState, "bindMail", q.user.mailValidateState == 2)));
		r.put("as/sec/user/getUserMobileInfo", q -> ok(m("mobile", q.user.mobile,
				"mobileValidateState", q.user.mobileValidateState, "bindMobile", q.user.mobileValidateState == 2)));
		r.put("as/sec/user/info", q -> ok(q.user));
		r.put("as/sec/user/updateNickName", q -> {
			if (Req.empty(q.str())) {
				return err(Db.M_USER, Db.PARAM, "昵称不能为空");
			}
			q.user.nickName = q.str();
			return ok();
		});
		r.put("as/sec/user/getUserFace", q -> new Req.Raw(200, "image/jpeg",
				q.user.face != null ? q.user.face : defaultFace()));
		r.put("as/sec/user/updateFace", q -> {
			byte[] img = part(q, "facephoto");
			if (PhotoStore.decode(img) == null) {
				return err(Db.M_USER, Db.PARAM, "头像图片无法识别");
			}
			q.user.face = img;
			return ok();
		});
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
		r.put("as/sec/order/getConsigineeByShippingId", q -> {
			Db.Bill b = Db.shippings.get(q.lng(0));
			return b == null || !b.owner.equals(q.user.login) || b.consignee == null
					? err(Db.M_COMMON, Db.NO_ITEM, "没有该配送单") : ok(b.consignee);
		});
		// ---- districts ----
		Req.Route provinces = q -> {
			List<District> out = new ArrayList<>();
			for (District d : Db.provinces) {
				out.add(d.copy(false));
			}
			return Req.list(out);
		};
		r.put("as/open/user/getBaseProviceList", provinces);
		r.put("as/open/user/getProviceList", provinces);
		Req.Route children = q -> {
			District d = Db.districts.get(q.str());
			if (d == null || d.childs == null || d.childs.isEmpty()) {
				return noData("没有下级区域");
			}
			List<District> out = new ArrayList<>();
			for (District c : d.childs) {
				out.add(c.copy(false));
			}
			return Req.list(out);
		};
		r.put("as/open/user/getBaseDistrictChildren", children);
		r.put("as/open/user/getDistrictChildren", children);
		r.put("as/open/user/getHotDistrictList", q -> {
			List<District> out = new ArrayList<>();
			for (District d : Db.districts.values()) {
				if (d.hot) {
					out.add(d.copy(false));
				}
			}
			return Req.list(out);
		});
		r.put("as/open/user/getBaseDistrictByCode", q -> {
			District d = Db.districts.get(q.str());
			return d == null ? err(Db.M_COMMON, Db.NO_ITEM, "区域不存在") : ok(d.copy(false));
		});
		r.put("as/open/user/getDistrictByBaiduCode", q -> {
			for (District d : Db.districts.values()) {
				if (q.str() != null && q.str().equals(d.baidu)) {
					return ok(d.copy(false));
				}
			}
			return err(Db.M_COMMON, Db.NO_ITEM, "区域不存在");
		});
		r.put("as/open/user/getCombineDistrictsOf", q -> {
			List<District> out = new ArrayList<>();
			for (District d : Db.chain(q.str())) {
				out.add(d.copy(false));
			}
			return out.isEmpty() ? err(Db.M_COMMON, Db.NO_LIST, "区域不存在") : Req.list(out);
		});
		// ---- device, feedback, system ----
		Req.Route dev = q -> {
			JsonObject o = q.obj();
			String imei = Req.s(o, "imei");
			if (Req.empty(imei)) {
				return err(Db.M_DEV, Db.PARAM, "缺少设备号");
			}
			Db.devices.put(imei, o);
			return ok();
		};
		r.put("as/open/dev/save", dev);
		r.put("as/open/dev/androidSave", dev);
		r.put("as/open/dev/iosSave", dev);
		r.put("as/sec/dev/bind", q -> {
			Db.devices.put("bind:" + q.str(), q.user.login);
			return ok();
		});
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
		r.put("as/open/sys/getBufferList", q -> {
			String imei = Req.s(q.obj(), "imei");
			List<String> keys = new ArrayList<>();
			if (imei == null || Db.bufferSeen.add(imei) || Req.b(q.obj(), "firstStart")) {
				for (String k : new String[] {"buf_certType", "buf_program", "buf_hotdistricts", "buf_provices",
						"buf_coredistrict", "buf_baidudistrict", "buf_certguide", "buf_districts"}) {
					keys.add(k);
				}
			}
			return Req.list(keys);
		});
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
		r.put("as/open/sys/getBannerUrls", q -> ok(m("banners", new ArrayList<>(),
				"preUrl", "http://api.example:8811/appserver/tpl/banner/")));
		r.put("as/sec/sys/wxappid", q -> ok(Db.wxAppId));
		// ---- discounts: no activity is configured ----
		r.put("as/sec/discount/isActive", q -> ok(m("title", "", "alert", "当前没有优惠活动", "state", 0)));
		r.put("as/sec/discount/checkDiscountIsActive", q -> ok(false));
		r.put("as/sec/discount/hasChange", q -> ok(false));
		r.put("as/sec/discount/getDiscountCount", q -> ok(0));
		r.put("as/sec/discount/getDiscount", q -> err(Db.M_DISCOUNT, Db.NO_ITEM, "没有可用的优惠"));
		r.put("as/sec/discount/getPics", q -> ok(m("count", 0, "discountActivityPics", new ArrayList<>())));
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

	private static void bindMail(User u) {
		u.mailToken = UUID.randomUUID().toString().replace("-", "");
		u.mailValidateState = 1;
		System.out.println("[MAIL] to " + u.email + ": 请点击链接完成邮箱绑定 "
				+ "http://api.example:8811/appserver/as/open/user/bindMail?token=" + u.mailToken);
	}

	static boolean isMobile(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	private static boolean isMail(String s) {
		return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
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

	private static Req.Raw html(String text) {
		return new Req.Raw(200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>"
				+ text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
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

	/** The bytes of one multipart/form-data field. */
	private static byte[] part(Req q, String field) throws Exception {
		String type = q.ex.getRequestHeaders().getFirst("Content-Type");
		int bi = type == null ? -1 : type.indexOf("boundary=");
		if (bi < 0) {
			return null;
		}
		String boundary = "--" + type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
		String body = new String(q.body(), StandardCharsets.ISO_8859_1);
		for (String p : body.split(java.util.regex.Pattern.quote(boundary))) {
			int head = p.indexOf("\r\n\r\n");
			if (head > 0 && p.substring(0, head).contains("name=\"" + field + "\"")) {
				String data = p.substring(head + 4);
				if (data.endsWith("\r\n")) {
					data = data.substring(0, data.length() - 2);
				}
				return data.getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return null;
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

	private static byte[] defaultFace() {
		BufferedImage img = PhotoStore.canvas(120, 120, new Color(0xE0E0E0));
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x9E9E9E));
		g.fillOval(35, 15, 50, 50);
		g.fillOval(15, 70, 90, 80);
		g.dispose();
		return PhotoStore.jpeg(img);
	}
}
