/*
 * Callbacks for checking a consignee: found, missing, an announcement to show, or a failure
 * message.
 */
package com.quaroren.orderskin;

import com.quaroren.asclient.entities.CmsProgramUrl;
import com.quaroren.asclient.entities.Consignee;

public interface IValidateConsigneeListener {
	void onConsigneeOk(Consignee consignee);

	void onConsigneeLack();

	void onAnnounce(CmsProgramUrl cmsProgramUrl);

	void onFailure(String errmsg);
}
