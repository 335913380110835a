/*
 * Maps each identity document kind to a numeric string code, and through getIdentityTypeCn to its
 * Chinese label.
 */
package com.quaroren.asclient.entities;

public enum IdentityType {
	// 1居民身份证 5境外人员身份证明 4军官离退休证 6外交人员身份证明 2军官证 3士兵证
	ResidentIdentity("1") {
		@Override
		public String getIdentityTypeCn() {
			return "居民身份证";
		}
	},
	ForeignersIdentity("5") {
		@Override
		public String getIdentityTypeCn() {
			return "境外人员身份证明";
		}
	},
	RetiredMilitaryIdentity("4") {
		@Override
		public String getIdentityTypeCn() {
			return "军官离退休证";
		}
	},
	DiplomaticOfficerIdentity("6") {
		@Override
		public String getIdentityTypeCn() {
			return "外交人员身份证明";
		}
	},
	MilitaryOfficerIdentity("2") {
		@Override
		public String getIdentityTypeCn() {
			return "军官证";
		}
	},
	SoldierIdentity("3") {
		@Override
		public String getIdentityTypeCn() {
			return "士兵证";
		}
	};
	private String value;

	IdentityType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Abstract, so every constant must supply its own label or the enum will not compile.
	 */
	public abstract String getIdentityTypeCn();

}
