/*
 * Serves files out of one packed asset that is first copied to the app's cache directory and then
 * read by random access. init runs three steps in a fixed order: cacheBinaryFile copies the asset,
 * readKey reads a 4-byte big-endian length and then that many key bytes, and readFs reads a second
 * 4-byte length and then a JSON index of FsItem entries masked with the key. The offset field
 * moves past each header block, so after init it marks the start of the data region, and readFile
 * adds each entry's offset to it. The index and every file are unmasked by XOR with the key. One
 * instance lives in a static field, and getInst throws if init was never called.
 */
package com.talmelin.fill.filib.lib.fs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talmelin.fill.filib.lib.SpKey;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class FsSingle {
    private final String TAG = "lol";
    /**
     * Set by the first init call; later init calls return it without reloading, even when given
     * another asset name or context.
     */
    private static FsSingle instance;
    private String assetFile;
    private Context context;
    /**
     * XOR mask from the header, applied repeatedly across any buffer by enCrypt.
     */
    private byte[] key;

    public static FsSingle init(String assetName, Context context) {
        if (instance == null) {

            instance = new FsSingle();
            try {
                instance.assetFile = assetName;
                instance.context = context;
                instance.cacheBinaryFile();
                instance.readKey();
                instance.readFs();
            } catch (IOException e) {
                e.printStackTrace();

                return null;
            }
        }

        return instance;
    }

    public static FsSingle getInst() {
        if (instance == null)
            throw new RuntimeException("No init FsSingle!");

        return instance;
    }

    File tmpBinaryFile = null;
    private HashMap<String, FsItem> fileHashMap = new HashMap<>();
    /**
     * Zero until readKey and readFs have run. For example, a 16-byte key and a 100-byte index give
     * 4 + 16 + 4 + 100 = 124.
     */
    private Integer offset = 0;

    /**
     * Looks the name up exactly in the index and throws FileNotFoundException when it is absent.
     * Otherwise it reads the entry's length in bytes at data start plus entry offset and unmasks
     * them in place. An entry with offset 10 and data start 124 is read from byte 134.
     */
    public byte[] readFile(String filename) throws IOException {
        FsItem item = fileHashMap.get(filename);
        if (item == null)
            throw new FileNotFoundException();
        try {
            byte[] binaryFile = readByte(offset + item.offset.intValue(), item.length.intValue());
            enCrypt(binaryFile);
            return binaryFile;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Opens the cache file again for each call and closes it in finally, so no handle stays open
     * between reads.
     */
    private byte[] readByte(Integer offset, Integer length) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(tmpBinaryFile, "r");
        try {
            byte[] buf = new byte[length];
            randomAccessFile.seek(offset);
            randomAccessFile.read(buf);
            return buf;
        } finally {
            randomAccessFile.close();
        }
    }

    /**
     * The key repeats over the buffer, so with a 3-byte key, byte 4 uses key[1]. XOR applied twice
     * restores the input, so one routine both masks and unmasks.
     */
    private void enCrypt(byte[] buf) {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) (buf[i] ^ key[i % key.length]);
        }
    }

    private void cacheBinaryFile() {
        SharedPreferences sp = context.getSharedPreferences(SpKey.STORAGE_KEY, Context.MODE_PRIVATE);

        int verCode = 0;
        try {
            // If the package lookup fails, verCode stays 0 and is compared and stored as 0.
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            Log.d(TAG, verCode + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File tmpDir = context.getCacheDir();
            tmpDir.mkdirs();
            // The cached copy keeps the asset's name inside the cache directory.
            tmpBinaryFile = new File(tmpDir, assetFile);

            // Copy the asset to the cache only when it is missing or the app version changed
            if (!tmpBinaryFile.exists() || sp.getInt(SpKey.SP_TMP_FILE_VER, 0) != verCode) {
                inputStream = context.getAssets().open(assetFile);
                outputStream = new FileOutputStream(tmpBinaryFile);
                byte[] buf = new byte[1024];

                int len;
                while ((len = inputStream.read(buf)) != -1)
                    outputStream.write(buf, 0, len);
                // Stored only once the copy is whole, so a failed copy is redone on the next start
                sp.edit().putInt(SpKey.SP_TMP_FILE_VER, verCode).apply();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    /* ignore */
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    /* ignore */
                }
            }
        }
    }

    /**
     * The header starts at byte 0 with the key length, followed by the key itself.
     */
    private void readKey() throws IOException {
        Integer offset = 0;
        Integer length = 4;
        byte[] buf = readByte(offset, length);
        int keyLen = fromByteArray(buf);
        key = readByte(offset + length, keyLen);

        this.offset = offset + length + keyLen;
    }

    private void readFs() throws IOException {
        Integer offset = this.offset;
        Integer length = 4;

        byte[] buf;
        buf = readByte(offset, length);
        Integer fsSize = fromByteArray(buf);

        offset = offset + length;
        buf = readByte(offset, fsSize);

        // From here on offset points just past the index, which is where every FsItem offset is
        // counted from.
        this.offset = offset + fsSize;
        enCrypt(buf);
        // Decoded with the platform default charset.
        String fsJson = new String(buf);
        Gson gson = new Gson();
        Type type = new TypeToken<List<FsItem>>() {
        }.getType();
        List<FsItem> fsItems = gson.fromJson(fsJson, type);
        for (FsItem item : fsItems)
            fileHashMap.put(item.name, item);

    }

    /**
     * Big-endian: bytes 00 00 01 02 give 258. The first byte is not masked with 0xFF, so its sign
     * carries into the result.
     */
    private int fromByteArray(byte[] buf) {
        return buf[0] << 24 | (buf[1] & 0xFF) << 16 | (buf[2] & 0xFF) << 8 | (buf[3] & 0xFF);
    }

    private FsSingle() {

    }
}
