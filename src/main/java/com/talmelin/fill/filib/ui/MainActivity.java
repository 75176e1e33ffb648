/*
 * Tabbed screen built from the same packed local_data.json: the list of groups goes to
 * SectionsPagerAdapter, and the tab strip is linked to the pager. A banner promotes another app.
 * Tapping it opens DialogNewApp, and bt_open_new_app, also handled here, sets IS_VIEW_BANNER and
 * opens new_app_url. While that flag is set, initBanner hides the banner and counts starts in
 * NEXT_VIEW_BANNER. When the count passes 5, the count and the flag are cleared.
 */
package com.talmelin.fill.filib.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talmelin.fill.filib.R;
import com.talmelin.fill.filib.lib.DialogNewApp;
import com.talmelin.fill.filib.lib.SpKey;
import com.talmelin.fill.filib.lib.dto.ImgItem;
import com.talmelin.fill.filib.lib.fs.FsSingle;
import com.talmelin.fill.filib.ui.main.SectionsPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ImgItem item;
    private View banner_a;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initTab();
        initAds();
        initBanner();
    }

    /**
     * If reading fails, no adapter is set and the pager stays empty.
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
        SectionsPagerAdapter sectionsPagerAdapter =
                new SectionsPagerAdapter(getSupportFragmentManager(), localData, this);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    private void initBanner() {
        banner_a = findViewById(R.id.banner_a);
        banner_a.setOnClickListener(this);
        // Until the flag is set, the banner is left as the layout shows it.
        if (!storage.getBoolean(SpKey.IS_VIEW_BANNER, false))
            return;
        banner_a.setVisibility(View.GONE);
        int next = storage.getInt(SpKey.NEXT_VIEW_BANNER, 0);
        next = next + 1;
        storage.put(SpKey.NEXT_VIEW_BANNER, next);
        // With the flag set, starts one to six bring the count to 1 through 6 and hide the banner.
        // On the sixth, 6 > 5 clears both values, so the seventh start returns before hiding it.
        if (next > 5) {
            storage.put(SpKey.NEXT_VIEW_BANNER, 0);
            storage.put(SpKey.IS_VIEW_BANNER, false);
        }

    }


    private void initAds() {
        billingValue.isSKU();
    }


    private void showItem() {
        if (item != null) {
            Intent intent = new Intent(this, PathActivity.class);
            intent.putExtra(PathActivity.SVG_ITEM, item);
            startActivity(intent);

        }
    }

    public void showItem(ImgItem item) {
        this.item = item;
        // Buyers go straight to PathActivity; otherwise a vip item opens PayActivity.
        if (billingValue.isSKU()) {
            showItem();
        } else {
            if (item.vip) {
                Intent intent = new Intent(this, PayActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (billingValue.isSKU()) {
            findViewById(R.id.banner_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.banner_a) {

            DialogNewApp dialogNewApp = new DialogNewApp(this, this);
            dialogNewApp.show();
        } else if (id == R.id.bt_open_new_app) {
            // The flag is set before the link opens, so the next start hides the banner and begins
            // counting.
            storage.put(SpKey.IS_VIEW_BANNER, true);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.new_app_url))));
            banner_a.setVisibility(View.GONE);
        }
    }
}
