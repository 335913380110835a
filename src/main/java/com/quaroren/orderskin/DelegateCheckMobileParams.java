/*
 * Holds an IMobileStateNotity listener whose two callbacks report that a mobile number either
 * finished validation or was not validated.
 */
package com.quaroren.orderskin;

public class DelegateCheckMobileParams {
	
	public interface IMobileStateNotity {
		 void OnMobileFinishValidation();
		 void OnMobileNoValidation();
	}
	private IMobileStateNotity mobileStateNotity;
	
	public DelegateCheckMobileParams(IMobileStateNotity mobileStateNotity){
		this.mobileStateNotity = mobileStateNotity;
	}
	public void checkMobile(){
	}

}
