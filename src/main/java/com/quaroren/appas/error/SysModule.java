/*
 * Plain enum naming system modules, with no codes or behaviour.
 */
package com.quaroren.appas.error;

public enum SysModule {
	SYS,
	SYS_BASE,
	AS_USER,
	AS_DEV,
	AS_CERT,
	AS_ORDER,
	
	AS_CART,
	
	AS_PAY
}
