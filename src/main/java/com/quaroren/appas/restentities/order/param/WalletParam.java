/*
 * Mutable holder for a fee, a ballance and a trade number that implements IWalletParam and adds
 * the setters the interface lacks.
 */
package com.quaroren.appas.restentities.order.param;

import com.quaroren.appas.restentities.order.imp.IWalletParam;

public class WalletParam implements IWalletParam {

	private float fee;

	private float ballance;

	private String tradeNo;

	/**
	 * The only constructor takes all three values. Fee comes before ballance, and both are floats,
	 * so passing them in the wrong order still compiles.
	 */
	public WalletParam(float fee, float ballance, String tradeNo) {
		this.fee = fee;
		this.ballance = ballance;
		this.tradeNo = tradeNo;
	}

	@Override
	public float getFee() {
		return fee;
	}

	@Override
	public float getBallance() {
		return ballance;
	}

	@Override
	public String getTradeNo() {
		return tradeNo;
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	public void setBallance(float ballance) {
		this.ballance = ballance;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

}
