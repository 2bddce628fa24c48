/*
 * Carries a list of URI strings plus one extra string, serving as both input and output of
 * UriListWithExtraContract.
 */
package com.cyrilix.screen

class UriListWithExtraResult(
    val uriList: ArrayList<String>,
    val extraString: String
)
