/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** b: UDP, c: TCP. */
public enum pjsip_transport_type_e {
	b, c
}
