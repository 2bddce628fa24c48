/*
 * An Inspection lists Templates, each with Sub items. photoList is a nullable var ArrayList, so
 * photos can be added or the list replaced after construction.
 */
package com.cyrilix.coreviewmodel.data.inspection

data class Inspection(
    val id: Int?,
    val status: String,
    val before_start: Int,
    val before_end: Int,
    val template: List<Template>
)

data class Template(val name: String, val type: Int, val sub: List<Sub>) {
    data class Sub(val name: String, val img_name: String, var photoList: ArrayList<String>?)
}
