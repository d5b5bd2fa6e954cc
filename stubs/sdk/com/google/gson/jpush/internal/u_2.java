/*
 * Stand-in for a class of the Gson copy bundled inside the JPush SDK (not served by any
 * registry): the hook that turns a reader's pending name into a value, which
 * com.google.gson.jpush.b.ReaderPromoter implements. Only the member it names.
 */
package com.google.gson.jpush.internal;

import com.google.gson.jpush.b.a;

public abstract class u_2 {

	public abstract void a(a reader);
}
