/*
 * Holds a login and a password as strings, each readable and settable.
 */
package com.quaroren.appas.restentities;

/**
 * 
 * 用于生成用户认证的标识实体
 * 
 */
public interface IPrincipalEnduser {

	public String getLogin();

	public void setLogin(String login);

	public String getPassword();

	public void setPassword(String password);
}
