/*
 * Caches drawing previews and progress for entries held in FsSingle, under a color folder inside
 * the app's external files directory. readPreviewFile first tries a stored PNG of the given name.
 * If that cannot be opened or decoded, it reads the named entry from FsSingle, gunzips it, parses
 * the JSON into an SvgEntityN, renders a preview with JsonSVG and saves it as PNG for next time.
 * Progress is kept as text in a sibling file with a .json suffix, written and read whole. Every
 * path goes through getAlbumStorageDir, which creates the folder on demand.
 */
package com.talmelin.fill.filib.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.talmelin.fill.filib.lib.dto.SvgEntityN;
import com.talmelin.fill.filib.lib.fs.FsSingle;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class ImgCash {

    private final String LOG_TAG = "F_CASH";
    private final String FOLDER = "color";
    private static final int ZIP_BUFFER_SIZE = 2048;

    private Context context;

    public ImgCash (Context context) {
        this.context = context;
    }

    public Bitmap readPreviewFile (String fileName) throws IOException {

        try {
            // A missing file throws FileNotFoundException, which the catch below swallows, so
            // control falls through to rebuilding the preview.
            InputStream fIn = new FileInputStream (
                    getAlbumStorageDir (FOLDER) + File.separator + fileName);

            Bitmap bmp = BitmapFactory.decodeStream (fIn);
            fIn.close ();
            // decodeStream gives null for data that is not an image; that case also falls through
            // to a rebuild instead of returning null.
            if (bmp != null) {
                return bmp;
            }
        } catch (IOException ignored) {
        }

        // From here on, failures such as an empty or corrupt source entry reach the caller as
        // IOException.
        String json = readStringJson (fileName);
        SvgEntityN svgEntity = new Gson ().fromJson (json, SvgEntityN.class);

        JsonSVG jsonSVG = new JsonSVG ();
        Bitmap previewBitmap = jsonSVG.getPreviewBitmap (svgEntity);

        // Saving the rendered bitmap lets the next call for the same name be served by the PNG
        // branch above.
        writePreviewFile (fileName, previewBitmap);
        return previewBitmap;
    }

    public String readStringJson (String fileName) throws IOException {
        // The unzipped bytes are decoded with the platform default charset.
        return new String (unGZip (FsSingle.getInst ().readFile (fileName)));
    }

    /**
     * Returns null when the progress file is absent or unreadable, so callers must treat null as
     * no saved progress.
     */
    public String readProgress (String fileName) {

        String result = null;
        File file = new File (getAlbumStorageDir (FOLDER) + File.separator + fileName + ".json");

        try {
            FileInputStream io = new FileInputStream (file);
            byte[] bytes = new byte[io.available ()];
            io.read (bytes, 0, io.available ());
            io.close ();
            result = new String (bytes);
        } catch (IOException ignored) {
        }
        return result;
    }

    /**
     * Replaces any earlier PNG of the same name; an open failure is only logged, so the caller
     * gets no error.
     */
    public void writePreviewFile (String fileName, Bitmap bmp) {

        File file = new File (getAlbumStorageDir (FOLDER) + File.separator + fileName);

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream (file);
            bmp.compress (Bitmap.CompressFormat.PNG, 100, fout);
        } catch (FileNotFoundException e) {
            e.printStackTrace ();
        } finally {
            if (fout != null) {
                try {
                    fout.close ();
                } catch (IOException e) {
                    e.printStackTrace ();
                }
            }
        }
    }

    /**
     * Replaces the whole file with the string in the default charset; readProgress reads the same
     * bytes back.
     */
    public void writeProgress (String fileName, String jsonList) {

        File file = new File (getAlbumStorageDir (FOLDER) + File.separator + fileName + ".json");

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream (file);
            fout.write (jsonList.getBytes ());
        } catch (FileNotFoundException e) {
            e.printStackTrace ();
        } catch (IOException e) {
            e.printStackTrace ();
        } finally {
            if (fout != null) {
                try {
                    fout.close ();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void removePreview (String fileName) {

        try {
            File file = new File (getAlbumStorageDir (FOLDER) + File.separator + fileName);
            file.delete ();
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * Only builds the path inside the cache folder; it does not check that the file exists.
     */
    public File getPreviewFile (String fileName) {
        return new File (getAlbumStorageDir (FOLDER), fileName);
    }

    /**
     * A failed mkdirs is only logged and the File is still returned, so later opens in that folder
     * fail with IOException.
     */
    private File getAlbumStorageDir (String albumName) {
        File file = new File (context.getExternalFilesDir (null), albumName);
        if (!file.exists ()) {
            if (!file.mkdirs ()) {
                Log.e (LOG_TAG, "Директория не создана");
            }
        }
        return file;
    }

    /**
     * Inflates the whole gzip payload into memory in 2048-byte reads. Null or zero-length input is
     * rejected up front as IOException, so callers get the same error type as for corrupt data.
     */
    private byte[] unGZip (byte[] byteSet) throws IOException {

        if (byteSet == null || byteSet.length == 0) {
            throw new IOException ("Empty file");
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream ();
        try {
            GZIPInputStream gzin = new GZIPInputStream (new ByteArrayInputStream (byteSet));
            int count;
            byte data[] = new byte[ZIP_BUFFER_SIZE];
            while ((count = gzin.read (data)) != -1) {
                os.write (data, 0, count);
            }
            gzin.close ();
        } catch (IOException e) {
            e.printStackTrace ();
            throw e;
        }
        byte[] unCompressedFile = os.toByteArray ();
        os.close ();
        return unCompressedFile;
    }
}
