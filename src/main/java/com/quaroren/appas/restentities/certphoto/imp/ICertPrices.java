package com.quaroren.appas.restentities.certphoto.imp;

/**
 * Processing and service fees as doubles. First processing has its own flag and its own charge
 * field.
 */
public interface ICertPrices {
	public boolean isFirstProcessing();

	/**
	 * 处理费用
	 * 
	 * @return
	 */
	public double getProcessingCharge();

	/**
	 * 首次处理费用
	 * 
	 * @return
	 */
	public double getProcessingFirstCharge();

	/**
	 * 服务费用
	 * 
	 * @return
	 */
	public double getServicCharge();

	/**
	 * 设置首次处理
	 * 
	 * @param isFirstProcessing
	 */
	public void setFirstProcessing(boolean isFirstProcessing);

	/**
	 * 
	 * 设置处理费用
	 * 
	 * @param fee
	 */
	public void setProcessingCharge(double fee);

	/**
	 * 设置首次处理费用
	 * 
	 * @param fee
	 */
	public void setProcessingFirstCharge(double fee);

	/**
	 * 设置服务费用
	 * 
	 * @param fee
	 */
	public void setServicCharge(double fee);
}
