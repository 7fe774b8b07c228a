/*
 * Fills the profile layout from the extras of the launching Intent. The presence of teacher_name
 * switches the name, email and photo to the teacher_ keys, while phone and address use the same
 * keys for both kinds of user.
 */
package com.tordavia.connect;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * Shows the details that ViewPagerScreen passes as extras: a student's, or a teacher's under the
 * teacher_ keys.
 */
public class ProfileScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_screen);

        Intent intent = getIntent();
        boolean teacher = intent.hasExtra("teacher_name");
        // A student name is firstname, a space, then lastname; a missing part shows as the word
        // null, so a firstname with no lastname ends in " null".
        String name = teacher ? intent.getStringExtra("teacher_name")
                : intent.getStringExtra("firstname") + " " + intent.getStringExtra("lastname");
        ((TextView) findViewById(R.id.name)).setText(name);
        ((TextView) findViewById(R.id.email)).setText(intent.getStringExtra(teacher ? "teacher_email" : "email"));
        ((TextView) findViewById(R.id.phone)).setText(intent.getStringExtra("phone"));
        ((TextView) findViewById(R.id.address)).setText(intent.getStringExtra("address"));

        String photo = intent.getStringExtra(teacher ? "teacher_photo" : "student_image");
        // With a null or empty photo no load is made, so the view keeps whatever the layout gives
        // it.
        if (photo != null && !photo.isEmpty()) {
            Picasso.get().load(photo).into((ImageView) findViewById(R.id.photo));
        }
    }
}
