/*
 * Map marker model for the clustering library. Its position is built from latitude and longitude,
 * title and snippet are empty strings, and it gives no z-index. Identity rests on id alone.
 */
package com.cyrilix.superapp.di

import android.graphics.drawable.Drawable
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

data class ClusterAllPoint(
    val id: Int,
    val type: Int,
    val latitude: Double,
    val longitude: Double,
    val active: Boolean,
    val online: Boolean,
    val name: String,
    val stations: Int?,
    val icon: Drawable?,
    val isSwappingPoint: Boolean = false
) : ClusterItem {

        override fun getPosition(): LatLng = LatLng(latitude, longitude)

        override fun getTitle(): String = ""

        override fun getSnippet(): String = ""

        override fun getZIndex(): Float? = null

        /**
         * Equality ignores every field but id, so two points with the same id but different
         * coordinates, icon or status count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ClusterAllPoint

            return id == other.id

        }

        /**
         * Hashes id only, to match equals for use in sets and maps.
         */
        override fun hashCode(): Int {
            return id.hashCode()
        }
    }
