/*
 * Loads one list item's preview off the main thread through ImgCash and puts it into an ImageView
 * when done. The position given at construction is checked against the tags of the image and
 * spinner views at the end, so the result only lands in views still tagged with that position, and
 * views since retagged for another item are left alone. A failed load shows an error drawable
 * instead.
 */
package com.talmelin.fill.filib.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.talmelin.fill.filib.R;

import java.io.IOException;

public class ImgCashLoader extends AsyncTask<String, Void, Void> {

    private Bitmap preview;
    private Context context;
    private ImageView imageView;
    private View progressBar;
    private int position;

    public ImgCashLoader (Context context, ImageView imageView, View progressBar, int position) {
        this.context = context;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.position = position;
    }

    @Override
    protected Void doInBackground (String... strings) {

        // Cleared so a failed load leaves null and onPostExecute picks the error image.
        preview = null;
        loadPreview (strings[0]);
        return null;
    }

    /**
     * Загружает превью и уменьшает его до ширины не более 400 пикселей
     *
     * @param  fileName имя файла превью
     */
    private void loadPreview (String fileName) {

        ImgCash cache = new ImgCash (context);

        try {
            Bitmap bmp = cache.readPreviewFile (fileName);
            float width = bmp.getWidth ();
            float height = bmp.getHeight ();

            // Example: a 1000 by 800 bitmap gives scale 2.5 and becomes 400 by 320; anything 400
            // wide or narrower is used as is.
            float scale = width / 400;

            if (scale > 1) {
                preview = Bitmap.createScaledBitmap (bmp, (int) (width / scale), (int) (height / scale), false);
            } else {
                preview = bmp;
            }

        } catch (IOException e) {
            e.printStackTrace ();
        } catch (NullPointerException e) {
            e.printStackTrace ();
        }

    }

    @Override
    protected void onPostExecute (Void aVoid) {
        super.onPostExecute (aVoid);

        // Both views must carry an Integer tag, since the casts unbox it.
        if (position == (int) imageView.getTag ()) {

            if (preview != null) {
                imageView.setVisibility (View.VISIBLE);
                imageView.setImageBitmap (preview);
            } else {
                imageView.setImageResource (R.drawable.err512);
            }
            imageView.setScaleType (ImageView.ScaleType.CENTER_CROP);
        }
        //Убираем спинер
        if (position == (int) progressBar.getTag ()) {

            if (progressBar != null) {
                progressBar.setVisibility (View.GONE);
            }
        }
    }
}
