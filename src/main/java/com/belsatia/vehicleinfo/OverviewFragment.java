/*
 * Shows a flat list of SpecItem name/value rows in a vertical RecyclerView. newInstance stores the
 * list in the fragment's arguments under "AL", onCreate reads it back into items, and onCreateView
 * hands items, the screen width in pixels and the activity to SpecDetailAdapter, so the list only
 * reaches the fragment when it is built through newInstance.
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

import common.data.app.model.SpecItem;

import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.app.SpecDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class OverviewFragment extends Fragment {
    View rootView;
    RecyclerView recyclerView;
    SpecDetailAdapter adapter;
    int screenWidth;private ArrayList<SpecItem> items;

 static public OverviewFragment newInstance(List<SpecItem> list) {
     OverviewFragment f = new OverviewFragment();

     // Supply the list as an argument.
     Bundle args = new Bundle();
     // The cast needs the caller's list to be an ArrayList of Parcelable elements; any other List
     // implementation throws ClassCastException here.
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
        rootView = inflater.inflate(R.layout.overview, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.overview_recyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // widthPixels is the full display width, for example 1080 on a 1080x2340 screen; it is
        // read on each view creation and passed as the adapter's first argument.
        screenWidth = displayMetrics.widthPixels;
        adapter= new SpecDetailAdapter(screenWidth,items,getActivity(),0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
