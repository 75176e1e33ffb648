/*
 * One tab page. It reads its group ImgItem from the arguments set by newInstance and shows the
 * group's items in a two-column RecyclerView grid. The lock marks depend on the subscription
 * state, read once from the hosting MainActivity when the view is created. Taps go back to the
 * activity's showItem with the tapped item; long presses are left unhandled.
 */
package com.talmelin.fill.filib.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.fill.filib.R;
import com.talmelin.fill.filib.lib.dto.ImgItem;
import com.talmelin.fill.filib.ui.MainActivity;

/**
 * A page of the tabbed home: its group's items in a two-column grid; a tap goes to
 * MainActivity.showItem
 */
public class PlaceholderFragment extends Fragment implements RVAdapter.ItemClickListener {

    private static final String ARG_GROUP = "group";
    private ImgItem group;

    /**
     * The group travels in a Bundle, so it is restored with the fragment after recreation; ImgItem
     * is Serializable for this.
     */
    public static PlaceholderFragment newInstance(ImgItem group) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_GROUP, group);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        group = (ImgItem) getArguments().getSerializable(ARG_GROUP);
        RecyclerView rv = (RecyclerView) inflater.inflate(R.layout.fragment_main, container, false);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        RVAdapter adapter = new RVAdapter(group.items, getContext());
        // The cast means this fragment only works inside MainActivity.
        adapter.setSku(((MainActivity) getActivity()).billingValue.isSKU());
        adapter.setmClickListener(this);
        rv.setAdapter(adapter);
        return rv;
    }

    @Override
    public void onItemClick(View view, int position) {
        ((MainActivity) getActivity()).showItem(group.items.get(position));
    }

    @Override
    public boolean onLongClick(View view, int position) {
        return false;
    }
}
