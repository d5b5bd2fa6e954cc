/*
 * Read-only holder for the status string of a property-bill payment result.
 */
package com.meltenex.warmhome.model;

/**
 * 物业缴费结果
 */
public class BillPayResultModel {

	private String status;

	public String getStatus() {
		return status;
	}
}
