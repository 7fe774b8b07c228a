/*
 * Turns a list of AcademyModel items into rows of the row_academy_camp layout. Each bind rewrites
 * the stored update date from year-month-day to day-month-year. It clears title and description
 * when they hold the text "null", and loads the image with Picasso unless the image string is
 * empty or contains ".pdf". A tap on the row passes any non-empty image string to the shared
 * CustomDialog's web view dialog. filterList swaps in a new list and redraws every row.
 */
package com.tordavia.connect.Adpater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.tordavia.connect.CustomDialog;
import com.tordavia.connect.Model.AcademyModel;
import com.tordavia.connect.R;
import com.tordavia.connect.SeeMoreTextView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AcademyAdapter extends RecyclerView.Adapter<AcademyAdapter.ViewHolder> {
    private static final int DRAG = 1;
    private static final int NONE = 0;
    private static final int ZOOM = 2;
    private int defaultViewHeight;
    Dialog dialog;
    PhotoView im_move_zoom_rotate;
    RelativeLayout lnralpha;
    AlertDialog mDialog;
    float scalediff;
    Toolbar toolbar;
    private int xDelta;
    private int yDelta;
    private int previousFingerPosition = 0;
    private int baseLayoutPosition = 0;
    private boolean isClosing = false;
    private boolean isScrollingUp = false;
    private boolean isScrollingDown = false;
    private int mode = NONE;
    private float oldDist = 1.0f;
    private float d = 0.0f;
    private float newRot = 0.0f;
    CustomDialog customDialog;
    Context context;
    ArrayList<AcademyModel> listData;
    SpannableString spannableString;

    /**
     * One CustomDialog is built here from the constructor's context. The click handler of every
     * bound row reuses it.
     */
    public AcademyAdapter(Context context, ArrayList<AcademyModel> arrayList) {
        this.context = context;
        this.listData = arrayList;
        this.customDialog = new CustomDialog(context);
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The context is replaced by the RecyclerView's own context. The click handlers bound
        // later inflate with this value.
        this.context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_academy_camp, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        AcademyModel academyModel = this.listData.get(i);
        String updated_at = academyModel.getUpdated_at();
        // Both formats are created on every bind. For example, a value with a four-digit year
        // first, then month, then day, is shown with the day first, then month, then the
        // four-digit year.
        SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat shownFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            updated_at = shownFormat.format(storedFormat.parse(updated_at));
        } catch (ParseException e) {
            e.printStackTrace();
            // If the text doesn't parse, the date view is given null and TextView shows it as
            // empty text.
            updated_at = null;
        }
        String description = academyModel.getDescription();
        int icon = academyModel.getIcon();
        final String image = academyModel.getImage();
        viewHolder.date.setText(updated_at);
        // A description equal to the text "null" in any case counts as missing and is cleared, so a
        // recycled row doesn't keep the previous item's text.
        if (!description.equalsIgnoreCase("null")) {
            viewHolder.txtdescription.setContent(description);
        } else {
            viewHolder.txtdescription.setContent("");
        }
        viewHolder.icon.setImageResource(icon);
        // Any string containing ".pdf", not only one ending with it, hides the image view. Only
        // the other non-empty strings reach Picasso.
        if (image.equalsIgnoreCase("") || image.contains(".pdf")) {
            viewHolder.imgmain.setVisibility(View.GONE);
        } else {
            viewHolder.imgmain.setVisibility(View.VISIBLE);
            Picasso.get().load(image).into(viewHolder.imgmain);
        }
        String title = academyModel.getTitle();
        if (!title.equalsIgnoreCase("null")) {
            viewHolder.titletext.setText(title);
        } else {
            viewHolder.titletext.setText("");
        }
        // The whole row is clickable. Through the nested checks, an empty image does nothing, and
        // both a PDF address and any other non-empty string open the web view dialog.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImageView imageView = LayoutInflater.from(context).inflate(R.layout.custome_photoview_alertdialog, null).findViewById(R.id.phvimage);
                if (image.equalsIgnoreCase("") || image.contains(".pdf")) {
                    if (image.contains(".pdf")) {
                        customDialog.openWebViewDialog(image);
                    }
                } else {
                    customDialog.openWebViewDialog(image);
                }
            }
        });
    }

    public int getItemCount() {
        return this.listData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        ImageView icon;
        ImageView imgmain;
        TextView titletext;
        SeeMoreTextView txtdescription;

        public ViewHolder(View view) {
            super(view);
            this.date = view.findViewById(R.id.date);
            this.titletext = view.findViewById(R.id.titletext);
            this.txtdescription = view.findViewById(R.id.txtdescription);
            this.icon = view.findViewById(R.id.icon);
            this.imgmain = view.findViewById(R.id.imgmain);
        }
    }

    /**
     * Stores the given list itself, not a copy, and redraws all rows because no finer change
     * notice is sent.
     */
    public void filterList(ArrayList<AcademyModel> arrayList) {
        this.listData = arrayList;
        notifyDataSetChanged();
    }
}
