/*
 * Holds a fixed sample list of posters, each wrapping one image URL.
 */
package com.tordavia.connect.Model

object Demo {
    val posters: List<Poster> =
        listOf(
            "https://i.imgur.com/tGbaZCY.jpg",
        ).map {
            Poster(
                url = it
            )
        }
}
