/*
 * Checks the once-a-day mark kept in preferences under a caller's key. It covers the extension
 * form and the top-level function, a key never marked, and a mark left from the day before.
 */
package com.ralrofen.common.manager

import com.ralrofen.common.util.SharedPreferenceUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.resetApp
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class ShowedTodayTest {
    @Before
    fun setUp() = resetApp()

    @Test
    fun aMarkHoldsForTheDayItWasMadeOnly() {
        val key = "KEY_SPARK_BOOST_TIP(user_id)"
        assertFalse(key.showedToday())
        // Marks through the extension, then reads through the top-level function, so both forms
        // use the same stored mark.
        key.showedToday(true)
        assertTrue(showedToday(key))
        assertFalse(showedToday("KEY_BROWSE_VIEWED_ME_DIALOG(user_id)"))

        // A mark made yesterday does not count today.
        SharedPreferenceUtil.put(key, LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE))
        // Writing the previous day under the same key turns the mark off, so the mark is kept
        // under the key itself and only today's day counts.
        assertFalse(key.showedToday())
    }
}
