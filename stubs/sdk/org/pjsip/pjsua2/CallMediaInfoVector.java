/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class CallMediaInfoVector extends java.util.ArrayList<CallMediaInfo> {
}
