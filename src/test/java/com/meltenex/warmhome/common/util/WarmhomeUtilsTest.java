/*
 * Checks the pure helpers in WarmhomeUtils with fixed inputs. Amounts get two decimals, and
 * unparsable or null text gives 0.00. Dates and birthdays survive a round trip through long
 * values, and bad input gives 0. Also covered are the text rule, the emptiness checks and MD5
 * output as lowercase hex.
 */
package com.meltenex.warmhome.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the screens' amounts, dates, text checks and the SMS key rest on. */
@RunWith(RobolectricTestRunner.class)
public class WarmhomeUtilsTest {

	@Test
	public void moneyHasTwoDecimalsAndBadTextIsZero() {
		assertEquals("12.50", WarmhomeUtils.getDouble2Num("12.5"));
		// 145.075 must come out as 145.08, which pins upward rounding at the half for this value.
		assertEquals("145.08", WarmhomeUtils.getDouble2Num(145.075));
		assertEquals("0.00", WarmhomeUtils.getDouble2Num("abc"));
		assertEquals("0.00", WarmhomeUtils.getDouble2Num(null));
	}

	@Test
	public void datesRoundTripAndBadDatesAreZero() {
		assertEquals("1988-01-05", WarmhomeUtils.long2birthday(WarmhomeUtils.birthday2long("1988-01-05")));
		assertEquals("2026-12-01 10:30:00", WarmhomeUtils.long2date(WarmhomeUtils.date2long("2026-12-01 10:30:00")));
		assertEquals(0, WarmhomeUtils.birthday2long("5 Jan 1988"));
		assertEquals(0, WarmhomeUtils.date2long(null));
	}

	@Test
	public void textRules() {
		assertTrue(WarmhomeUtils.isStringRule("abc123"));
		assertFalse(WarmhomeUtils.isStringRule("abc 123"));
		// The literal text null fails the rule, just as text with a space does.
		assertFalse(WarmhomeUtils.isStringRule("null"));
		// A blank string and an empty list both count as empty; the number 0 does not.
		assertTrue(WarmhomeUtils.isEmpty(" "));
		assertTrue(WarmhomeUtils.isEmpty(new ArrayList<String>()));
		assertFalse(WarmhomeUtils.isEmpty(0));
	}

	@Test
	public void md5IsLowerCaseHex() {
		// Thirty-two lowercase hex characters, with no separators or upper case.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", WarmhomeUtils.getMD5("abc"));
	}
}
