/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class CallOpParam {
	private final CallSetting opt = new CallSetting();
	/** null: the library picks the code. */
	pjsip_status_code statusCode;

	public CallOpParam() {
	}

	public CallOpParam(boolean useDefaultCallSetting) {
	}

	public CallSetting getOpt() {
		return opt;
	}

	public void setStatusCode(pjsip_status_code statusCode) {
		this.statusCode = statusCode;
	}
}
