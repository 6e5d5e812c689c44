package com.ralrofen.common.data.entity

/** An album's photos in their order. */
data class AlbumEntity(var photos: MutableList<PhotoEntity> = mutableListOf())
