/*
 * Checks getTimeAgo's unit boundaries and isNumeric against fixed inputs, without Robolectric or a
 * screen.
 */
package com.talnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalroren.Resource;

import org.junit.Test;

/** The rules that the activity list and the score rest on. */
public class ResourceRulesTest {

	/**
	 * Builds a timestamp that many seconds before now; the test assumes the clock does not cross a
	 * second between here and getTimeAgo.
	 */
	static String ago(long seconds) {
		return Resource.getTimeAgo(String.valueOf(System.currentTimeMillis() / 1000 - seconds));
	}

	@Test
	public void timeAgoTakesTheLargestWholeUnit() {
		// Each edge sits one second either side of a unit change, and text that is not a number
		// comes back as is.
		assertEquals("59 วินาทีที่แล้ว", ago(59));
		assertEquals("1 นาทีที่แล้ว", ago(60));
		assertEquals("59 นาทีที่แล้ว", ago(3599));
		assertEquals("1 ชั่วโมงที่แล้ว", ago(3600));
		assertEquals("23 ชั่วโมงที่แล้ว", ago(86399));
		assertEquals("2 วันที่แล้ว", ago(2 * 86400));
		assertEquals("เมื่อวาน", Resource.getTimeAgo("เมื่อวาน"));
	}

	@Test
	public void numericMeansANumberAndNothingElse() {
		assertTrue(Resource.isNumeric("25"));
		assertTrue(Resource.isNumeric("-3.5"));
		assertFalse(Resource.isNumeric(""));
		assertFalse(Resource.isNumeric("12 คะแนน"));
		assertFalse(Resource.isNumeric(null));
	}
}
