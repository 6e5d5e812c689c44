package com.ralrofen.common.data.gallery

import android.net.Uri

/** An image bucket of the device's gallery, with its newest image as [cover]. */
class Album(val cover: Uri, val name: String)
