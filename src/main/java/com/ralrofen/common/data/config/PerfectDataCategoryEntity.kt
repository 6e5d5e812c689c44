package com.ralrofen.common.data.config

import com.ralrofen.common.data.entity.PerfectDateEntity

/** A category of first-date ideas and its ideas. */
data class PerfectDataCategoryEntity(
    var categoryId: Int = 0,
    var categoryName: String = "",
    var ideas: List<PerfectDateEntity> = emptyList(),
)
