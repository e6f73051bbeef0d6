/*
 * Shows a list of SpecGroup entries, each a titled group of name/value rows, in a vertical
 * RecyclerView. The activity uses this class for both the Specifications tab and the Features tab.
 * newInstance puts the list in the arguments under "AL", and onCreate reads it back into items.
 * onCreateView then builds a FeatureGroupAdapter from items, the screen width in pixels and the
 * activity.
 */
package com.belsatia.vehicleinfo;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.data.app.model.SpecGroup;

import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.FeatureGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpecificationsFragment extends Fragment {
    View rootView;
    RecyclerView recyclerView;
    FeatureGroupAdapter adapter;
    int screenWidth;private ArrayList<SpecGroup> items;



 static public SpecificationsFragment newInstance(List<SpecGroup> list) {
     SpecificationsFragment f = new SpecificationsFragment();

     // Supply the list as an argument.
     Bundle args = new Bundle();
     // Requires an ArrayList whose SpecGroup elements are Parcelable; another List type fails this
     // cast with ClassCastException.
     args.putParcelableArrayList("AL",(ArrayList<? extends Parcelable>) list);
     f.setArguments(args);

     return f;
 }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items= new ArrayList<>();
        // Grab the input from arguments.
        items = getArguments().getParcelableArrayList("AL");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same overview layout as OverviewFragment, so the RecyclerView id used below
        // must exist in that layout.
        rootView = inflater.inflate(R.layout.overview, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.overview_recyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        adapter= new FeatureGroupAdapter(screenWidth,items, getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

}
