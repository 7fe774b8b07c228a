/*
 * Binds AcademyModel items into the same row_academy_camp layout the academy list uses, with three
 * differences. The stored date is shown as it is, without reformatting. The image is hidden only
 * when its string is empty, so PDF addresses also go to Picasso. Only a tap on the image view, not
 * on the whole row, opens the image string through the shared CustomDialog. filterList replaces
 * the list and redraws all rows.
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

import java.util.ArrayList;

public class TeacherNotificationAdapter extends RecyclerView.Adapter<TeacherNotificationAdapter.ViewHolder> {
    private static final int DRAG = 1;
    private static final int NONE = 0;
    private static final int ZOOM = 2;
    AlertDialog mDialog;
    Context context;
    CustomDialog customDialog;
    Dialog dialog;
    PhotoView im_move_zoom_rotate;
    ArrayList<AcademyModel> listData;
    RelativeLayout lnralpha;
    float scalediff;
    SpannableString spannableString;
    Toolbar toolbar;
    private float d = 0.0f;
    private int defaultViewHeight;
    private float newRot = 0.0f;
    private float oldDist = 1.0f;
    private int yDelta;
    private int mode = NONE;
    private int previousFingerPosition = 0;
    private int baseLayoutPosition = 0;
    private boolean isClosing = false;
    private boolean isScrollingUp = false;
    private boolean isScrollingDown = false;
    private int xDelta;

    public TeacherNotificationAdapter(Context context, ArrayList<AcademyModel> arrayList) {
        this.context = context;
        this.listData = arrayList;
        // A single CustomDialog is created from the constructor's context and reused by every
        // row's image click handler.
        this.customDialog = new CustomDialog(context);
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The context is overwritten with the RecyclerView's context, which the click handlers
        // later use for inflation.
        this.context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_academy_camp, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        AcademyModel academyModel = this.listData.get(i);
        // getDate is read here, not getUpdated_at, and is shown without any parsing.
        String date = academyModel.getDate();
        String description = academyModel.getDescription();
        int icon = academyModel.getIcon();
        final String image = academyModel.getImage();
        viewHolder.date.setText(date);
        // A "null" description is cleared, so a recycled row doesn't keep its previous description.
        if (!description.equalsIgnoreCase("null")) {
            viewHolder.txtdescription.setContent(description);
        } else {
            viewHolder.txtdescription.setContent("");
        }
        viewHolder.icon.setImageResource(icon);
        // Unlike AcademyAdapter, nothing here excludes strings containing ".pdf". Every non-empty
        // string is loaded as an image.
        if (!image.equalsIgnoreCase("")) {
            viewHolder.imgmain.setVisibility(View.VISIBLE);
            Picasso.get().load(image).into(viewHolder.imgmain);
        } else {
            viewHolder.imgmain.setVisibility(View.GONE);
        }
        String title = academyModel.getTitle();
        if (!title.equalsIgnoreCase("null")) {
            viewHolder.titletext.setText(title);
        } else {
            viewHolder.titletext.setText("");
        }
        // The listener sits on the image view alone. A view set to GONE gets no taps, so the empty
        // check inside repeats the visibility rule above.
        viewHolder.imgmain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImageView imageView = LayoutInflater.from(context).inflate(R.layout.custome_photoview_alertdialog, null).findViewById(R.id.phvimage);
                if (!image.equalsIgnoreCase("")) {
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
     * Stores the given list reference instead of a copy and redraws every row.
     */
    public void filterList(ArrayList<AcademyModel> arrayList) {
        this.listData = arrayList;
        notifyDataSetChanged();
    }
}
