/*
 * Callback that reports an omnibus state with its value and bill number.
 */
package com.quaroren.orderskin;

import com.quaroren.asclient.entities.OmnibusState;

public interface IValidateOmnibusListener {
	void onState(OmnibusState state, String value, String billNo);
}
