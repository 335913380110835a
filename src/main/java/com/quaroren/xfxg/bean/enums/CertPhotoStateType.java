/*
 * Photo state constants with explicit int codes and a lookup from code to constant.
 */
package com.quaroren.xfxg.bean.enums;

public enum CertPhotoStateType {
	WaitUpload(0), AnalyseByMachine(1), AnalyseByHumen(3), Unqualified(4), DecorateCred(5);
	private int value;

	CertPhotoStateType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Linear scan over values(); the codes skip 2, so get(2) and any unlisted code return null.
	 */
	public static CertPhotoStateType get(int value) {
		for (CertPhotoStateType imageStateType : CertPhotoStateType.values()) {
			if (imageStateType.getValue() == value) {
				return imageStateType;
			}
		}
		return null;
	}
}
