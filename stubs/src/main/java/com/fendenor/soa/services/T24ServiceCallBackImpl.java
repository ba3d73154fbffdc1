package com.fendenor.soa.services;

import com.fendenor.soa.services.data.T24UserDetails;

/**
 * Stand-in for the T24 client library (not to be had): the callback that holds the user details.
 */
public class T24ServiceCallBackImpl implements T24ServiceCallBack {
	private T24UserDetails userDetails;

	public T24ServiceCallBackImpl(T24UserDetails userDetails) {
		this.userDetails = userDetails;
	}
}
