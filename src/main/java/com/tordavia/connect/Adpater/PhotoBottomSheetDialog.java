/*
 * A Material bottom sheet fragment whose whole content is the inflated
 * change_profile_pic_bottom_sheet layout, with no logic of its own.
 */
package com.tordavia.connect.Adpater;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tordavia.connect.R;

public class PhotoBottomSheetDialog extends BottomSheetDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false keeps the inflater from attaching the view, because the fragment system
        // adds it to the container itself.
        return inflater.inflate(R.layout.change_profile_pic_bottom_sheet,container,false);
    }
}
