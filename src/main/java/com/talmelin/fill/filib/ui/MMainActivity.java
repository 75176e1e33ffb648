/*
 * Shows every picture listed in the packed local_data.json as a two-column grid. onCreate builds
 * the long-press menu, the grid and its adapter, then fills the list the adapter shares, then
 * hides ad views when the purchase is owned. A tap opens PathActivity, or opens PayActivity for a
 * vip item when the purchase is not owned. A long press remembers the position for the menu's
 * clear and share actions. onResume reads the purchase state again, so buying in PayActivity hides
 * the ads and updates the adapter on return. FsSingle.init must have run before, since getInst
 * throws otherwise.
 */
package com.talmelin.fill.filib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.fill.filib.R;
import com.talmelin.fill.filib.lib.BarMenu;
import com.talmelin.fill.filib.lib.ImgCash;
import com.talmelin.fill.filib.lib.dto.ImgItem;
import com.talmelin.fill.filib.lib.fs.FsSingle;
import com.talmelin.fill.filib.ui.main.RVAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MMainActivity extends BaseActivity implements RVAdapter.ItemClickListener, View.OnClickListener {

    private RecyclerView rv;
    private List<ImgItem> imgItems;
    private RVAdapter adapter;
    private ImgItem item;
    private View banner_a;
    private int longPosition;
    private BarMenu subMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmain);

        subMenu = new BarMenu(getApplicationContext(), R.menu.image_clean_menu);
        subMenu.setOnItemClick(new BarMenu.OnItemClick() {
            @Override
            public boolean onItemClick(MenuItem item, int itemId) {
                if (itemId == R.id.img_clear)
                    clearItemImage();
                else if (itemId == R.id.img_share)
                    shareItem();
                // Both menu actions read longPosition, which onLongClick sets before the menu is
                // shown.
                return false;
            }
        });

        rv = findViewById(R.id.item_recycle);
        // Two columns per row.
        GridLayoutManager llm = new GridLayoutManager(getApplicationContext(), 2);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        imgItems = new ArrayList<>();
        // The adapter receives imgItems itself, so items that initTab adds show without handing
        // over a new list
        adapter = new RVAdapter(imgItems, getApplicationContext());
        rv.setAdapter(adapter);
        adapter.setmClickListener(this);
        // Runs after the adapter is attached; it only appends to imgItems, which the adapter
        // already holds.
        initTab();
        initAds();
        initBanner();
    }

    private void initBanner() {
        banner_a = findViewById(R.id.banner_a);
        banner_a.setOnClickListener(this);
        if (billingValue.isSKU()) {
            banner_a.setVisibility(View.GONE);
        }
    }


    /**
     * Each top-level ImgItem is a group, and its items list is flattened into the grid. Two groups
     * of 3 and 5 give 8 cells. If reading fails, the grid stays empty.
     */
    private void initTab() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<ImgItem>>() {
        }.getType();
        List<ImgItem> localData;
        try {
            String localJson = new String(FsSingle.getInst().readFile("local_data.json"));
            localData = gson.fromJson(localJson, type);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        for (ImgItem imgItem : localData)
            imgItems.addAll(imgItem.items);
    }

    private void initAds() {
        if (billingValue.isSKU()) {
            findViewById(R.id.banner_view).setVisibility(View.GONE);
        }
    }


    /**
     * Uses the item field that showItem(ImgItem) set. For non-buyers an ad is shown right after
     * PathActivity is started.
     */
    private void showItem() {
        if (item != null) {
            Intent intent = new Intent(this, PathActivity.class);
            intent.putExtra(PathActivity.SVG_ITEM, item);
            startActivity(intent);
            if (!billingValue.isSKU())
                StartAppAd.showAd(this);

        }
    }

    /**
     * Buyers open any item. Others are sent to PayActivity for a vip item, and the item field
     * stays set, but nothing is opened.
     */
    public void showItem(ImgItem item) {
        this.item = item;
        if (billingValue.isSKU()) {
            showItem();
        } else {
            if (item.vip) {
                Intent intent = new Intent(this, PayActivity.class);
                startActivity(intent);
                return;
            }
            showItem();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (billingValue.isSKU()) {
            findViewById(R.id.banner_view).setVisibility(View.GONE);
            findViewById(R.id.banner_a).setVisibility(View.GONE);
        }
        // The adapter receives the purchase state on every resume and is redrawn, so each cell
        // reflects it.
        boolean sku = billingValue.isSKU();
        adapter.setSku(sku);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes imgItems, the same list the adapter displays.
        ImgItem imgItem = imgItems.get(position);
        showItem(imgItem);
    }

    @Override
    public boolean onLongClick(View view, int position) {
        // Returning false leaves the long press unconsumed.
        longPosition = position;
        subMenu.showMenu(view);
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.banner_a) {
            Intent intent = new Intent(this, PayActivity.class);
            startActivity(intent);
        }
    }

    private void clearItemImage() {
        ImgItem imgItem = imgItems.get(longPosition);
        if (imgItem == null)
            return;
        ImgCash cache = new ImgCash(this.getApplicationContext());
        // Removes both the cached preview and its ".json" companion for the long-pressed item,
        // then redraws so the cell reflects the change.
        cache.removePreview(imgItem.file);
        cache.removePreview(imgItem.file + ".json");
        adapter.notifyDataSetChanged();
    }

    private void shareItem() {
        ImgItem imgItem = imgItems.get(longPosition);
        Intent intent = new Intent(this.getApplicationContext(), SharedActivity.class);
        // Passes the item under the key PathActivity uses.
        intent.putExtra(PathActivity.SVG_ITEM, imgItem);
        startActivity(intent);
    }
}
