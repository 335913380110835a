/*
 * Builds absolute URLs on the fixed base ASURL. Each static method keeps one StringBuffer per
 * thread, seeded with the base. It appends a path and parameters, takes the string, then truncates
 * the buffer back to length pos in a finally block, so the next call on that thread starts from
 * the bare base.
 */
package com.quaroren.asclient;

public class AccessServer {
	private static final String FETCHIMAGE = "as/sec/photo/getImgaeByURL?photoNumber=";
	private static final String ASURL = "http://api.example:8811/appserver/";
	private static final String TYPE = "&type=";

	public enum PhotoType {
		CertPhoto(1), TailorableId(2), Receipt(3);
		private int value;
		private PhotoType(int value) {
			this.value = value;
		}
		public int getValue() {
			return this.value;
		}
	}
	
	private static final String serverName = "/appserver/";
	/**
	 * The truncations rely on every buffer starting with exactly ASURL, so pos is where appended
	 * text begins.
	 */
	private static final int pos = ASURL.length(); 
	private static ThreadLocal<StringBuffer> tlsb = new ThreadLocal<StringBuffer>();
	
	private AccessServer() {}
	
	/**
	 * For example, fetchPhoto("12", PhotoType.CertPhoto) gives ASURL +
	 * "as/sec/photo/getImgaeByURL?photoNumber=12&type=1".
	 */
	public static final String fetchPhoto(String picNumber, PhotoType type) {
		if (tlsb.get() == null) {
			tlsb.set(new StringBuffer(ASURL));
		}
	
		try {
			return tlsb.get().append(FETCHIMAGE).append(picNumber).append(TYPE).append(type.getValue()).toString();
		} finally {
			tlsb.get().delete(pos, tlsb.get().length());
		}
	}

	public static final String PicUrls(String picIconUrl) {
		if (tlsb.get() == null) {
			tlsb.set(new StringBuffer(ASURL));
		}

		try {
			return tlsb.get().append(picIconUrl).toString();
		} finally {
			tlsb.get().delete(pos, tlsb.get().length());
		}
	}

	public static final String append(String endpoint) {
		if (tlsb.get() == null) {
			tlsb.set(new StringBuffer(ASURL));
		}

		try {
			return tlsb.get().append(endpoint).toString();
		} finally {
			tlsb.get().delete(pos, tlsb.get().length());
		}
	}
	
	public static final String splitAs() {
		if (tlsb.get() == null) {
			tlsb.set(new StringBuffer(ASURL));
		}

		try {
			String[] strs = tlsb.get().toString().split(":");
			String asUrl = "";
			if(strs.length > 2){
				asUrl = strs[0] + ":" + strs[1];
			}else{
				asUrl = tlsb.get().toString().substring(0, pos - serverName.length() - 1);
			}
			
			return  asUrl;
		} finally {
			tlsb.get().delete(pos, tlsb.get().length());
		}
	}
}
