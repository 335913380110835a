/*
 * Maps each certificate type to a base id code, an optional preview picture and an optional
 * CredModelImg layout, all passed to the private constructor. Both objects can be null: four types
 * have neither, and the last three have a layout but no picture. Callers must null-check both
 * getters. Each constant owns one layout instance for the whole process, so changing it through
 * its setters changes it for every caller.
 */
package com.quaroren.orderskin.entity;

import android.graphics.Point;

import com.quaroren.orderskin.R;

import java.util.Arrays;

/**
 * Cert Type
 */
public enum PreviewCertype {
	/**
	 * The empty base id and two nulls mark "no certificate type".
	 */
	None("" ,null,null),

	/**
	 * Traced through the CredModelImg constructor, this layout has 13 tailerable points and 1
	 * retrieve point. Its sizes are tailerableW 156, tailerableH 190, retrieveW 143 and retrieveH
	 * 180. The point lists come from Arrays.asList, so they are fixed-size, and adding or removing
	 * a point throws UnsupportedOperationException.
	 */
	ResidentIdentityCard("C07", new PreviewPic(R.drawable.picture_edz, 258,33,126,154),
			new CredModelImg(R.drawable.edzmb_03, R.drawable.sfz_retrive,true,
					Arrays.asList(new Point(6,5),new Point(167,5),new Point(328,5),new Point(488,5),
							new Point(6,200),new Point(167,200),new Point(328,200),new Point(488,200),
							new Point(6,394),new Point(167,394),new Point(328,394),new Point(488,394),
							new Point(690,53)),Arrays.asList( new Point(503,16)),156,190,143,180)),
	DriverLicense("C10", new PreviewPic(R.drawable.picture_jsz, 276,114,98,138),
			new CredModelImg(R.drawable.jszmb_04, R.drawable.jsz_retrive,true,
					Arrays.asList(new Point(23,10),new Point(186,10),new Point(348,10),new Point(510,10),
							new Point(23,206),new Point(186,206),new Point(348,206),new Point(510,206),
							new Point(23,404),new Point(186,404),new Point(348,404),new Point(510,404),
							new Point(716,139)),Arrays.asList( new Point(594,90)),130,188,114,164)),
	/**
	 * This layout has 7 tailerable points. The next two constants and the last three repeat the
	 * same values, but each builds its own instances.
	 */
	ChinesePassport("C01", new PreviewPic(R.drawable.picture_hz, 14,45,88,128),
			new CredModelImg(R.drawable.crjmb_bd_04, R.drawable.crj_retrive,true,
					Arrays.asList(new Point(15,15),new Point(224,14),new Point(434,15),
							new Point(15,307),new Point(224,307),new Point(434,307),
							new Point(674,52)),Arrays.asList( new Point(586,75)),195,283,124,166)),
	HKMacaoPass("C02", new PreviewPic(R.drawable.picture_gatxz, 16,68,100,132),
			new CredModelImg(R.drawable.crjmb_bd_04, R.drawable.crj_retrive,true,
					Arrays.asList(new Point(15,15),new Point(224,14),new Point(434,15),
							new Point(15,307),new Point(224,307),new Point(434,307),
							new Point(674,52)),Arrays.asList( new Point(586,75)),195,283,124,166)),
	TaiwanPass("C03", new PreviewPic(R.drawable.picture_twtxz, 19,62,86,112),
			new CredModelImg(R.drawable.crjmb_bd_04, R.drawable.crj_retrive,true,
					Arrays.asList(new Point(15,15),new Point(224,14),new Point(434,15),
							new Point(15,307),new Point(224,307),new Point(434,307),
							new Point(674,52)),Arrays.asList( new Point(586,75)),195,283,124,166)),
	ResidencePermit("C08", new PreviewPic(R.drawable.picture_jzz, 288,32,106,132),
			new CredModelImg(R.drawable.jzzmb_04, R.drawable.jzz_retrive,true,
					Arrays.asList(new Point(6,5),new Point(167,5),new Point(328,5),new Point(488,5),
							new Point(6,200),new Point(167,200),new Point(328,200),new Point(488,200),
							new Point(6,394),new Point(167,394),new Point(328,394),new Point(488,394),
							new Point(690,53)),Arrays.asList( new Point(586,75)),154,190,135,168)),
	/**
	 * Retrieve id 0, flag false, a null retrieve list and a 0 by 0 retrieve size leave this layout
	 * with only its tailerable part.
	 */
	SocialSecurityCard("C09", new PreviewPic(R.drawable.picture_smk, 15,50,100,120),
			new CredModelImg(R.drawable.sbk_04, 0,false,
					Arrays.asList(new Point(6,5),new Point(167,5),new Point(328,5),new Point(488,5),
							new Point(6,200),new Point(167,200),new Point(328,200),new Point(488,200),
							new Point(6,394),new Point(167,394),new Point(328,394),new Point(488,394),
							new Point(690,53)),null,156,190,0,0)),
	/**
	 * These four types have neither a preview picture nor a layout, so both getters return null
	 * for them.
	 */
	Visa("C14",null,null),
	SecuritySAtaffCard("C11",null,null),
	InchPhoto("C13",null,null),
	ResumePhoto("C12",null,null),
	/**
	 * This type and the two after it have a layout but a null preview picture.
	 */
	HKMacaoTwResidentTravelDocument("C04", null,
			new CredModelImg(R.drawable.crjmb_bd_04, R.drawable.crj_retrive,true,
					Arrays.asList(new Point(15,15),new Point(224,14),new Point(434,15),
							new Point(15,307),new Point(224,307),new Point(434,307),
							new Point(674,52)),Arrays.asList( new Point(586,75)),195,283,124,166)),
	ForeignerVisa( "C06",null,
			new CredModelImg(R.drawable.crjmb_bd_04, R.drawable.crj_retrive,true,
					Arrays.asList(new Point(15,15),new Point(224,14),new Point(434,15),
							new Point(15,307),new Point(224,307),new Point(434,307),
							new Point(674,52)),Arrays.asList( new Point(586,75)),195,283,124,166)),
	MacaoLaborCertificate("C05", null,
			new CredModelImg(R.drawable.crjmb_bd_04, R.drawable.crj_retrive,true,
					Arrays.asList(new Point(15,15),new Point(224,14),new Point(434,15),
							new Point(15,307),new Point(224,307),new Point(434,307),
							new Point(674,52)),Arrays.asList( new Point(586,75)),195,283,124,166))
	;
	/**
	 * Set once in the constructor. The enum has no setters for these fields.
	 */
	private String baseId;
	private PreviewPic previewPic;
	private CredModelImg modelImg;

	private PreviewCertype(String baseId, PreviewPic pic, CredModelImg previewImg){
		this.baseId = baseId;
		previewPic = pic;
		modelImg = previewImg;
	}

	public String getBaseId() {
		return baseId;
	}

	public PreviewPic getPreviewPic() {
		return previewPic;
	}

	/**
	 * Returns the instance the constant shares. Changing it through the CredModelImg setters
	 * affects every later caller of this constant.
	 */
	public CredModelImg getCredModelImg(){
		return modelImg;
	}
}
