/*
 * Turns a list of CourseModel items into rows of the row_course_screen layout. The update date is
 * rewritten to day-month-year only when it isn't the text "null". Title and description are
 * cleared for "null", every row gets the same book icon, and the teacher feedback line shows only
 * when it holds real text. Rows have no click handling. filter replaces the list and redraws
 * everything.
 */
package com.tordavia.connect.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordavia.connect.Model.CourseModel;
import com.tordavia.connect.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import timber.log.Timber;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    Context context;
    ArrayList<CourseModel> listData;

    public CourseAdapter(Context context, ArrayList<CourseModel> arrayList) {
        this.context = context;
        this.listData = arrayList;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_course_screen, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        CourseModel courseModel = this.listData.get(i);
        String updated_at = courseModel.getUpdated_at();
        SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat shownFormat = new SimpleDateFormat("dd-MM-yyyy");
        // When the date is "null" the date view isn't touched, so a recycled row keeps the date of
        // the item it showed before.
        if (!updated_at.equalsIgnoreCase("null")) {
            try {
                updated_at = shownFormat.format(storedFormat.parse(updated_at));
            } catch (ParseException e) {
                e.printStackTrace();
                // A date that doesn't match year-month-day ends up as null, which the TextView
                // shows as empty.
                updated_at = null;
            }
            Timber.d("Adapterdate" + updated_at);
            viewHolder.date.setText(updated_at);
        }
        String description = courseModel.getDescription();
        // A "null" description is cleared, so a recycled row doesn't keep its earlier text.
        if (!description.equalsIgnoreCase("null")) {
            System.out.println("marksOb" + courseModel.getTopic_id());
            viewHolder.txtdescription.setText(description);
            Timber.d("date" + description);
        } else {
            viewHolder.txtdescription.setText("");
        }
        String title = courseModel.getTitle();
        if (!title.equalsIgnoreCase("null")) {
            viewHolder.titletext.setText(title);
        } else {
            viewHolder.titletext.setText("");
        }
        // The icon comes from a fixed drawable, not from the model.
        viewHolder.icon.setImageResource(R.drawable.borderbook);
        // Both an empty string and "null" in any case hide the feedback line. Visibility is set in
        // both branches, so a recycled row never keeps a feedback line from an earlier item.
        if (!courseModel.getTeacher_feedback_comment().equalsIgnoreCase("") && !courseModel.getTeacher_feedback_comment().equalsIgnoreCase("null")) {
            viewHolder.txtteacherfeedbackcomment.setText(courseModel.getTeacher_feedback_comment());
            viewHolder.txtteacherfeedbackcomment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtteacherfeedbackcomment.setVisibility(View.GONE);
        }
        Timber.d("Title" + courseModel.getTitle());
    }

    public int getItemCount() {
        return this.listData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        ImageView icon;
        ImageView imgmain;
        TextView titletext;
        TextView txtdescription;
        TextView txtteacherfeedbackcomment;

        public ViewHolder(View view) {
            super(view);
            this.date = view.findViewById(R.id.date);
            this.titletext = view.findViewById(R.id.titletext);
            this.txtdescription = view.findViewById(R.id.txtdescription);
            this.txtteacherfeedbackcomment = view.findViewById(R.id.txtteacherfeedbackcomment);
            this.icon = view.findViewById(R.id.icon);
            this.imgmain = view.findViewById(R.id.imgmain);
        }
    }

    /**
     * Keeps a reference to the given list rather than a copy, then redraws every row.
     */
    public void filter(ArrayList<CourseModel> arrayList) {
        this.listData = arrayList;
        notifyDataSetChanged();
    }
}
