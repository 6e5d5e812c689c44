package com.ralrofen.common.event

// Events posted on EventBus (EventBusHelper) between screens.

/** A payment went through; pages that depend on membership reload. */
class PaySuccessEvent

/** The user's basic profile info was updated. */
class UpdateBasicInfoSuccessEvent

/** The browse filter changed; the search list reloads. */
class UpdateFilterEvent

/** The location-permission prompt of Discover was tapped. */
class ClickDiscoverLocationPermissionEvent

/** The order of the private album changed. */
class ChangeAlbumOrderEvent

/** A private photo was made public. */
class ChangePrivatePhotoToPublicEvent

/** A public photo was made private. */
class ChangePublicPhotoToPrivateEvent

/** Photos of [photoType] (CompCommon.AddPhoto types, e.g. 2 = private) were uploaded. */
class PhotoUploadSuccessEvent(val photoType: Int = 0) {
    @JvmName("photoTypeOf")
    fun getPhotoType(): Int = photoType
}

/** A photo of [photoType] was deleted. */
class DeletePhotoEvent(val photoType: Int = 0)

/** Photos were picked in the many-photo picker for [photoType]. */
class SelectedMutablePhotoEvent(val photoType: Int = 0, val photos: List<Any> = emptyList())

/** A like (type 1) or an unlike (any other type) of [userId] chosen from the search list. */
class SearchListEvent(val type: Int = 0, val userId: String = "")

/** The state of [userId] changed elsewhere: liked (1) or blocked (1). */
class UpdateUserStateEvent(val userId: String = "", val isLiked: Int = 0, val isBlocked: Int = 0)
