package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import stubserver.Db.CertPhoto;
import stubserver.Db.CertType;
import stubserver.Db.District;
import stubserver.Db.User;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.Req.err;
import static stubserver.Req.m;
import static stubserver.Req.ok;

/**
 * Cert types and their standards, guides, templates and model pictures; photo processing
 * (certUpload); the photo warehouse, photo bytes and QR mappings of photos.
 */
final class CertApi {

	private static final String BASE = "http://api.example:8811/appserver/";
	/** A 6-inch print sheet at 300 dpi. */
	private static final int SHEET_W = 1800, SHEET_H = 1200, RECEIPT_W = 1200, RECEIPT_H = 800;

	private CertApi() {
	}

	static void register(Map<String, Req.Route> r) {
		// ---- cert types ----
		r.put("as/open/certType/getCertTypeOfNamespace", q -> Req.list(types()));
		r.put("as/open/certType/getCertTypeByBaseIdAndDistrictCode", q -> {
			JsonObject o = q.obj();
			String district = Req.s(o, "districtCode");
			CertType t = Db.certType(Req.s(o, "baseId"), 0);
			if (t == null || !Db.offered(t.baseId, district)) {
				return err(Db.M_CERT, Db.NO_ITEM, "该地区不能办理此证件");
			}
			return ok(t.copy(district));
		});
		r.put("as/open/district/getDistrictsByCertTypeBaseId", q -> {
			if (Db.certType(q.str(), 0) == null) {
				return err(Db.M_CERT, Db.NO_LIST, "该证件暂无可办理地区");
			}
			// Provinces where the type is offered; the client adds "省" to a province it opens.
			List<District> out = new ArrayList<>();
			for (District p : Db.provinces) {
				if (!Db.offered(q.str(), p.code)) {
					continue;
				}
				District c = p.copy(false);
				if (!p.code.startsWith("11") && !p.code.startsWith("12") && !p.code.startsWith("31")
						&& !p.code.startsWith("50") && p.childs != null) {
					c.name = p.name.endsWith("省") ? p.name.substring(0, p.name.length() - 1) : p.name;
					c.childs = new ArrayList<>();
					for (District city : p.childs) {
						c.childs.add(city.copy(false));
					}
				}
				out.add(c);
			}
			return Req.list(out);
		});
		r.put("as/open/certType/getPhotoModelAndPositions", q -> {
			CertType t = Db.certType(Req.s(q.obj(), "certTypeCode", "baseId"), 0);
			if (t == null) {
				return err(Db.M_CERT, Db.NO_ITEM, "证件类型不存在");
			}
			List<Object> tid = new ArrayList<>();
			for (int[] b : sheetBoxes(t)) {
				tid.add(position(b));
			}
			return ok(m("tidPhotoTemplateInfo", m("tibPhotoUrl", BASE + "tpl/tid/" + t.code + ".jpg", "photoPositions", tid),
					"certPhotoTemplateInfo", m("certPhotoUrl", BASE + "tpl/cert/" + t.code + ".jpg",
							"photoPositions", position(certBox(t))),
					"receiptPhotoTemplateInfo", t.receipt ? m("receiptPhotoUrl", BASE + "tpl/receipt/" + t.code + ".jpg",
							"photoPositions", position(receiptBox(t))) : null));
		});
		r.put("as/sec/sys/getCertGuide", q -> {
			JsonObject o = q.obj();
			CertType t = Db.certType(null, Req.l(o, 0, "certypeId", "certTypeId"));
			return t == null ? err(Db.M_SYS, Db.NO_ITEM, "没有该证件的办理指南")
					: ok(m("id", t.id, "content", t.name + "：" + t.guide));
		});
		// ---- processing ----
		r.put("as/sec/user/certUpload", CertApi::certUpload);
		StubServer.STREAMING.add("as/sec/user/certUpload");
		r.put("as/open/cert/upload", CertApi::openUpload);
		StubServer.STREAMING.add("as/open/cert/upload");
		// ---- warehouse ----
		r.put("as/sec/cert/getPhotoWarehouse", q -> {
			List<Object> out = new ArrayList<>();
			for (CertPhoto p : mine(q.user)) {
				out.add(m("gatherTime", p.gatherTime, "pictureNo", p.pictureNo, "certTypeName", p.type.name,
						"originPhotoId", p.originId, "certPhotoId", p.certId, "tidPhotoId", p.tidId, "receiptId", p.receiptId));
			}
			return Req.list(out);
		});
		r.put("as/sec/cert/getCertPhotoInfoByPicNos", q -> {
			List<Object> out = new ArrayList<>();
			for (String no : q.strs()) {
				CertPhoto p = own(q.user, no);
				if (p != null) {
					out.add(info(p));
				}
			}
			return Req.list(out);
		});
		Req.Route delete = q -> {
			List<String> nos = q.strs();
			for (String no : nos) {
				if (own(q.user, no) == null) {
					return err(Db.M_CERT, Db.NO_ITEM, "照片不存在：" + no);
				}
			}
			for (String no : nos) {
				own(q.user, no).inWarehouse = false;
			}
			return ok();
		};
		r.put("as/sec/photo/deleteCertPhotos", delete);
		// ---- QR mapping of a photo for the PC side ----
		r.put("as/sec/cert/createUuidAndPicMapping", q -> {
			JsonObject o = q.obj();
			CertPhoto p = own(q.user, Req.s(o, "pictureNo"));
			String uuid = Req.s(o, "uuid");
			if (p == null || Req.empty(uuid)) {
				return err(Db.M_CERT, Db.PARAM, "二维码或照片无效");
			}
			Db.qr.put(uuid, m("uuid", uuid, "type", "photo", "login", q.user.login, "pictureNos", list(p.pictureNo),
					"urls", list(PhotoStore.url(p.certId))));
			return ok();
		});
	}

	// ---- cert types ----

	private static List<CertType> types() {
		List<CertType> out = new ArrayList<>();
		for (CertType t : Db.certTypes) {
			out.add(t.copy(null));
		}
		return out;
	}

	private static Object position(int[] b) {
		return m("photoX", b[0], "photoY", b[1], "photoWidth", b[2], "photoHight", b[3], "ptran", 0);
	}

	private static int[] certBox(CertType t) {
		return new int[] {30, 30, t.width, t.height};
	}

	/** As many copies as type.count (at least one) in a grid on the print sheet. */
	private static List<int[]> sheetBoxes(CertType t) {
		int gap = 30;
		int cols = Math.max(1, (SHEET_W - gap) / (t.width + gap));
		int rows = Math.max(1, (SHEET_H - gap) / (t.height + gap));
		int n = Math.max(1, Math.min(Math.max(1, t.count), cols * rows));
		int usedCols = Math.min(cols, n), usedRows = (n + usedCols - 1) / usedCols;
		int x0 = (SHEET_W - usedCols * t.width - (usedCols - 1) * gap) / 2;
		int y0 = (SHEET_H - usedRows * t.height - (usedRows - 1) * gap) / 2;
		List<int[]> out = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			out.add(new int[] {x0 + (i % usedCols) * (t.width + gap), y0 + (i / usedCols) * (t.height + gap), t.width, t.height});
		}
		return out;
	}

	private static int[] receiptBox(CertType t) {
		int h = 560, w = t.width * h / t.height;
		return new int[] {60, 120, w, h};
	}

	// ---- processing ----

	/** A processed photo, or why it was refused. */
	static final class Outcome {
		CertPhoto photo;
		String reason, solution;

		static Outcome refuse(String reason, String solution) {
			Outcome o = new Outcome();
			o.reason = reason;
			o.solution = solution;
			return o;
		}
	}

	/** Checks the raw photo and makes the cert photo, print sheet and receipt from it. Under Db.LOCK. */
	static Outcome process(User owner, JsonObject certificate, byte[] raw, long originId, long albumId, String appId) {
		CertType t = Db.certType(Req.s(certificate, "certTypeCode"), Req.l(certificate, 0, "certTypeId"));
		if (t == null) {
			return Outcome.refuse("不支持的证件类型", "请重新选择证件类型后提交");
		}
		String district = Req.s(certificate, "districtCode");
		if (district != null && !Db.offered(t.baseId, district)) {
			return Outcome.refuse("该地区暂不能办理" + t.name, "请重新选择办理地区");
		}
		if (raw == null) {
			return Outcome.refuse("找不到上传的照片", "请重新拍摄并上传照片");
		}
		BufferedImage img = PhotoStore.decode(raw);
		if (img == null) {
			return Outcome.refuse("照片无法识别，不是有效的JPEG图片", "请重新拍摄并上传照片");
		}
		int minW = t.width * 8 / 10, minH = t.height * 8 / 10;
		if (img.getWidth() < minW || img.getHeight() < minH) {
			return Outcome.refuse("照片分辨率过低（" + img.getWidth() + "x" + img.getHeight() + "），至少需要"
					+ minW + "x" + minH + "像素", "请靠近一些或使用更高像素重新拍摄");
		}
		int light = PhotoStore.brightness(img);
		if (light < 50) {
			return Outcome.refuse("照片过暗", "请在光线充足的地方重新拍摄");
		}
		if (light > 235) {
			return Outcome.refuse("照片曝光过度", "请避开强光重新拍摄");
		}
		String user = owner == null ? null : owner.login;
		CertPhoto p = new CertPhoto();
		p.pictureNo = Db.stamp() + Db.digits(4);
		p.owner = user;
		p.code = Db.digits(6);
		p.title = t.name;
		p.certificate = certificate;
		p.type = t;
		p.districtCode = district;
		p.gatherTime = new Date();
		p.receipt = t.receipt;
		p.validTime = t.receipt ? new Date(p.gatherTime.getTime() + t.recLifeTime * 86400000L) : null;
		p.albumId = albumId;
		p.originId = originId > 0 ? originId
				: PhotoStore.add(user, appId, albumId, p.pictureNo + ".raw.jpg", raw, "image/jpeg").photoId;
		BufferedImage cert = PhotoStore.fit(img, t.width, t.height, true);
		p.certId = PhotoStore.add(user, appId, albumId, p.pictureNo + ".jpg", PhotoStore.jpeg(cert), null).photoId;
		BufferedImage sheet = PhotoStore.compose(PhotoStore.canvas(SHEET_W, SHEET_H, Color.WHITE), cert,
				sheetBoxes(t).toArray(new int[0][]));
		p.tidId = PhotoStore.add(user, appId, albumId, p.pictureNo + ".tid.jpg", PhotoStore.jpeg(sheet), null).photoId;
		if (t.receipt) {
			BufferedImage rc = PhotoStore.compose(receiptBase(p), cert, new int[][] {receiptBox(t)});
			p.receiptId = PhotoStore.add(user, appId, albumId, p.pictureNo + ".receipt.jpg", PhotoStore.jpeg(rc), null).photoId;
		}
		Db.certPhotos.put(p.pictureNo, p);
		if (owner != null) {
			adopt(owner, p.pictureNo);
		}
		Outcome o = new Outcome();
		o.photo = p;
		return o;
	}

	/** Gives a photo (made before login) to the user and puts it in the cart if not there yet. */
	static void adopt(User u, String pictureNo) {
		CertPhoto p = Db.certPhotos.get(pictureNo);
		if (p == null || (p.owner != null && !p.owner.equals(u.login))) {
			return;
		}
		p.owner = u.login;
		for (long id : new long[] {p.originId, p.certId, p.tidId, p.receiptId}) {
			PhotoStore.Photo ph = PhotoStore.get(id);
			if (ph != null && ph.userId == null) {
				ph.userId = u.login;
			}
		}
		Map<String, Db.Cart> cart = Db.cartOf(u.login);
		if (!cart.containsKey(pictureNo) && !OrderApi.paidPicture(pictureNo)) {
			Db.Cart c = new Db.Cart();
			c.pictureNo = pictureNo;
			c.createTime = new Date();
			cart.put(pictureNo, c);
		}
	}

	/**
	 * as/sec/user/certUpload: the packet holds CommRequest&lt;AppUploadCertPhotoParams&gt; (the raw
	 * photo is a stored picture, photoId) and may carry the photo itself as a BINARY segment. The
	 * answer streams ResponseObject&lt;ResCredProcessData&gt; segments: state 1 (machine check), 3
	 * (processed: photo ids and URLs), 5 (made); or 4 with the reason it was refused.
	 */
	private static Object certUpload(Req q) throws Exception {
		List<Packets.Segment> segs;
		try {
			segs = Packets.read(q.ex.getRequestBody());
		} catch (IOException e) {
			return new Req.Raw(400, "text/plain", ("bad packet: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
		JsonObject param = new JsonObject();
		byte[] raw = null;
		for (Packets.Segment s : segs) {
			if (s.type == Packets.JSON && param.size() == 0) {
				JsonObject root = Db.GSON.fromJson(new String(s.data, StandardCharsets.UTF_8), JsonObject.class);
				param = root != null && root.has("param") && root.get("param").isJsonObject()
						? root.getAsJsonObject("param") : new JsonObject();
			} else if (s.type == Packets.BINARY && raw == null) {
				raw = s.data;
			}
		}
		long photoId = Req.l(param, 0, "photoId");
		Outcome o;
		synchronized (Db.LOCK) {
			PhotoStore.Photo src = PhotoStore.get(photoId);
			boolean stored = raw == null && src != null;
			if (stored) {
				raw = src.bytes;
			}
			JsonObject cert = Req.o(param, "certificate");
			o = process(q.user, cert == null ? new JsonObject() : cert, raw, stored ? photoId : 0,
					src == null ? 0 : src.albumId, src != null ? src.appId : Req.s(param, "appId"));
		}
		List<Object> out = new ArrayList<>();
		if (o.photo == null) {
			out.add(ok(m("state", 4, "data", m("message", o.reason, "solution", o.solution))));
		} else {
			CertPhoto p = o.photo;
			Object photo = certPhoto(p);
			out.add(ok(m("state", 1, "photo", photo, "data", m("hasReceipt", p.receipt, "validTime", p.validTime))));
			out.add(ok(m("state", 3, "photo", photo, "data", m("gatherTime", p.gatherTime, "prePhotoId", p.certId,
					"maskReceiptId", p.receiptId, "maskTidPhotoId", p.tidId, "albumId", p.albumId,
					"tidPhotoUrl", PhotoStore.url(p.tidId), "receiptPhotoUrl", p.receipt ? PhotoStore.url(p.receiptId) : null))));
			out.add(ok(m("state", 5, "photo", photo, "data", m("gatherTime", p.gatherTime, "prePhotoId", p.certId,
					"certPhotoId", p.certId, "receiptId", p.receiptId, "tidPhotoId", p.tidId,
					"maskReceiptId", p.receiptId, "maskTidPhotoId", p.tidId, "albumId", p.albumId))));
		}
		stream(q.ex, out, null);
		return null;
	}

	/**
	 * as/open/cert/upload (older flow): JSON params + the photo as BINARY; answers
	 * CertPhotoStateResult segments Received, Analysed + image, Handled + image, Photoes (URLs).
	 */
	private static Object openUpload(Req q) throws Exception {
		List<Packets.Segment> segs;
		try {
			segs = Packets.read(q.ex.getRequestBody());
		} catch (IOException e) {
			return new Req.Raw(400, "text/plain", ("bad packet: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
		JsonObject param = new JsonObject();
		byte[] raw = null;
		for (Packets.Segment s : segs) {
			if (s.type == Packets.JSON) {
				JsonElement e = Db.GSON.fromJson(new String(s.data, StandardCharsets.UTF_8), JsonElement.class);
				if (e != null && e.isJsonObject()) {
					param = e.getAsJsonObject().has("param") && e.getAsJsonObject().get("param").isJsonObject()
							? e.getAsJsonObject().getAsJsonObject("param") : e.getAsJsonObject();
				}
			} else if (raw == null) {
				raw = s.data;
			}
		}
		JsonObject cert = Req.o(param, "certificate") != null ? Req.o(param, "certificate") : param;
		Outcome o;
		synchronized (Db.LOCK) {
			o = process(null, cert, raw, 0, 0, null);
		}
		List<Object> out = new ArrayList<>();
		List<byte[]> images = new ArrayList<>();
		if (o.photo == null) {
			out.add(err(Db.M_CERT, Db.PARAM, o.reason + "，" + o.solution));
		} else {
			CertPhoto p = o.photo;
			out.add(ok(m("state", "Received", "data", p.pictureNo)));
			out.add(ok(m("state", "Analysed", "data", "image/jpeg")));
			images.add(PhotoStore.get(p.originId).bytes);
			out.add(ok(m("state", "Handled", "data", "image/jpeg")));
			images.add(PhotoStore.get(p.certId).bytes);
			List<String> urls = new ArrayList<>();
			for (long id : new long[] {p.certId, p.tidId, p.receiptId}) {
				if (id > 0) {
					urls.add(PhotoStore.url(id));
				}
			}
			out.add(ok(m("state", "Photoes", "data", urls)));
		}
		stream(q.ex, out, images);
		return null;
	}

	/** Writes JSON segments (each Analysed/Handled one followed by its image when images given) and END. */
	private static void stream(HttpExchange ex, List<Object> json, List<byte[]> images) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(200, 0);
		OutputStream os = ex.getResponseBody();
		int img = 0;
		for (Object o : json) {
			String s = Db.GSON.toJson(o);
			Packets.write(os, Packets.JSON, 0, s.getBytes(StandardCharsets.UTF_8));
			if (images != null && img < images.size() && (s.contains("\"Analysed\"") || s.contains("\"Handled\""))) {
				Packets.write(os, Packets.BINARY, 0, images.get(img++));
			}
		}
		Packets.end(os);
		os.close();
	}

	// ---- warehouse helpers ----

	static List<CertPhoto> mine(User u) {
		List<CertPhoto> out = new ArrayList<>();
		for (CertPhoto p : Db.certPhotos.values()) {
			if (u.login.equals(p.owner) && p.inWarehouse) {
				out.add(0, p);
			}
		}
		return out;
	}

	static CertPhoto own(User u, String pictureNo) {
		CertPhoto p = pictureNo == null ? null : Db.certPhotos.get(pictureNo);
		return p != null && u.login.equals(p.owner) ? p : null;
	}

	/** The CertPhoto bean of the client. */
	static Object certPhoto(CertPhoto p) {
		List<String> districts = new ArrayList<>();
		if (p.districtCode != null) {
			districts.add(p.districtCode);
		}
		List<String> urls = new ArrayList<>();
		for (long id : new long[] {p.certId, p.tidId, p.receiptId}) {
			if (id > 0) {
				urls.add(PhotoStore.url(id));
			}
		}
		return m("pictureNo", p.pictureNo, "title", p.title, "certificate", p.certificate, "gatherTime", p.gatherTime,
				"isReceipt", p.receipt, "validTime", p.validTime, "password", p.code,
				"processResult", m("pictureNo", p.pictureNo, "state", "Success", "errCode", 0, "message", "处理成功"),
				"desc", p.type.name, "districts", districts, "picsUrl", urls, "originId", new long[] {p.originId});
	}

	private static Object info(CertPhoto p) {
		List<District> ch = Db.chain(p.districtCode);
		return m("pictureNo", p.pictureNo, "certificate", p.certificate, "gatherTime", p.gatherTime,
				"isReceipt", p.receipt, "validTime", p.validTime, "password", p.code, "desc", p.type.name,
				"provinceName", ch.size() > 0 ? ch.get(0).name : null, "cityName", ch.size() > 1 ? ch.get(1).name : null,
				"originPhotoId", p.originId, "certPhotoId", p.certId, "tidPhotoId", p.tidId, "receiptId", p.receiptId);
	}

	private static List<String> list(String s) {
		List<String> l = new ArrayList<>();
		l.add(s);
		return l;
	}

	// ---- bytes ----

	/** GET img/&lt;key&gt;.jpg[?w=&amp;h=], tpl/&lt;kind&gt;/&lt;code&gt;.(jpg|png) and icons/&lt;code&gt;.png. */
	static Req.Raw image(Req q) {
		String ep = q.ep;
		String file = ep.substring(ep.lastIndexOf('/') + 1);
		String name = file.contains(".") ? file.substring(0, file.indexOf('.')) : file;
		Req.Raw none = new Req.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		synchronized (Db.LOCK) {
			if (ep.startsWith("img/")) {
				PhotoStore.Photo p = PhotoStore.byKey(name);
				if (p == null) {
					return none;
				}
				int w = parse(q.query("w")), h = parse(q.query("h"));
				return new Req.Raw(200, p.type, w > 0 ? PhotoStore.thumb(p.bytes, w, h) : p.bytes);
			}
			CertType t = Db.certType(name, 0);
			if (t == null) {
				return none;
			}
			if (ep.startsWith("icons/")) {
				return new Req.Raw(200, "image/png", PhotoStore.png(icon(t)));
			}
			String kind = ep.substring(4, ep.indexOf('/', 4));
			switch (kind) {
				case "cert":
					return jpg(PhotoStore.compose(PhotoStore.canvas(t.width + 60, t.height + 60, Color.WHITE), null,
							new int[][] {certBox(t)}));
				case "tid":
					return jpg(PhotoStore.compose(PhotoStore.canvas(SHEET_W, SHEET_H, Color.WHITE), null,
							sheetBoxes(t).toArray(new int[0][])));
				case "receipt":
					return jpg(PhotoStore.compose(receiptBase(null), null, new int[][] {receiptBox(t)}));
				default:
					return none;
			}
		}
	}

	private static Req.Raw jpg(BufferedImage img) {
		return new Req.Raw(200, "image/jpeg", PhotoStore.jpeg(img));
	}

	private static int parse(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Color bg(int code) {
		return code == 1 ? new Color(0xD32F2F) : code == 4 ? new Color(0x1E88E5) : Color.WHITE;
	}

	/** A model photo: the type's background with a head-and-shoulders outline. */
	private static BufferedImage receiptBase(CertPhoto p) {
		BufferedImage img = PhotoStore.canvas(RECEIPT_W, RECEIPT_H, Color.WHITE);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40));
		g.drawString("PHOTO RECEIPT", 60, 80);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 32));
		if (p != null) {
			g.drawString("No. " + p.pictureNo, 560, 200);
			g.drawString("Type: " + p.type.code, 560, 260);
			g.drawString("Code: " + p.code, 560, 320);
			g.drawString("Valid until " + new SimpleDateFormat("yyyy-MM-dd").format(p.validTime), 560, 380);
		}
		g.dispose();
		return img;
	}

	private static BufferedImage icon(CertType t) {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(bg(t.bgcolor) == Color.WHITE ? new Color(0x26A69A) : bg(t.bgcolor));
		g.fillRoundRect(0, 0, 96, 96, 20, 20);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
		g.drawString(t.code, 48 - g.getFontMetrics().stringWidth(t.code) / 2, 58);
		g.dispose();
		return img;
	}
}
