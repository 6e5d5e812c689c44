/*
 * Checks TypeConfig's option lists. A new instance reads them from the app assets. After
 * updateTypeConfig fetches lists from the test backend, the copy saved under "key_server_config"
 * is what the next new instance reads. Lists the server copy leaves out keep their asset values.
 */
package com.ralrofen.common.data

import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.util.SharedPreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.resetApp
import testsupport.startBackend
import testsupport.stopBackend
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class TypeConfigTest {
    @After
    fun tearDown() = stopBackend()

    @Test
    fun readsTheOptionListsFromAssets() {
        // The app state is reset so no saved server copy exists and this instance reads only the
        // assets.
        resetApp()
        val config = TypeConfig()
        // Gender labels are singular for "I am", plural for "seeking".
        assertEquals("Man", config.typeGender.getValueByKey(2))
        // Key 3 gives two labels joined by the separator passed in.
        assertEquals("Women/Men", config.typeMatchGender.getValueString(3, "/"))
        // One key can give several labels: key 5 gives two body types.
        assertEquals(listOf("Slim", "Athletic"), config.typeBody.getValueListByKey(5))
        assertEquals("5'10\" (178 cm)", config.typeHeight.getValueByKey(178))
        assertEquals(listOf("50 miles"), config.typeDistance.getValueListByKey(50))
        assertTrue(config.isMale(2))
        assertFalse(config.isMale(1))
        assertTrue(TypeConfig.getInstance().isFemale(1))
        assertEquals("Coffee", config.typeFirstDateIdea[1].categoryName)
    }

    @Test
    fun serverListsReplaceTheAssetListsAndAreKept() {
        val server = startBackend()
        // The backend serves from its own thread, so its store is changed under the store's lock.
        synchronized(server.store) {
            server.store.profileOptions.getAsJsonArray("body")[0].asJsonObject.addProperty("value", "Petite")
        }
        TypeConfig.instance.updateTypeConfig()
        // updateTypeConfig returns before the fetch ends, so the test waits until the copy has
        // been saved.
        waitUntil { SharedPreferenceUtil.get("key_server_config", "").isNotEmpty() }

        // A new instance (the next start) reads the kept copy.
        val config = TypeConfig()
        assertEquals("Petite", config.typeBody.getValueByKey(1))
        assertEquals("Woman", config.typeMatchGender.getValueByKey(1))
        // Lists the server leaves out keep the asset values.
        assertEquals("Blue", config.typeEye.getValueByKey(2))
    }
}
