/*
 * Turns an identity string into a document label by looking only at its last character.
 */
package com.quaroren.asclient.entities;

public class IdentityTypeHelper {
	public String getIdentityType(String identity) {
		// Returned unchanged when no code matches, e.g. for "A7", "X" or an empty string.
		String identityType = "error";
		// Each code is one distinct digit, so at most one branch can match; "123451" ends with "1"
		// and yields the resident label. A null identity throws NullPointerException.
		if (identity.endsWith(IdentityType.ResidentIdentity.getValue())) {
			identityType = IdentityType.ResidentIdentity.getIdentityTypeCn();
		} else if (identity.endsWith(IdentityType.ForeignersIdentity.getValue())) {
			identityType = IdentityType.ForeignersIdentity.getIdentityTypeCn();
		} else if (identity.endsWith(IdentityType.RetiredMilitaryIdentity.getValue())) {
			identityType = IdentityType.RetiredMilitaryIdentity
					.getIdentityTypeCn();
		} else if (identity.endsWith(IdentityType.DiplomaticOfficerIdentity.getValue())) {
			identityType = IdentityType.DiplomaticOfficerIdentity
					.getIdentityTypeCn();
		} else if (identity.endsWith(IdentityType.MilitaryOfficerIdentity.getValue())) {
			identityType = IdentityType.MilitaryOfficerIdentity
					.getIdentityTypeCn();
		} else if (identity.endsWith(IdentityType.SoldierIdentity.getValue())) {
			identityType = IdentityType.SoldierIdentity.getIdentityTypeCn();
		}
		return identityType;
	}
}
