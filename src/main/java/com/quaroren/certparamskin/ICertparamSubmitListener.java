/*
 * Declares three callbacks for leaving a certificate submit flow: going home, retaking, or a
 * successful submit with its details.
 */
package com.quaroren.certparamskin;

import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.commonskin.entity.CloudPhotoParam;

public interface ICertparamSubmitListener{
	public void gohome();
	public void retake();
	public void submitSuccess(String picNo, CertType certType,District district,boolean hasReceipt, CloudPhotoParam cloudPhotoParam);
}
