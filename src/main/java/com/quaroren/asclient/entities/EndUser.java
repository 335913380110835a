package com.quaroren.asclient.entities;

/**
 * 终端用户 as the app client sees it: the shared user bean plus the combined validate state.
 */
public class EndUser extends com.quaroren.appas.restentities.user.EndUser {

	/**
	 * Built anew on every call from the current mobile and mail validate states.
	 */
	public OmnibusState getOmnibusState() {
		OmnibusState state = new OmnibusState();
		state.setMobileState(getMobileValidateState());
		state.setEmailState(getMailValidateState());
		return state;
	}
}
