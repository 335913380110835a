/*
 * Maps certificate photo states to integer codes, and get searches them in turn, returning null
 * for an unknown code such as 2.
 */
package com.quaroren.asclient.certphoto;

public enum CertPhotoStateType {
	WaitUpload(0),
	AnalyseByMachine(1),
	AnalyseByHumen(3), // 人工处理中
	Unqualified(4), // 不合格
	DecorateCred(5); // 证照制作中
	private int value;
	private CertPhotoStateType(int v) {
		this.value = v;
	}
	public int getValue() {
		return value;
	}
	public static CertPhotoStateType get(int v) {
		for(CertPhotoStateType type:CertPhotoStateType.values()) {
			if(type.getValue() == v) {
				return type;
			}
		}
		return null;
	}
}
