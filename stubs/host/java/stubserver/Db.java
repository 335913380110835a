package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server's in-memory data (no persistence) and its seed: cert types with sizes, colours and
 * parameters, districts, express companies, payments, and one demo user.
 */
final class Db {

	static final Object LOCK = new Object();

	/** Dates travel as "yyyy-MM-dd HH:mm:ss"; epoch millis and "yyyy-MM-dd" are read too. */
	static final Gson GSON = new GsonBuilder()
			.registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) ->
					new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d)))
			.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (e, t, c) -> parseDate(e))
			.disableHtmlEscaping()
			.create();

	// Module ids (top 5 bits of state), as in appas.restentities.err.SysModule.
	static final int M_COMMON = 0, M_DATA = 2, M_USER = 3, M_DEV = 4, M_CERT = 5, M_ORDER = 6,
			M_DISCOUNT = 7, M_CART = 8, M_SYS = 9;
	// Codes of appas.restentities.err.*ErrCode (category << 20 + sub << 16 + detail).
	static final int PARAM = 4 << 20, NAME_EXIST = PARAM + 1, MAIL_EXIST = PARAM + 2,
			PHONE_EXIST = PARAM + 3, PWD_ERR = PARAM + 6, SMS_ERR = PARAM + 7, SMS_TIMEOUT = PARAM + 8,
			PICNO_PWD_ERR = PARAM + 1, NO_LIST = (6 << 20) + (1 << 16), NO_ITEM = (6 << 20) + (2 << 16),
			PAY_BALANCE = (7 << 20) + 3, PAY_FAIL = 7 << 20, CORE = 1 << 20;

	static final SecureRandom RND = new SecureRandom();
	private static final AtomicLong SEQ = new AtomicLong(1000);

	// ---- beans (field names are the client's) ----

	static final class User {
		String idType, idCode, login, mobile, email;
		Date regTime;
		String name, nickName;
		Date birthday;
		Boolean gender;
		String districtCode, address, nativePlaceCode;
		Boolean isPwdChanged;
		String corpCode;
		int mobileValidateState, mailValidateState;
		transient String pwd;
		transient float wallet;
	}

	static final class District {
		String code, parentCode, name, standardName, spell, zipCode, abbr;
		int layer;
		List<District> childs;
		transient boolean hot;

		District copy(boolean withChilds) {
			District d = new District();
			d.code = code;
			d.parentCode = parentCode;
			d.name = name;
			d.standardName = standardName;
			d.spell = spell;
			d.zipCode = zipCode;
			d.abbr = abbr;
			d.layer = layer;
			d.childs = withChilds ? childs : null;
			return d;
		}
	}

	static final class ParamValue {
		int id;
		String title, value;

		ParamValue(int id, String title, String value) {
			this.id = id;
			this.title = title;
			this.value = value;
		}
	}

	static final class ParamType {
		String name, title;
		ParamValue[] values;

		ParamType(String name, String title, ParamValue... values) {
			this.name = name;
			this.title = title;
			this.values = values;
		}
	}

	static final class CertType {
		int id;
		String district, baseId, name;
		int sort;
		boolean receipt;
		int recLifeTime, height, width, count, bgcolor, hot;
		String code;
		List<CertType> childs = new ArrayList<>();
		String icon;
		List<ParamType> params = new ArrayList<>();
		float listPrice;
		transient String guide;

		CertType copy(String districtCode) {
			CertType c = GSON.fromJson(GSON.toJson(this), CertType.class);
			c.guide = guide;
			c.setDistrict(districtCode);
			return c;
		}

		private void setDistrict(String d) {
			district = d;
			for (CertType c : childs) {
				c.setDistrict(d);
			}
		}
	}

	static final class Consignee {
		long id;
		String name, districtCode, districtName, provinceName, provinceCode, cityName, address,
				mobile, telephone;
		boolean defValue;
		String bestTime;
		transient String owner;
		transient long touched;
	}

	static final class Express {
		long id;
		String name, title, remark, alert;
		int sort;
		float listPrice;

		Express(long id, String name, String title, String remark, int sort, float price) {
			this.id = id;
			this.name = name;
			this.title = title;
			this.remark = remark;
			this.alert = "";
			this.sort = sort;
			this.listPrice = price;
		}
	}

	/** A processed certificate photo (one pictureNo): the warehouse entry behind cart and orders. */
	static final class CertPhoto {
		String pictureNo, owner, code, title;
		JsonElement certificate;
		CertType type;
		String districtCode;
		Date gatherTime, validTime;
		boolean receipt, inWarehouse = true;
		long originId, certId, tidId, receiptId, albumId;
	}

	static final class Cart {
		String pictureNo;
		Date createTime;
		boolean enabled = true;
	}

	static final class Item {
		String orderNo, pictureNo, printCode;
		int printNum;
		boolean firstHandle;
		float handlePrice, printPrice;
		double handleAmount, printAmount, amount;
	}

	static final class Bill {
		String billNo, owner;
		Date ctime, payTime;
		boolean submitted, paid, shipped, deleted;
		int shipTypeId;
		String shipValue;
		long shippingId;
		Consignee consignee;
		List<Item> items = new ArrayList<>();
		double shipAmount, handleAmount, printAmount, amount;
		int printNum;
	}

	/** A payment in progress: bills (or a wallet deposit) and the fee; state new/paid/cancelled. */
	static final class Trade {
		String tradeNo, owner, state = "new", message;
		List<String> bills = new ArrayList<>();
		float fee;
		int payment;
		Date time;
	}

	static final class Code {
		final String code;
		final long expires;

		Code(String code, long expires) {
			this.code = code;
			this.expires = expires;
		}
	}

	// ---- tables ----

	static final Map<String, User> users = new LinkedHashMap<>();
	static final Map<String, String> sessions = new HashMap<>();
	static final Map<String, Code> codes = new HashMap<>();
	static final Map<String, District> districts = new LinkedHashMap<>();
	static final List<District> provinces = new ArrayList<>();
	static final List<CertType> certTypes = new ArrayList<>();
	static final List<Express> expresses = new ArrayList<>();
	static final Map<String, List<Long>> expressOfProvince = new HashMap<>();
	static final Map<Long, Consignee> consignees = new LinkedHashMap<>();
	static final Map<String, CertPhoto> certPhotos = new LinkedHashMap<>();
	static final Map<String, Map<String, Cart>> carts = new HashMap<>();
	static final Map<String, Bill> bills = new LinkedHashMap<>();
	static final Map<String, Trade> trades = new HashMap<>();
	static final Map<String, Map<String, Object>> qr = new HashMap<>();
	static final List<Object> feedbacks = new ArrayList<>();
	static final List<Object> errlogs = new ArrayList<>();
	static final Map<String, Object> cancelReasonChoices = new HashMap<>();
	static float printFee = 5.0f;
	static int latestVersion = 0;
	static String wxAppId = "wxstubappid0000001";

	static {
		reset();
	}

	private Db() {
	}

	static long id() {
		return SEQ.incrementAndGet();
	}

	static String stamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	static String digits(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(RND.nextInt(10));
		}
		return b.toString();
	}

	static Date parseDate(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return null;
		}
		JsonPrimitive p = e.getAsJsonPrimitive();
		if (p.isNumber()) {
			return new Date(p.getAsLong());
		}
		for (String f : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
			try {
				return new SimpleDateFormat(f).parse(p.getAsString());
			} catch (ParseException ignored) {
				// next format
			}
		}
		throw new JsonParseException("bad date " + p);
	}

	// ---- look-ups ----

	static User user(String loginOrMobileOrMail) {
		if (loginOrMobileOrMail == null) {
			return null;
		}
		for (User u : users.values()) {
			if (loginOrMobileOrMail.equals(u.login) || loginOrMobileOrMail.equals(u.mobile)
					|| loginOrMobileOrMail.equalsIgnoreCase(u.email == null ? "" : u.email)) {
				return u;
			}
		}
		return null;
	}

	/** Province, city, county ... from the top down to the code; empty when unknown. */
	static List<District> chain(String code) {
		List<District> out = new ArrayList<>();
		for (District d = districts.get(code); d != null; d = districts.get(d.parentCode)) {
			out.add(0, d);
		}
		return out;
	}

	/** All cert types, children included. */
	static List<CertType> allCertTypes() {
		List<CertType> out = new ArrayList<>();
		for (CertType t : certTypes) {
			out.add(t);
			out.addAll(t.childs);
		}
		return out;
	}

	static CertType certType(String codeOrBaseId, long id) {
		for (CertType t : allCertTypes()) {
			if ((codeOrBaseId != null && (codeOrBaseId.equals(t.code) || codeOrBaseId.equals(t.baseId)))
					|| (codeOrBaseId == null && id > 0 && t.id == id)) {
				return t;
			}
		}
		return null;
	}

	/** Districts where a cert type is offered: all seeded ones, the driving licence only in 广东 and 浙江. */
	static boolean offered(String baseId, String districtCode) {
		CertType t = certType(baseId, 0);
		return t != null && (districtCode == null || (districts.containsKey(districtCode)
				&& (!t.code.equals("C10") || districtCode.startsWith("44") || districtCode.startsWith("33"))));
	}

	static Map<String, Cart> cartOf(String login) {
		return carts.computeIfAbsent(login, k -> new LinkedHashMap<>());
	}

	// ---- seed ----

	static void reset() {
		synchronized (LOCK) {
			users.clear();
			sessions.clear();
			codes.clear();
			districts.clear();
			provinces.clear();
			certTypes.clear();
			expresses.clear();
			expressOfProvince.clear();
			consignees.clear();
			certPhotos.clear();
			carts.clear();
			bills.clear();
			trades.clear();
			qr.clear();
			feedbacks.clear();
			errlogs.clear();
			cancelReasonChoices.clear();
			PhotoStore.clear();
			CloudAlbumHandler.clear();
			seedDistricts();
			seedCertTypes();
			seedExpress();
			seedUser();
		}
	}

	private static District district(String code, String parent, String name, String spell,
			String zip, String abbr) {
		District d = new District();
		d.code = code;
		d.parentCode = parent;
		d.name = name;
		d.standardName = name;
		d.spell = spell;
		d.zipCode = zip;
		d.abbr = abbr;
		District p = parent == null ? null : districts.get(parent);
		d.layer = p == null ? 1 : p.layer + 1;
		if (p == null) {
			provinces.add(d);
		} else {
			if (p.childs == null) {
				p.childs = new ArrayList<>();
			}
			p.childs.add(d);
		}
		districts.put(code, d);
		return d;
	}

	private static void seedDistricts() {
		District bj = district("110000000", null, "北京市", "beijing", "100000", "京");
		bj.hot = true;
		district("110101000", "110000000", "东城区", "dongcheng", "100010", null);
		district("110108000", "110000000", "海淀区", "haidian", "100080", null);
		District sh = district("310000000", null, "上海市", "shanghai", "200000", "沪");
		sh.hot = true;
		district("310101000", "310000000", "黄浦区", "huangpu", "200001", null);
		district("310115000", "310000000", "浦东新区", "pudong", "200120", null);
		district("440000000", null, "广东省", "guangdong", "510000", "粤");
		District gz = district("440100000", "440000000", "广州市", "guangzhou", "510000", null);
		gz.hot = true;
		district("440106000", "440100000", "天河区", "tianhe", "510630", null);
		district("440104000", "440100000", "越秀区", "yuexiu", "510030", null);
		District sz = district("440300000", "440000000", "深圳市", "shenzhen", "518000", null);
		sz.hot = true;
		district("440305000", "440300000", "南山区", "nanshan", "518051", null);
		district("440304000", "440300000", "福田区", "futian", "518033", null);
		district("330000000", null, "浙江省", "zhejiang", "310000", "浙");
		District hz = district("330100000", "330000000", "杭州市", "hangzhou", "310000", null);
		hz.hot = true;
		district("330106000", "330100000", "西湖区", "xihu", "310013", null);
		district("330102000", "330100000", "上城区", "shangcheng", "310002", null);
	}

	private static CertType type(int id, String code, String name, int w, int h, int bg, boolean receipt,
			int hot, float price, int count, String guide, ParamType... params) {
		CertType t = new CertType();
		t.id = id;
		t.code = code;
		t.baseId = code;
		t.name = name;
		t.sort = id;
		t.width = w;
		t.height = h;
		t.bgcolor = bg;
		t.receipt = receipt;
		t.recLifeTime = receipt ? 180 : 0;
		t.hot = hot;
		t.listPrice = price;
		t.count = count;
		t.icon = "/icons/" + code + ".png";
		t.guide = guide;
		for (ParamType p : params) {
			t.params.add(p);
		}
		return t;
	}

	private static void seedCertTypes() {
		ParamType bgColor = new ParamType("bgColor", "背景色",
				new ParamValue(1, "红色", "1"), new ParamValue(2, "白色", "2"), new ParamValue(3, "蓝色", "4"));
		ParamType idCode = new ParamType("idCode", "身份证号码");
		// The ID types and codes of the app's IdentityType.
		ParamType idType = new ParamType("idType", "证件类型",
				new ParamValue(1, "居民身份证", "1"), new ParamValue(2, "军官证", "2"), new ParamValue(3, "士兵证", "3"),
				new ParamValue(4, "军官离退休证", "4"), new ParamValue(5, "境外人员身份证明", "5"),
				new ParamValue(6, "外交人员身份证明", "6"));
		ParamType nativeCode = new ParamType("nativeCode", "户籍",
				new ParamValue(0, "本地户籍", "0"), new ParamValue(1, "外地户籍", "1"));
		certTypes.add(type(1, "C07", "居民身份证", 358, 441, 2, true, 1, 20f, 1,
				"白色背景，露出双耳和眉毛，不戴首饰，着深色上衣。", idType, idCode, nativeCode));
		certTypes.add(type(2, "C01", "护照", 390, 567, 2, true, 1, 30f, 1,
				"白色背景，正面免冠，表情自然，不戴眼镜。", idType, idCode));
		certTypes.add(type(3, "C10", "机动车驾驶证", 260, 378, 2, true, 0, 20f, 1,
				"白色背景，正面免冠，头部居中。", idType, idCode));
		CertType std = type(4, "C13", "标准寸照", 295, 413, 4, false, 1, 10f, 8,
				"选择尺寸和背景色，正面免冠，头部居中。", bgColor);
		std.childs.add(type(41, "C1301", "一寸(2.5*3.5cm)", 295, 413, 4, false, 1, 10f, 8, std.guide, bgColor));
		std.childs.add(type(42, "C1302", "二寸(3.5*4.9cm)", 413, 579, 4, false, 1, 10f, 4, std.guide, bgColor));
		std.childs.add(type(43, "C1303", "小一寸(2.2*3.2cm)", 260, 378, 4, false, 0, 10f, 8, std.guide, bgColor));
		certTypes.add(std);
		ParamType districtCode = new ParamType("districtCode", "办理地区");
		CertType visa = type(5, "C14", "出国签证", 600, 600, 2, false, 0, 30f, 2,
				"白色背景，不戴眼镜，露出双耳。", districtCode);
		visa.childs.add(type(51, "C1401", "美国非移民签证", 600, 600, 2, false, 0, 30f, 2, visa.guide, districtCode));
		visa.childs.add(type(52, "C1402", "日本签证", 531, 531, 2, false, 0, 30f, 2, visa.guide, districtCode));
		certTypes.add(visa);
		// Base ids of the app's certificate categories (CredCategory), which pick the crop template.
		String[][] bases = {{"C07", "edz"}, {"C01", "crj"}, {"C10", "jsz"}, {"C13", "cz"}, {"C1301", "cz_yc"},
				{"C1302", "cz_ec"}, {"C1303", "cz_yc_xyc"}, {"C14", "visa"}, {"C1401", "mg"}, {"C1402", "rb"}};
		for (String[] base : bases) {
			certType(base[0], 0).baseId = base[1];
		}
	}

	private static void seedExpress() {
		expresses.add(new Express(1, "SF", "顺丰速运", "1-2天送达", 1, 15f));
		expresses.add(new Express(2, "YTO", "圆通速递", "2-4天送达", 2, 8f));
		expresses.add(new Express(3, "EMS", "中国邮政EMS", "3-5天送达", 3, 20f));
		for (District p : provinces) {
			List<Long> ids = new ArrayList<>();
			ids.add(1L);
			ids.add(3L);
			if (!p.code.equals("330000000")) {
				ids.add(1, 2L);
			}
			expressOfProvince.put(p.code, ids);
		}
	}

	private static void seedUser() {
		User u = new User();
		u.login = "13800000000";
		u.mobile = "13800000000";
		u.pwd = "123456";
		u.nickName = "演示用户";
		u.email = "demo@example.com";
		u.regTime = new Date();
		u.isPwdChanged = false;
		u.mobileValidateState = 2;
		u.mailValidateState = 2;
		u.wallet = 100f;
		users.put(u.login, u);
		Consignee c = new Consignee();
		c.id = id();
		c.owner = u.login;
		c.name = "张三";
		c.mobile = "13800000000";
		c.telephone = "13800000000";
		c.address = "天河路100号";
		c.bestTime = "";
		c.defValue = true;
		c.touched = System.nanoTime();
		fillNames(c, "440106000");
		consignees.put(c.id, c);
	}

	/** Province, city and district names and the province code, from a district code. */
	static void fillNames(Consignee c, String code) {
		c.districtCode = code;
		List<District> ch = chain(code);
		c.provinceCode = ch.size() > 0 ? ch.get(0).code : null;
		c.provinceName = ch.size() > 0 ? ch.get(0).name : null;
		c.cityName = ch.size() > 1 ? ch.get(1).name : null;
		c.districtName = ch.size() > 2 ? ch.get(2).name : null;
	}
}
