/*
 * Activity that, on creation, inflates the zoom-image layout as its content and then looks up the
 * image view inside it by id.
 */
package com.tordavia.connect

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

class ZoomImageScreen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom_image_screen)
        val imageView = findViewById<ImageView>(R.id.imageView)
    }
}
