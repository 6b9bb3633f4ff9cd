package com.fentavo.eyesofgod.util;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** DateUtils' friendly dates (the home list's day headers) and the day step used to page older days. */
public class DateUtilsTest {
    /** Today and yesterday by name from midnight on, older days as MM.dd; an unreadable date counts as today. */
    @Test
    public void friendlyDates() {
        LocalDate today = LocalDate.now();
        assertEquals("今天", DateUtils.friendlyDate(today + " 00:00:01"));
        assertEquals("昨天", DateUtils.friendlyDate(today.minusDays(1) + " 23:59:59"));
        // Both ends of yesterday give the same name, so the cut falls at midnight, not 24 hours
        // back.
        assertEquals("昨天", DateUtils.friendlyDate(today.minusDays(1) + " 00:00:01"));
        LocalDate older = today.minusDays(2);
        assertEquals(older.format(DateTimeFormatter.ofPattern("MM.dd")), DateUtils.friendlyDate(older + " 23:59:59"));
        // A date with no time part cannot be read with the full pattern, so it falls back to
        // today.
        assertEquals("今天", DateUtils.friendlyDate("2020-01-02"));
    }

    /** The step back is one calendar day, across month and year ends; a date in another format gives null. */
    @Test
    public void previousDay() {
        // 2024 is a leap year, so the day before March 1 is February 29.
        assertEquals("2024-02-29", DateUtils.previousDay("2024-03-01", "yyyy-MM-dd"));
        assertEquals("2023-12-31", DateUtils.previousDay("2024-01-01", "yyyy-MM-dd"));
        // A date that does not fit the pattern gives null, not an exception.
        assertNull(DateUtils.previousDay("01.01.2024", "yyyy-MM-dd"));
    }
}
