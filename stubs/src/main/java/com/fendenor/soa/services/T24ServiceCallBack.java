package com.fendenor.soa.services;

import com.fendenor.soa.services.data.T24UserDetails;

/**
 * Stand-in for the T24 client library (not to be had): hands the resource provider the user it
 * calls T24 as.
 */
public interface T24ServiceCallBack {
	T24UserDetails getUserDetails();
}
