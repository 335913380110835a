package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.Db.Bill;
import stubserver.Db.CertPhoto;
import stubserver.Db.CertType;
import stubserver.Db.Item;
import stubserver.Db.User;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The server's data as tests set it up and read it back, through the server's own processing:
 * processed photos of a user, paid bills, the photo library and the QR mappings.
 */
public final class Seed {

	private Seed() {
	}

	/**
	 * A photo of the given cert type (code, e.g. "C07"), processed for the user as certUpload does
	 * (cert photo, print sheet, receipt; in the library and the cart), with the ID number on a 居民身份证
	 * (ID type 1). Returns its picture number.
	 */
	public static String processedPhoto(String login, String certTypeCode, String districtCode, String idCode) {
		synchronized (Db.LOCK) {
			User u = Db.users.get(login);
			CertType t = Db.certType(certTypeCode, 0);
			if (u == null || t == null) {
				throw new IllegalArgumentException("no user " + login + " or cert type " + certTypeCode);
			}
			JsonObject cert = new JsonObject();
			cert.addProperty("certTypeId", t.id);
			cert.addProperty("certTypeCode", t.code);
			cert.addProperty("name", t.name);
			cert.addProperty("districtCode", districtCode);
			JsonArray params = new JsonArray();
			JsonObject idType = new JsonObject();
			idType.addProperty("name", "idType");
			idType.addProperty("value", "1");
			params.add(idType);
			JsonObject id = new JsonObject();
			id.addProperty("name", "idCode");
			id.addProperty("value", idCode);
			params.add(id);
			cert.add("params", params);
			byte[] raw = PhotoStore.jpeg(PhotoStore.canvas(t.width, t.height, new Color(0x9E9E9E)));
			CertApi.Outcome o = CertApi.process(u, cert, raw, 0, 0, null);
			if (o.photo == null) {
				throw new IllegalStateException(o.reason);
			}
			return o.photo.pictureNo;
		}
	}

	/** A bill of the user's photos (electronic photos only), paid. Returns the bill number. */
	public static String paidBill(String login, String... pictureNos) {
		synchronized (Db.LOCK) {
			Bill b = new Bill();
			b.owner = login;
			b.billNo = "B" + Db.stamp() + Db.digits(4);
			b.ctime = new Date();
			b.payTime = b.ctime;
			b.shipTypeId = OrderApi.NO_PRINT;
			for (String no : pictureNos) {
				CertPhoto p = Db.certPhotos.get(no);
				if (p == null || !login.equals(p.owner)) {
					throw new IllegalArgumentException("not a photo of " + login + ": " + no);
				}
				Item it = new Item();
				it.pictureNo = no;
				it.orderNo = b.billNo + "-" + (b.items.size() + 1);
				it.firstHandle = true;
				it.handlePrice = p.type.listPrice;
				it.handleAmount = it.handlePrice;
				it.amount = it.handleAmount;
				b.items.add(it);
				b.handleAmount += it.handleAmount;
				Db.cartOf(login).remove(no);
			}
			b.amount = b.handleAmount;
			b.submitted = true;
			b.paid = true;
			b.shippingId = Db.id();
			Db.bills.put(b.billNo, b);
			return b.billNo;
		}
	}

	/** The picture numbers in the user's photo library, newest first. */
	public static List<String> library(String login) {
		synchronized (Db.LOCK) {
			List<String> out = new ArrayList<>();
			for (CertPhoto p : CertApi.mine(Db.users.get(login))) {
				out.add(p.pictureNo);
			}
			return out;
		}
	}

	/**
	 * What a scanned code is mapped to (keys uuid, type "bill" or "photo", login, billNo,
	 * pictureNos, urls), or null when it is not mapped.
	 */
	public static Map<String, Object> qr(String uuid) {
		synchronized (Db.LOCK) {
			return Db.qr.get(uuid);
		}
	}
}
