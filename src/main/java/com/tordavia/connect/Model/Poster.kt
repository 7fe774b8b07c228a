/*
 * Describes one image for the viewer, identified only by its URL string.
 */
package com.tordavia.connect.Model

data class Poster(
    val url: String
)
