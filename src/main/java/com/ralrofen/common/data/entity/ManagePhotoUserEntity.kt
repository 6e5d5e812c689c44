/*
 * Carries one user's profile summary, with flags and counts held as Int and a nested
 * LocationEntity that defaults to an empty one; as a data class it gets value equality and copy
 * over all these fields.
 */
package com.ralrofen.common.data.entity

data class ManagePhotoUserEntity(var age: Int = 0,
                                 var avatar: String = "",
                                 var blockedMe: Int = 0,
                                 var body: Int = 0,
                                 var created: Long = 0L,
                                 var isNew: Int = 0,
                                 var member: Int = 0,
                                 var online: Int = 0,
                                 var userId: String = "",
                                 var username: String = "",
                                 var verified: Int = 0,
                                 var gender: Int = 0,
                                 var visitedMeCnt: Int = 0,
                                 var canAccessMyPrivate: Int = 0,
                                 var hidden: Int = 0,
                                 var location: LocationEntity = LocationEntity(),
                                 var verifiedIncome: Int = 0,
                                 var liked: Int = 0) {
    /**
     * Only the exact value 1 counts as verified; 0 or any other number reads as false.
     */
    fun incomeVerified(): Boolean {
        return 1 == verifiedIncome
    }
}
