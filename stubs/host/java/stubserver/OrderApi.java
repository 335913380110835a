package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Db.Bill;
import stubserver.Db.CertPhoto;
import stubserver.Db.Consignee;
import stubserver.Db.District;
import stubserver.Db.Express;
import stubserver.Db.Item;
import stubserver.Db.Trade;
import stubserver.Db.User;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Req.err;
import static stubserver.Req.m;
import static stubserver.Req.ok;

/** Cart, orders and bills, prices and express, payment methods, wallet and payment flows. */
final class OrderApi {

	static final int SELF_PRINT = 1, EXPRESS = 2, NO_PRINT = 3;
	static final int ALIAPP = 1, WXAPI = 5, UPACP = 6, WALLET = 7;
	/** How long a payment packet waits for the provider's result (below the client's 60 s read timeout). */
	static long payWaitMillis = 50_000;

	private OrderApi() {
	}

	static void register(Map<String, Req.Route> r) {
		// ---- cart ----
		r.put("as/sec/user/getCartCount", q -> ok((long) cart(q.user).size()));
		r.put("as/sec/user/getCartsByLogin", q -> Req.page(cart(q.user), q.obj()));
		r.put("as/sec/user/getSingleUserCart", q -> {
			Db.Cart c = Db.cartOf(q.user.login).get(q.str());
			return c == null ? err(Db.M_CART, Db.NO_ITEM, "购物车中没有该照片") : ok(cartJson(c));
		});
		r.put("as/sec/user/deleteCartsByIds", q -> {
			List<String> nos = q.strs();
			Map<String, Db.Cart> cart = Db.cartOf(q.user.login);
			for (String no : nos) {
				if (!cart.containsKey(no)) {
					return err(Db.M_CART, Db.NO_ITEM, "购物车中没有该照片：" + no);
				}
			}
			for (String no : nos) {
				cart.remove(no);
			}
			return ok();
		});
		// ---- prices, shipping ----
		r.put("as/sec/order/getPhotoPrintFee", q -> ok(Db.printFee));
		r.put("as/sec/order/getExpressByDistrictCode", q -> {
			List<Express> list = expressFor(q.str());
			return list.isEmpty() ? err(Db.M_ORDER, Db.NO_LIST, "该地区暂不支持快递") : Req.list(list);
		});
		r.put("as/sec/order/getExpressInfo", q -> {
			Express e = express(q.lng(0));
			return e == null ? err(Db.M_ORDER, Db.NO_ITEM, "快递方式不存在") : ok(e);
		});
		// ---- orders and bills ----
		r.put("as/sec/order/createSimpleOrder", OrderApi::createOrder);
		r.put("as/sec/order/submitSimpleOrder", q -> {
			Bill b = bill(q.user, q.str());
			if (b == null) {
				return err(Db.M_ORDER, Db.NO_ITEM, "订单不存在");
			}
			if (b.paid) {
				return err(Db.M_ORDER, Db.PARAM, "订单已支付");
			}
			b.submitted = true;
			return ok(userBill(b));
		});
		r.put("as/sec/order/getUserBillListByNotPaid", q -> Req.page(bills(q.user, false), q.obj()));
		r.put("as/sec/order/getUserBillListByPaid", q -> Req.page(bills(q.user, true), q.obj()));
		r.put("as/sec/order/getUserBillByBillNo", q -> {
			Bill b = bill(q.user, q.str());
			return b == null || b.deleted ? err(Db.M_ORDER, Db.NO_ITEM, "订单不存在") : ok(userBill(b));
		});
		r.put("as/sec/order/deleteUserBill", q -> {
			List<String> nos = q.strs();
			for (String no : nos) {
				if (bill(q.user, no) == null) {
					return err(Db.M_ORDER, Db.NO_ITEM, "订单不存在：" + no);
				}
			}
			for (String no : nos) {
				bill(q.user, no).deleted = true;
			}
			return ok();
		});
		r.put("as/sec/bill/addBillNoUuidMapping", q -> {
			JsonObject o = q.obj();
			Bill b = bill(q.user, Req.s(o, "billNo"));
			String uuid = Req.s(o, "uuid");
			if (b == null || !b.paid || Req.empty(uuid)) {
				return err(Db.M_ORDER, Db.PARAM, "订单未支付或二维码无效");
			}
			List<String> nos = new ArrayList<>(), urls = new ArrayList<>();
			for (Item it : b.items) {
				nos.add(it.pictureNo);
				urls.add(PhotoStore.url(Db.certPhotos.get(it.pictureNo).certId));
			}
			Db.qr.put(uuid, m("uuid", uuid, "type", "bill", "login", q.user.login, "billNo", b.billNo,
					"pictureNos", nos, "urls", urls));
			return ok();
		});
		// ---- payment ----
		r.put("as/sec/order/getPaymentList", q -> Req.list(listOf(payment(ALIAPP, "支付宝"), payment(WXAPI, "微信支付"),
				payment(UPACP, "银联支付"), payment(WALLET, "钱包支付"))));
		r.put("as/sec/order/getDepositList", q -> Req.list(listOf(payment(ALIAPP, "支付宝"), payment(WXAPI, "微信支付"),
				payment(UPACP, "银联支付"))));
		r.put("as/sec/order/getCancelpayReasons", q -> Req.list(reasons()));
		r.put("as/sec/order/selectCancelPayReason", q -> {
			JsonObject o = q.obj();
			List<String> ids = Req.strs(o.get("selectPayCancelReasonIds"));
			if (ids.isEmpty()) {
				return err(Db.M_ORDER, Db.PARAM, "请选择取消原因");
			}
			Db.cancelReasonChoices.put(q.user.login + ":" + System.nanoTime(), o);
			return ok();
		});
		r.put("as/sec/order/GetWalletBalance", q -> ok(q.user.wallet));
		r.put("as/sec/order/walletPayParam", q -> {
			Object t = trade(q.user, q.obj(), WALLET);
			if (t instanceof Req.Resp) {
				return t;
			}
			Trade tr = (Trade) t;
			if (tr.bills.isEmpty()) {
				Db.trades.remove(tr.tradeNo);
				return err(Db.M_ORDER, Db.PARAM, "钱包不能用于充值");
			}
			return ok(m("tradeNo", tr.tradeNo, "ballance", q.user.wallet, "fee", tr.fee));
		});
		r.put("as/sec/order/payBillByWallet", q -> {
			JsonObject o = q.obj();
			Trade t = Db.trades.get(Req.s(o, "tradeNo"));
			if (t == null || !t.owner.equals(q.user.login) || t.payment != WALLET) {
				return err(Db.M_ORDER, Db.PAY_FAIL, "交易不存在");
			}
			if (!t.state.equals("new")) {
				return err(Db.M_ORDER, Db.PAY_FAIL, "交易已结束");
			}
			for (String no : t.bills) {
				Bill b = bill(q.user, no);
				if (b == null || b.paid) {
					return err(Db.M_ORDER, Db.PAY_FAIL, "订单已支付或不存在：" + no);
				}
			}
			if (q.user.wallet + 1e-4 < t.fee) {
				return err(Db.M_ORDER, Db.PAY_BALANCE, "钱包余额不足");
			}
			q.user.wallet -= t.fee;
			complete(t, true, "支付成功");
			return ok();
		});
		r.put("as/sec/order/cancel", q -> {
			JsonObject o = q.obj();
			Trade t = Db.trades.get(Req.s(o, "tradeNo"));
			if (t == null || !t.owner.equals(q.user.login)) {
				return err(Db.M_ORDER, Db.NO_ITEM, "交易不存在");
			}
			if (t.state.equals("paid")) {
				return err(Db.M_ORDER, Db.PAY_FAIL, "交易已支付，不能取消");
			}
			String msg = Req.s(o, "message");
			complete(t, false, Req.empty(msg) ? "支付已取消" : msg);
			return ok();
		});
		for (String[] p : new String[][] {{"payByAli", "1"}, {"payByUpacp", "6"}, {"payByWx", "5"}, {"payDepositByWxapi", "5"}}) {
			String ep = "as/sec/order/" + p[0];
			int payment = Integer.parseInt(p[1]);
			r.put(ep, q -> payPacket(q, payment));
			StubServer.STREAMING.add(ep);
		}
	}

	// ---- cart ----

	private static List<Object> cart(User u) {
		List<Object> out = new ArrayList<>();
		for (Db.Cart c : Db.cartOf(u.login).values()) {
			if (Db.certPhotos.containsKey(c.pictureNo)) {
				out.add(0, cartJson(c));
			}
		}
		return out;
	}

	private static Object cartJson(Db.Cart c) {
		CertPhoto p = Db.certPhotos.get(c.pictureNo);
		return m("listPrice", p.type.listPrice, "photoNumber", p.pictureNo, "certificate", p.certificate,
				"thumb", PhotoStore.url(p.certId), "createTime", c.createTime, "isEnabled", c.enabled, "isPaid", false,
				"certType", p.type.copy(p.districtCode), "prePhotoId", p.certId);
	}

	static boolean paidPicture(String pictureNo) {
		for (Bill b : Db.bills.values()) {
			if (b.paid) {
				for (Item it : b.items) {
					if (it.pictureNo.equals(pictureNo)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// ---- orders ----

	private static Object createOrder(Req q) throws IOException {
		JsonObject o = q.obj();
		List<JsonObject> items = new ArrayList<>();
		JsonElement arr = o.get("item") != null ? o.get("item") : o.get("items");
		if (arr != null && arr.isJsonArray()) {
			for (JsonElement e : arr.getAsJsonArray()) {
				items.add(e.getAsJsonObject());
			}
		}
		if (items.isEmpty()) {
			return err(Db.M_ORDER, Db.PARAM, "请选择要结算的照片");
		}
		JsonObject ship = Req.o(o, "shipDetail");
		int shipType = (int) Req.l(ship, NO_PRINT, "shipTypeId");
		if (shipType < SELF_PRINT || shipType > NO_PRINT) {
			return err(Db.M_ORDER, Db.PARAM, "配送方式不正确");
		}
		Bill b = new Bill();
		b.owner = q.user.login;
		b.billNo = "B" + Db.stamp() + Db.digits(4);
		b.ctime = new Date();
		b.shipTypeId = shipType;
		b.shipValue = Req.s(ship, "value");
		if (shipType == EXPRESS) {
			JsonObject cj = Req.o(ship, "consignee");
			Consignee c = UserApi.consignee(q, cj != null ? Req.l(cj, 0, "id") : Req.l(ship, 0, "consigneeId"));
			if (c == null) {
				return err(Db.M_ORDER, Db.PARAM, "请选择收货地址");
			}
			Express e = b.shipValue == null ? null : express(Req.l(ship, 0, "value"));
			if (e == null || !expressFor(c.districtCode).contains(e)) {
				return err(Db.M_ORDER, Db.PARAM, "该地区不支持所选快递");
			}
			b.consignee = Db.GSON.fromJson(Db.GSON.toJson(c), Consignee.class);
			b.shipAmount = e.listPrice;
		}
		for (JsonObject io : items) {
			String no = Req.s(io, "pictureNo");
			CertPhoto p = CertApi.own(q.user, no);
			if (p == null) {
				return err(Db.M_ORDER, Db.PARAM, "照片不存在：" + no);
			}
			if (paidPicture(no) && shipType == NO_PRINT) {
				return err(Db.M_ORDER, Db.PARAM, "该照片已支付：" + no);
			}
			Item it = new Item();
			it.pictureNo = no;
			it.orderNo = b.billNo + "-" + (b.items.size() + 1);
			int n = (int) Req.l(io, 0, "printNum");
			it.printNum = shipType == NO_PRINT ? 0 : Math.max(1, n);
			it.firstHandle = !paidPicture(no);
			it.handlePrice = p.type.listPrice;
			it.handleAmount = it.firstHandle ? it.handlePrice : 0;
			it.printPrice = Db.printFee;
			// The first print of a photo whose processing is paid with it is free, as the settle
			// screen shows.
			it.printAmount = Math.max(0, it.printNum - (it.firstHandle ? 1 : 0)) * Db.printFee;
			it.amount = it.handleAmount + it.printAmount;
			b.items.add(it);
			b.handleAmount += it.handleAmount;
			b.printAmount += it.printAmount;
			b.printNum += it.printNum;
		}
		b.amount = b.handleAmount + b.printAmount + b.shipAmount;
		b.shippingId = Db.id();
		Db.bills.put(b.billNo, b);
		List<Object> orders = new ArrayList<>();
		for (Item it : b.items) {
			orders.add(m("certPhoto", CertApi.certPhoto(Db.certPhotos.get(it.pictureNo)), "isFirstHandle", it.firstHandle,
					"photoHandlePriceItem", m("listPrice", it.handlePrice, "amount", (float) it.handleAmount),
					"photoPrintPriceItems", listOf(m("listPrice", it.printPrice, "amount", (float) it.printAmount)),
					"photoHandleAmount", (float) it.handleAmount, "printNum", it.printNum,
					"photoPrintAmount", it.printAmount, "amount", it.amount));
		}
		return ok(m("billNo", b.billNo, "shipAmount", b.shipAmount, "shipDetail", shipDetail(b),
				"discountItems", new ArrayList<>(), "orders", orders, "photoHandleAmount", b.handleAmount,
				"photoPrintAmount", b.printAmount, "goodsAmount", b.handleAmount + b.printAmount, "amount", b.amount));
	}

	private static Object shipDetail(Bill b) {
		return m("shippingId", b.shippingId, "consignee", b.consignee, "shipTypeId", b.shipTypeId, "value", b.shipValue);
	}

	static Bill bill(User u, String billNo) {
		Bill b = billNo == null ? null : Db.bills.get(billNo);
		return b != null && b.owner.equals(u.login) ? b : null;
	}

	private static List<Object> bills(User u, boolean paid) {
		List<Object> out = new ArrayList<>();
		for (Bill b : Db.bills.values()) {
			if (b.owner.equals(u.login) && b.submitted && b.paid == paid && !b.deleted) {
				out.add(0, userBill(b));
			}
		}
		return out;
	}

	private static Object userBill(Bill b) {
		List<Object> orders = new ArrayList<>();
		for (Item it : b.items) {
			CertPhoto p = Db.certPhotos.get(it.pictureNo);
			List<District> ch = Db.chain(p.districtCode);
			orders.add(m("thumb", PhotoStore.url(p.certId), "orderNo", it.orderNo, "pictureNo", it.pictureNo,
					"printCode", it.printCode, "goodsDetails", goodsDetails(it), "certTypeName", p.type.name,
					"validTime", p.validTime, "districtName", ch.isEmpty() ? null : ch.get(ch.size() - 1).name,
					"provinceName", ch.isEmpty() ? null : ch.get(0).name, "photoHandleAmount", it.handleAmount,
					"photoPrintAmount", it.printAmount, "printNum", it.printNum, "isReceipt", p.receipt,
					"iTailorable", true, "photoId", p.certId));
		}
		return m("billNo", b.billNo, "ctime", b.ctime, "payTime", b.payTime, "amount", b.amount, "isPaid", b.paid,
				"shipAmount", b.shipAmount, "orders", orders, "isShipped", b.shipped, "shipDetails", shipDetail(b),
				"photoHandleAmount", b.handleAmount, "photoPrintAmount", b.printAmount, "printNum", b.printNum,
				"discountItems", new ArrayList<>());
	}

	private static List<Object> goodsDetails(Item it) {
		List<Object> out = listOf(m("goods", goods("G0001", it.handlePrice), "count", 1));
		if (it.printNum > 0) {
			out.add(m("goods", goods("G0002", it.printPrice), "count", it.printNum));
		}
		return out;
	}

	private static Object goods(String no, float price) {
		boolean handle = no.equals("G0001");
		return m("goodsNo", no, "name", handle ? "照片处理费" : "照片冲印费", "listPrice", price, "category", "photo",
				"desc", handle ? "证件照制作" : "6寸相纸冲印");
	}

	private static Express express(long id) {
		for (Express e : Db.expresses) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	private static List<Express> expressFor(String code) {
		List<Express> out = new ArrayList<>();
		List<District> ch = Db.chain(code);
		List<Long> ids = ch.isEmpty() ? null : Db.expressOfProvince.get(ch.get(0).code);
		if (ids != null) {
			for (long id : ids) {
				out.add(express(id));
			}
		}
		return out;
	}

	// ---- payment ----

	private static Object payment(int id, String title) {
		return m("id", id, "name", title, "title", title);
	}

	private static List<Object> reasons() {
		return listOf(m("id", 1, "title", "不想买了"), m("id", 2, "title", "价格太贵"),
				m("id", 3, "title", "支付遇到问题"), m("id", 4, "title", "其他原因"));
	}

	/** Opens a trade for PayProductInfo {products: bill numbers} or, with no products, a deposit of amount. */
	private static Object trade(User u, JsonObject info, int payment) {
		Trade t = new Trade();
		t.owner = u.login;
		t.payment = payment;
		t.tradeNo = "T" + Db.stamp() + Db.digits(6);
		t.time = new Date();
		for (String no : Req.strs(info.get("products"))) {
			Bill b = bill(u, no);
			if (b == null || b.deleted) {
				return err(Db.M_ORDER, Db.NO_ITEM, "订单不存在：" + no);
			}
			if (b.paid) {
				return err(Db.M_ORDER, Db.PAY_FAIL, "订单已支付：" + no);
			}
			t.bills.add(no);
			t.fee += (float) b.amount;
		}
		if (t.bills.isEmpty()) {
			try {
				t.fee = Float.parseFloat(String.valueOf(Req.s(info, "amount")));
			} catch (NumberFormatException e) {
				t.fee = 0;
			}
			if (t.fee <= 0) {
				return err(Db.M_ORDER, Db.PARAM, "请选择要支付的订单或充值金额");
			}
		}
		Db.trades.put(t.tradeNo, t);
		return t;
	}

	/** Ends a trade; on success the bills are paid (or the deposit lands in the wallet). Wakes waiters. */
	private static void complete(Trade t, boolean success, String message) {
		t.state = success ? "paid" : "cancelled";
		t.message = message;
		t.time = new Date();
		if (success) {
			User u = Db.users.get(t.owner);
			if (t.bills.isEmpty()) {
				u.wallet += t.fee;
			}
			for (String no : t.bills) {
				Bill b = Db.bills.get(no);
				b.paid = true;
				b.submitted = true;
				b.payTime = t.time;
				for (Item it : b.items) {
					if (b.shipTypeId == SELF_PRINT) {
						it.printCode = Db.digits(8);
					}
					Db.cartOf(t.owner).remove(it.pictureNo);
				}
			}
		}
		Db.LOCK.notifyAll();
	}

	/**
	 * payByAli / payByUpacp / payByWx / payDepositByWxapi: answers the provider's parameters as
	 * the first JSON segment, then waits until the trade ends (as/sec/order/cancel from the app,
	 * or a timeout) and sends PayResultCallback.
	 */
	private static Object payPacket(Req q, int payment) throws Exception {
		JsonObject info = new JsonObject();
		for (Packets.Segment s : Packets.read(q.ex.getRequestBody())) {
			if (s.type == Packets.JSON) {
				JsonObject root = Db.GSON.fromJson(new String(s.data, StandardCharsets.UTF_8), JsonObject.class);
				if (root != null && root.has("param") && root.get("param").isJsonObject()) {
					info = root.getAsJsonObject("param");
				}
			}
		}
		Object first;
		Trade t = null;
		synchronized (Db.LOCK) {
			Object o = trade(q.user, info, payment);
			if (o instanceof Req.Resp) {
				first = o;
			} else {
				t = (Trade) o;
				first = ok(params(t, payment));
			}
		}
		OutputStream os = begin(q);
		Packets.write(os, Packets.JSON, 0, Db.GSON.toJson(first).getBytes(StandardCharsets.UTF_8));
		if (t != null) {
			Object result;
			synchronized (Db.LOCK) {
				long until = System.currentTimeMillis() + payWaitMillis;
				while (t.state.equals("new") && System.currentTimeMillis() < until) {
					Db.LOCK.wait(Math.max(1, Math.min(1000, until - System.currentTimeMillis())));
				}
				if (t.state.equals("new")) {
					complete(t, false, "支付超时");
				}
				String[] nos = t.bills.isEmpty() ? new String[] {t.tradeNo} : t.bills.toArray(new String[0]);
				result = ok(m("payNoArr", nos, "successful", t.state.equals("paid"), "message", t.message, "time", t.time));
			}
			try {
				Packets.write(os, Packets.JSON, 0, Db.GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
			} catch (IOException clientGone) {
				return null;
			}
		}
		Packets.end(os);
		os.close();
		return null;
	}

	private static Object params(Trade t, int payment) throws Exception {
		String fee = String.format("%.2f", t.fee);
		if (payment == ALIAPP) {
			return m("tradeNo", t.tradeNo, "payString", "partner=\"2088000000000000\"&out_trade_no=\"" + t.tradeNo
					+ "\"&subject=\"证件照\"&body=\"证件照订单\"&total_fee=\"" + fee
					+ "\"&notify_url=\"http://api.example:8811/appserver/as/open/pay/payCallback\"&service=\"mobile.securitypay.pay\"");
		}
		if (payment == UPACP) {
			return m("uptn", Db.digits(21), "mode", "01", "tradeNo", t.tradeNo);
		}
		// Here the prepay id is made up locally and the MD5 sign is keyed with a fixed string
		// built into the code. In WeChat Pay, the prepay id comes from the provider's unified
		// order call, and the sign is keyed with the merchant's own API key.
		Map<String, Object> p = new TreeMap<>();
		p.put("appid", Db.wxAppId);
		p.put("partnerid", "1900000109");
		p.put("prepayid", "wx" + Db.stamp() + Db.digits(6));
		p.put("noncestr", Long.toHexString(Db.RND.nextLong()));
		p.put("timestamp", System.currentTimeMillis() / 1000);
		p.put("package", "Sign=WXPay");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : p.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=stubserverkey");
		StringBuilder sign = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
			sign.append(String.format("%02X", x));
		}
		return m("appId", p.get("appid"), "partnerId", p.get("partnerid"), "prepayId", p.get("prepayid"),
				"nonceStr", p.get("noncestr"), "timeStamp", p.get("timestamp"), "packageValue", p.get("package"),
				"sign", sign.toString(), "tradeNo", t.tradeNo);
	}

	private static OutputStream begin(Req q) throws IOException {
		q.ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		q.ex.sendResponseHeaders(200, 0);
		return q.ex.getResponseBody();
	}

	@SafeVarargs
	private static <T> List<T> listOf(T... xs) {
		List<T> out = new ArrayList<>();
		for (T x : xs) {
			out.add(x);
		}
		return out;
	}
}
