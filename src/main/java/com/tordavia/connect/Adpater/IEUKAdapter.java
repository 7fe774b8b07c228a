/*
 * Turns a list of IEUKModel items into rows of the row_ieuk_screen layout. The date is rewritten
 * to day-month-year when it isn't "null", and description and title are cleared for "null". The
 * item's main image and every string in its brochure JSON array are gathered into one list. That
 * list feeds a ViewPager through a new IEUKViewPagerAdapter, and the pager is hidden when the list
 * is empty. filterList replaces the list and redraws every row.
 */
package com.tordavia.connect.Adpater;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tordavia.connect.Model.IEUKModel;
import com.tordavia.connect.R;
import com.tordavia.connect.SeeMoreTextView;
import com.tordavia.connect.click_listener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;

public class IEUKAdapter extends RecyclerView.Adapter<IEUKAdapter.ViewHolder> {
    Context context;
    ArrayList<IEUKModel> listData;
    SpannableString spnable;

    public IEUKAdapter(Context context, ArrayList<IEUKModel> arrayList) {
        this.context = context;
        this.listData = arrayList;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_ieuk_screen, viewGroup, false));
    }

    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // A fresh list is built on every bind. It holds the main image first, then the brochures
        // in array order, so an image plus two brochures gives three pages.
        ArrayList<String> arrayList = new ArrayList<>();
        IEUKModel ieukModel = this.listData.get(i);
        String updated_at = ieukModel.getUpdated_at();
        // A "null" date leaves the date view as it was, so a recycled row can show an earlier
        // item's date.
        if (!updated_at.equalsIgnoreCase("null")) {
            SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat shownFormat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                updated_at = shownFormat.format(storedFormat.parse(updated_at));
            } catch (ParseException e) {
                e.printStackTrace();
                updated_at = null;
            }
            viewHolder.date.setText(updated_at);
        }
        String description = ieukModel.getDescription();
        if (description.equalsIgnoreCase("null")) {
            viewHolder.txtdescription.setContent("");
        } else {
            viewHolder.txtdescription.setContent(description);
        }
        String image = ieukModel.getImage();
        String title = ieukModel.getTitle();
        if (!title.equalsIgnoreCase("null")) {
            viewHolder.titletext.setText(title);
        } else {
            viewHolder.titletext.setText("");
        }
        // Only a null image is left out. Any other string, including an empty one, becomes a page.
        if (image != null) {
            arrayList.add(image);
        }
        // If getString throws partway, the entries read before the failing index stay in the list
        // and the rest are dropped.
        if (ieukModel.getBrochures().length() > 0) {
            try {
                for (int k = 0; k < ieukModel.getBrochures().length(); k++) {
                    arrayList.add(ieukModel.getBrochures().getString(k));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (arrayList.size() != 0) {
            viewHolder.imgmain.setVisibility(View.VISIBLE);
            // Each bind gives the pager a new adapter built from this row's list. Taps on the page
            // images are handled inside that adapter.
            viewHolder.imgmain.setAdapter(new IEUKViewPagerAdapter(this.context, arrayList, new click_listener() {
                public void on_click(int i) {
                    LayoutInflater.from(context).inflate(R.layout.custome_photoview_alertdialog, null);
                }
            }));
            // Returning here skips the hide below, which runs only when no image or brochure was
            // found.
            return;
        }
        viewHolder.imgmain.setVisibility(View.GONE);
    }

    public int getItemCount() {
        return this.listData.size();
    }

    /**
     * Returns the default type, so every row uses the same layout.
     */
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        ImageView icon;
        ViewPager imgmain;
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

    public void filterList(ArrayList<IEUKModel> arrayList) {
        this.listData = arrayList;
        notifyDataSetChanged();
    }
}
