/*
 * Opens a zoomable full-screen viewer for one image URL, animating out of the given image view.
 * Picasso fills each page through loadPosterImage. The viewer and the shown flag live at file
 * level and are shared across calls.
 */
package com.tordavia.connect

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.tordavia.connect.Model.Poster
import com.squareup.picasso.Picasso
import com.stfalcon.imageviewer.StfalconImageViewer

private lateinit var viewer: StfalconImageViewer<Poster>
/**
 * Cleared by the dismiss listener and read by show to choose the opening animation.
 */
private var isDialogShown = false

private fun loadPosterImage(imageView: ImageView, poster: Poster?) {
    Picasso.get().load(poster!!.url).into(imageView)
    imageView.background = AppCompatResources.getDrawable(imageView.context, android.R.color.transparent)
}

class ZoomImageView {
    companion object {

    @JvmStatic
    fun openViewer(imageView:ImageView,context:Context,imageUrl:String) {
        val posters = listOf(Poster(imageUrl))
            viewer = StfalconImageViewer.Builder(context, posters) { view, poster ->
                loadPosterImage(view, poster)
            }.withTransitionFrom(imageView).withStartPosition(0)
                .withImageChangeListener { viewer.updateTransitionImage(imageView) }
                .withDismissListener { isDialogShown = false }
                // open with the transition animation only when no viewer is currently shown
                .show(!isDialogShown)
            // Set after show, so a second call made before dismissal opens without the transition.
            isDialogShown = true
        }

    }
}
