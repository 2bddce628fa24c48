/*
 * Holds mutable filter values, all optional strings that start as null.
 */
package com.cyrilix.viewmodel

class StateFilterValue {
    var brandId :String? = null
    var modelId :String? = null
    var startAt :String? = null
    var endAt :String? = null
    var years: String? = null
}
