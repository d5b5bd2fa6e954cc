/*
 * Holds one decoded slice of a captured image's bytes.
 */
package com.welvorix.dpsiplib.message;

final class CaptureChunk {
    byte[] data;

    CaptureChunk() {
        data = null;
    }
}
