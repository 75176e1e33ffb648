/*
 * Displays the cached preview PNG of the ImgItem received under PathActivity.SVG_ITEM, and lets
 * the user send that same file through the system share chooser. The image is read with
 * ImgCash.readPreviewFile; on a read failure only the trace is printed and the view stays empty.
 * Sharing exposes the file through a FileProvider whose authority is the package name plus
 * ".provider", and grants the receiving app read access to that URI.
 */
package com.talmelin.fill.filib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.talmelin.fill.filib.R;
import com.talmelin.fill.filib.lib.ImgCash;
import com.talmelin.fill.filib.lib.dto.ImgItem;

import java.io.File;
import java.io.IOException;

/**
 * Shows the item's picture as coloured so far and sends its cached PNG to other apps
 */
public class SharedActivity extends BaseActivity implements View.OnClickListener {

    private ImgItem imgItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared);
        imgItem = (ImgItem) getIntent().getSerializableExtra(PathActivity.SVG_ITEM);
        findViewById(R.id.bt_share).setOnClickListener(this);
        findViewById(R.id.bt_back).setOnClickListener(this);
        try {
            ((ImageView) findViewById(R.id.shared_img)).setImageBitmap(new ImgCash(this).readPreviewFile(imgItem.file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other view, here only bt_share, goes on to the share path.
        if (v.getId() == R.id.bt_back) {
            finish();
            return;
        }
        File png = new ImgCash(this).getPreviewFile(imgItem.file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", png));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
