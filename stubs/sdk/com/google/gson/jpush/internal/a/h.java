/*
 * Stand-in for the tree reader of the Gson copy bundled inside the JPush SDK (not served by any
 * registry): only the member com.google.gson.jpush.b.ReaderPromoter calls. It holds no tree, so
 * there is never a pending name to turn into a value.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.b.a;

public class h extends a {

	public void o() {
	}
}
