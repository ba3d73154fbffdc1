package com.fendenor.soa.services.data;

/**
 * Stand-in for the T24 client library (not to be had): the user, password and company a call
 * runs as.
 */
public class T24UserDetails {
	private String user;
	private String password;
	private String coCode;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCoCode() {
		return coCode;
	}

	public void setCoCode(String coCode) {
		this.coCode = coCode;
	}
}
