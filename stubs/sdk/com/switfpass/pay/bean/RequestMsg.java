/*
 * Stand-in for the SwiftPass payment SDK (not served by any registry): the payment request the
 * app fills in before starting a payment.
 */
package com.switfpass.pay.bean;

public class RequestMsg {

	private String tokenId;
	private String tradeType;
	private String appId;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
