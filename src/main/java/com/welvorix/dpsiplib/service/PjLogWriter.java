/*
 * Sends every pjsua2 log entry to PjLog at debug level, whatever level the entry itself carries.
 */
package com.welvorix.dpsiplib.service;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

import com.welvorix.dpsiplib.utils.PjLog;

final class PjLogWriter extends LogWriter {
    @Override
    public void write(LogEntry arg0) {
        // level 1 is debug
        PjLog.log(1, arg0.getMsg());
    }
}
