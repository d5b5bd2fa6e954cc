/*
 * Stand-in for the JSON reader of the Gson copy bundled inside the JPush SDK (not served by any
 * registry): only the members com.google.gson.jpush.b.ReaderPromoter names. It reads no input;
 * it holds the peeked token and the position a reader reports in its messages.
 */
package com.google.gson.jpush.b;

public class a {

	/** The peeked token, 0 while none is peeked. */
	int i;
	int line = 1;
	int column = 1;
	String path = "$";

	/** Peeks the next token: with no input there is nothing beyond the token already held. */
	static int access$3800(a reader) {
		return reader.i;
	}

	/** The line the reader is at. */
	static int access$3900(a reader) {
		return reader.line;
	}

	/** The peeked token. */
	int f() {
		return i;
	}

	/** The column the reader is at. */
	int u() {
		return column;
	}

	/** Where in the document the reader is. */
	String q() {
		return path;
	}
}
