package com.fendenor.soa.services;

/**
 * Stand-in for the T24 client library (not to be had): hands the resource provider the user it
 * calls T24 as.
 */
public interface T24ServiceCallBack {
}
