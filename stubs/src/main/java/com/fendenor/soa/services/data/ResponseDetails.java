package com.fendenor.soa.services.data;

/**
 * Stand-in for the T24 client library (not to be had): the return code of a call, and why.
 */
public class ResponseDetails {
	private String returnCode;
	private String reason = "";

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode, String reason) {
		this.returnCode = returnCode;
		this.reason = reason;
	}

	@Override
	public String toString() {
		return returnCode + (reason.isEmpty() ? "" : " : " + reason);
	}
}
