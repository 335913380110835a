package com.quaroren.appas.restentities;

/**
 * getPwd is overloaded: one form takes the password as an argument and the other returns it.
 */
public interface IUpdatePwdParam {
	/**
	 * @return the param
	 */
	public String getParam();

	/**
	 * @param param
	 *            the param to set
	 */
	public void setParam(String param);

	void getPwd(String pwd);

	String getPwd();
}
