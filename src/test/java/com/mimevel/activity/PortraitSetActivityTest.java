/*
 * Tests changing my portrait by a preset, a gallery photo and a camera shot. It also covers
 * offline behaviour, gallery cell reuse and BitmapLoader failures. MediaStoreProvider, registered
 * under the media store authority, answers every query with one picture path. That gives the
 * gallery a camera entry and that one picture. Solid-colour JPEGs are written to external storage,
 * and each picker runs until it finishes. handUp then passes its result through
 * PortraitSetActivity to the main tab. Served and shown portraits are compared by their middle
 * pixel.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.waitFor;
import static com.mimevel.TestAccounts.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.adapter.GalleryImageAdapter;
import com.mimevel.dto.result.UserInfoResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.BitmapLoader;
import com.mimevel.util.EngineFactory;
import com.mimevel.util.ImageConfig;
import com.mimevel.util.ServerAddress;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Job 6: changing my portrait from the settings tab, a preset one, one from the gallery, one from the camera. */
@RunWith(RobolectricTestRunner.class)
public class PortraitSetActivityTest {

    /** The device's media store: the pictures under DCIM/Camera. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The path every query returns; tests set it before registering the provider.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Whatever the uri, projection or selection, one row holding only the DATA column is
            // returned.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** From the intent that opens the portrait screen: a preset picture chosen, uploaded; the result handed up. */
    static Intent choosePreset(Intent toPortraitSet, int position) throws Exception {
        PortraitSetActivity portraitSet = Robolectric.buildActivity(PortraitSetActivity.class, toPortraitSet).setup().get();
        portraitSet.findViewById(R.id.qz_dong_id_portrait_set_preset_portrait_rl).performClick();
        Intent toPreset = shadowOf(portraitSet).getNextStartedActivity();
        PresetPortraitActivity preset = Robolectric.buildActivity(PresetPortraitActivity.class, toPreset).setup().get();
        GridView grid = (GridView) preset.findViewById(R.id.qz_dong_id_preset_portrait_gv);
        // The clicked view is null, so this works only while the listener uses the position alone.
        grid.performItemClick(null, position, position);
        return handUp(portraitSet, toPreset, preset);
    }

    /** Waits for the picker to finish after its upload and passes its result to the portrait screen. */
    private static Intent handUp(PortraitSetActivity portraitSet, Intent toPicker, Activity picker) throws Exception {
        // The picker finishes only after its upload, so polling isFinishing waits for the upload
        // to end.
        waitFor(picker::isFinishing);
        shadowOf(portraitSet).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The portrait screen must finish on the picker's result with code 0; its own result
        // intent is what the main tab receives.
        assertTrue(portraitSet.isFinishing());
        assertEquals(0, shadowOf(portraitSet).getResultCode());
        return shadowOf(portraitSet).getResultIntent();
    }

    private static File picture(File file, int color) throws Exception {
        // Creates the parent folders so the file can be written on fresh storage.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the solid colour close enough for near().
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private static boolean near(int color, int expected) {
        // The per-channel differences summed must stay under 40, since JPEG can shift a colour.
        // Red read back as (250, 5, 0) gives 5 + 5 + 0 = 10 and passes.
        return Math.abs(Color.red(color) - Color.red(expected)) + Math.abs(Color.green(color) - Color.green(expected))
                + Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    private static int middle(Bitmap bitmap) {
        // For the 64 by 64 pictures written here this is pixel (32, 32).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The middle colour of the portrait the stand-in now serves for phone. */
    private static int served(String phone) throws Exception {
        // The portrait path is taken from the profile on the server and fetched from there, so the
        // check sees the stored picture rather than the screen.
        String path = new Gson().fromJson(EngineFactory.getImpl(UserEngine.class).getUserInfo(phone, "secret1"),
                UserInfoResult.class).getResult().getHeadPortraitUrl();
        try (InputStream in = new URL(ServerAddress.of("http://203.0.113.10:80/mimevel/") + path).openStream()) {
            return middle(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void changesMyPortraitFromPresetGalleryAndCamera() throws Exception {
        String phone = TestAccounts.register(TestAccounts.newPhone(), "secret1");
        MainApp.getInstance().setUsername(phone);
        MainApp.getInstance().setPassword("secret1");
        // The red picture's path is what the provider will report to the gallery.
        MediaStoreProvider.picture = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/red.jpg"), Color.RED).getPath();
        // Registering under MediaStore.AUTHORITY routes the gallery's media queries to
        // MediaStoreProvider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        ImageView shown = (ImageView) main.findViewById(R.id.qz_dong_id_fragment_setting_img_portrait_set);
        try {
            // a preset picture
            shown.performClick();
            Intent toPortraitSet = shadowOf(main).getNextStartedActivity();
            // The colour expected for grid position 4 is taken from preset_img5's own middle
            // pixel.
            int preset = middle(BitmapFactory.decodeResource(main.getResources(), R.drawable.qz_dong_iv_preset_img5));
            // The main tab receives the portrait screen's result as if that screen had returned
            // normally.
            shadowOf(main).receiveResult(toPortraitSet, 0, choosePreset(toPortraitSet, 4));
            assertTrue(near(served(phone), preset));
            assertTrue(near(middle(((BitmapDrawable) shown.getDrawable()).getBitmap()), preset));

            // one from the gallery, then one from the camera
            for (int color : new int[]{Color.RED, Color.BLUE}) {
                shown.performClick();
                toPortraitSet = shadowOf(main).getNextStartedActivity();
                PortraitSetActivity portraitSet = Robolectric.buildActivity(PortraitSetActivity.class, toPortraitSet).setup().get();
                portraitSet.findViewById(R.id.qz_dong_id_portrait_set_select_from_gallery_rl).performClick();
                Intent toGallery = shadowOf(portraitSet).getNextStartedActivity();
                SelectFromGalleryActivity gallery = Robolectric.buildActivity(SelectFromGalleryActivity.class, toGallery).setup().get();
                GridView grid = (GridView) gallery.findViewById(R.id.qz_dong_id_select_from_gallery_gv);
                // Two cells: the camera entry at 0 and the provider's single picture at 1.
                assertEquals(2, grid.getCount());
                if (color == Color.RED) {
                    // Red pass: cell 1 picks the red picture from the media store.
                    grid.performItemClick(null, 1, 1);
                } else {
                    grid.performItemClick(null, 0, 0);
                    // Blue pass: cell 0 starts the camera with an output Uri. The blue picture is
                    // written at that path, and RESULT_OK comes back with no data, so only the
                    // file named in the intent carries the shot.
                    Intent camera = shadowOf(gallery).getNextStartedActivity();
                    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
                    picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
                    shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);
                }
                shadowOf(main).receiveResult(toPortraitSet, 0, handUp(portraitSet, toGallery, gallery));
                assertTrue(near(served(phone), color));
                // The settings tab loads the drawable asynchronously, so its type and colour are
                // polled.
                waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                        && near(middle(((BitmapDrawable) shown.getDrawable()).getBitmap()), color));
            }
            // A successful change must also leave a portrait url under showHeadPortraitUrl in the
            // preferences.
            assertNotNull(MainApp.getInstance().getPreferences().getString("showHeadPortraitUrl", null));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Offline, a preset, a gallery photo or a camera shot only says so: the upload dialog closes, and Back on it is safe. */
    @Test
    public void withoutANetworkTheUploadDialogCloses() throws Exception {
        MediaStoreProvider.picture = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/red.jpg"), Color.RED).getPath();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        // No active network info, so every upload below meets the offline case.
        shadowOf(MainApp.getInstance().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String offline = MainApp.getInstance().getString(R.string.qz_dong_string_main_network_unavailable);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

        PresetPortraitActivity preset = Robolectric.setupActivity(PresetPortraitActivity.class);
        ((GridView) preset.findViewById(R.id.qz_dong_id_preset_portrait_gv)).performItemClick(null, 4, 4);
        waitForToast(offline);
        // After the offline toast the loading dialog must already be closed.
        assertFalse(preset.loadingDialog.isShowing());
        // Back is dispatched on the closed dialog and must not throw.
        preset.loadingDialog.dispatchKeyEvent(back);

        SelectFromGalleryActivity gallery = Robolectric.setupActivity(SelectFromGalleryActivity.class);
        GridView grid = (GridView) gallery.findViewById(R.id.qz_dong_id_select_from_gallery_gv);
        grid.performItemClick(null, 1, 1);
        // A gallery photo picked offline leaves no progress dialog open.
        assertFalse(gallery.progressDialog.isShowing());
        grid.performItemClick(null, 0, 0);
        Intent camera = shadowOf(gallery).getNextStartedActivity();
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
        shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);
        // The same holds for a camera shot taken offline.
        assertFalse(gallery.progressDialog.isShowing());
        gallery.progressDialog.dispatchKeyEvent(back);
    }

    /** A cell still loading a photo, then reused for the camera entry, keeps the camera tile. */
    @Test
    public void aReusedCellKeepsTheCameraTile() throws Exception {
        String photo = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/green.jpg"), Color.GREEN).getPath();
        GalleryImageAdapter adapter = new GalleryImageAdapter(ImageLoader.getInstance(),
                new ArrayList<>(Arrays.asList("Camera", photo)), MainApp.getInstance());
        // The cell for position 1 starts loading the green photo asynchronously into its image.
        View cell = adapter.getView(1, null, null);
        ImageView image = (ImageView) cell.findViewById(R.id.portrait_item_imageview);
        // The same cell is reused for position 0, the camera entry, while that load may still be
        // pending.
        adapter.getView(0, cell, null);
        Drawable camera = image.getDrawable();
        // Waits until the loader no longer tracks a uri for the view, then idles the main looper
        // 500 ms so any late delivery would run.
        waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(image) == null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The camera drawable must still be the very same object, so the earlier load did not
        // overwrite it.
        assertSame(camera, image.getDrawable());
    }

    /** The loader gives null for a file that is no picture, and an IOException for an output it cannot open. */
    @Test
    public void theLoaderRefusesABadPictureOrOutput() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no bitmap from bytes that are no picture
        File bad = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/bad.jpg");
        bad.getParentFile().mkdirs();
        // Text bytes under a .jpg name.
        Files.write(bad.toPath(), "no picture".getBytes());
        ImageConfig config = new ImageConfig();
        config.sourceUri = Uri.fromFile(bad);
        // Bytes that are no picture give null rather than an exception.
        assertNull(new BitmapLoader().loadBitmap(MainApp.getInstance(), config));
        config.sourceUri = Uri.fromFile(picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/red.jpg"), Color.RED));
        // The folder missing is never created, so the output file cannot be opened.
        config.outputFile = new File(Environment.getExternalStorageDirectory(), "missing/out.jpg");
        assertThrows(IOException.class, () -> new BitmapLoader().loadBitmap(MainApp.getInstance(), config));
    }
}
