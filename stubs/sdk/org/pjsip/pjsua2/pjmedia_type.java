/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** b: AUDIO, c: VIDEO. */
public enum pjmedia_type {
	b, c
}
