/*
 * Request codes for the pay and install-check calls, counting up from BASE_ID.
 */
package com.quaroren.cashier;

public final class AlixId {
	public final static int BASE_ID=0;
	
	/**
	 * 调用支付：在SDK中，避免requestCode的冲突
	 */
	public final static int RQF_PAY = BASE_ID + 1;
	
	/**
	 * 安装安全支付：在SDK中，避免requestCode的冲突
	 */
	public final static int RQF_INSTALL_CHECK= RQF_PAY + 1;
}
