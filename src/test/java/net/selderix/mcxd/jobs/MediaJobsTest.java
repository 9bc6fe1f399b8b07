/*
 * Robolectric tests for product video, order attachments, the Flutter player view and photo
 * uploads. Tests that reach the server start a ShopBackend through CartJobsTest.startLoggedIn and
 * stop it in a finally block, so a failed assertion does not leave it running for later tests.
 * Native and Dart talk through FlutterHost.dart(): deliver plays a Dart call and returns its
 * Reply, while lastSent and getSentMessages read what native sent. The shown helper searches a
 * view tree for text, and aliPlayers must open the annex route before it reads the player factory
 * from the engine's registry.
 */
package net.selderix.mcxd.jobs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gm_utils.GMAliPlayerView;
import com.idlefish.flutterboost.FlutterBoost;
import com.solriro.alivideo.bean.Attachment;
import com.solriro.alivideo.bean.PicVideoBean;
import com.solriro.alivideo.bean.ShowType;
import com.solriro.alivideo.manager.OnOperationListener;
import com.solriro.alivideo.manager.VideoManager;
import com.solriro.alivideo.ui.activity.AttachmentActivity;
import com.solriro.alivideo.ui.activity.PicVideoDetailActivity;
import com.solriro.alivideo.video.crop.MediaActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.ShopBackend;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.ProductColor;
import net.selderix.mcxd.bean.response.MaskTokenResponse;
import net.selderix.mcxd.helper.UploadImgHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.service.upload.UploadService;
import net.selderix.mcxd.service.upload.UploadTask;
import net.selderix.mcxd.ui.module.order.OrderSearchActivity;
import net.selderix.mcxd.util.Util;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** Video and attachments. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * The bind and delete calls in media4 both go over this channel name.
     */
    private static final String ANNEX = "com.solriro.flutter/annex";

    @Test
    public void media1_playingAProductVideoGetsItsPlayAuthAndThePlayerReportsItCantPlay() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // the mask token the video server takes, fetched as DetailPresenter.getMaskToken does
            MaskTokenResponse token = Zennelia.Account().getMaskToken(new Zennelia.ParamsBuilder().build()).blockingFirst();
            // The token is stored before initAliVideo runs and before any screen opens; media2
            // repeats these same two steps before its upload.
            DataManager.getInstance().setMaskToken(token.getToken(), true);
            AppInitHelper.INSTANCE.initAliVideo();
            // The three media-read permissions are granted up front, so a check for them on the
            // screens that follow finds them held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
            // A bare AppCompatActivity plays the product detail; it serves only as the context
            // whose next started intent is read below.
            Activity detail = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // The attachment holds one VIDEO entry with vid v-101-rail and an empty second list;
            // the wait at the end looks for that same vid in the player's message.
            VideoManager.INSTANCE.goToAttachmentActivity(detail, new Attachment(new ArrayList<>(Collections.singletonList(
                    new PicVideoBean("1", ShowType.VIDEO, "", "v-101-rail"))), new ArrayList<>()));
            AttachmentActivity attachments = FlutterHost.screen(shadowOf(detail).getNextStartedActivity(), AttachmentActivity.class);
            RecyclerView videos = attachments.findViewById(com.solriro.alivideo.R.id.recyclerview_pic_video);
            // FlutterHost.idle lets the work queued by the click run before the player's intent is
            // taken from the attachment screen.
            videos.getChildAt(0).performClick();
            FlutterHost.idle();
            PicVideoDetailActivity player = FlutterHost.screen(shadowOf(attachments).getNextStartedActivity(), PicVideoDetailActivity.class);

            // The wait polls the whole decor view; because shown matches substrings, any longer
            // text that contains this sentence also passes.
            CartJobsTest.await(() -> shown(player.getWindow().getDecorView(), "video v-101-rail can't be played"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void media4_annexBindsAPictureToAnOrderAndDeletesIt() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            Activity history = Robolectric.buildActivity(Activity.class).setup().get();
            // getInstance only starts the search screen from history; that started intent is then
            // built into a real activity on the next line.
            OrderSearchActivity.getInstance(history, "All", "{}");
            OrderSearchActivity orders = Robolectric.buildActivity(OrderSearchActivity.class,
                    shadowOf(history).getNextStartedActivity()).setup().get();
            RecyclerView rows = orders.findViewById(R.id.rv);
            ((EditText) orders.findViewById(R.id.et_search)).setText("s-0002");
            // The typed number is lower case, and the wait needs just one row; the first row is
            // the one clicked.
            CartJobsTest.await(() -> rows.getChildCount() > 0);
            // the row's menu, and in it the attachment option, which opens the Flutter annex page
            rows.getChildAt(0).performClick();
            RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_option);
            CartJobsTest.await(() -> options.getChildCount() > 0);
            // Every option whose text contains the attachment label is clicked, with no break, so
            // a duplicate label would be clicked twice.
            for (int i = 0; i < options.getChildCount(); i++) {
                if (shown(options.getChildAt(i), orders.getString(R.string.order_add_image_attachment))) {
                    options.getChildAt(i).performClick();
                }
            }
            // peekNextStartedActivity leaves the intent in the queue; the test only needs proof
            // that the annex page was launched.
            CartJobsTest.await(() -> shadowOf(orders).peekNextStartedActivity() != null);

            Map<String, Object> picture = new HashMap<>();
            picture.put("type", "image");
            picture.put("url", Collections.singletonList("receipt_9002.jpg"));
            picture.put("index", "private");
            // deliver returns a Reply at once, and its status is filled in when native answers, so
            // the wait on status covers an asynchronous reply.
            DartExecutor.Reply bound = FlutterHost.dart().deliver(ANNEX, "bind", picture);
            CartJobsTest.await(() -> bound.status != null);
            // The reply's list carries the bound picture; its first entry supplies both the name
            // checked here and the id used by the delete below.
            List<?> list = (List<?>) ((Map<?, ?>) bound.value).get("list");
            assertEquals("receipt_9002.jpg", ((Map<?, ?>) list.get(0)).get("imageName"));

            Object id = ((Map<?, ?>) list.get(0)).get("id");
            DartExecutor.Reply deleted = FlutterHost.dart().deliver(ANNEX, "delete", new HashMap<>(Collections.singletonMap("id", id)));
            CartJobsTest.await(() -> deleted.status != null);
            // A code of 0 in the delete reply's map is what the test takes as success.
            assertEquals(0, ((Map<?, ?>) deleted.value).get("code"));
        } finally {
            backend.stop();
        }
    }

    /** The player views' factory, once Dart's annex page has opened. */
    private static PlatformViewFactory aliPlayers() {
        // The factory is looked up only after the annex route opens; the media5 tests call this
        // first and need no backend.
        FlutterHost.open("/annex");
        return FlutterBoost.instance().getEngine().getPlatformViewsController().getRegistry()
                .getFactory("net.zennelia.net/aliplayer");
    }

    @Test
    public void media5_flutterPageGetsTheAliPlayerViewWithItsPlayerAndChannel() {
        PlatformViewFactory factory = aliPlayers();

        // The view id is 1 and the creation params are empty.
        PlatformView view = factory.create(RuntimeEnvironment.getApplication(), 1, new HashMap<>());

        // Two checks follow: the created view contains a GMAliPlayerView, and a handler for the
        // ali_player_view channel now exists.
        assertTrue(view.getView().findViewById(com.solriro.trojan.R.id.aliplayerview) instanceof GMAliPlayerView);
        assertTrue(FlutterHost.dart().hasHandler("ali_player_view"));
    }

    @Test
    public void media5_dartsDataAndCloseCallsOnThePlayerAreAnswered() {
        PlatformView view = aliPlayers().create(RuntimeEnvironment.getApplication(), 1, new HashMap<>());
        Map<String, Object> auth = new HashMap<>();
        auth.put("vid", "v-101-rail");
        auth.put("playAuth", "auth-101");

        assertEquals("success", FlutterHost.dart().deliver("ali_player_view", "data", auth).status);
        // The null is cast to Object to pick the deliver overload that takes a single argument.
        assertEquals("success", FlutterHost.dart().deliver("ali_player_view", "close", (Object) null).status);
        // a tap on the closed player pauses nothing
        view.getView().findViewById(com.solriro.trojan.R.id.aliplayerview).performClick();
    }

    @Test
    public void media5_disposedPlayerViewLetsGoOfItsChannel() {
        PlatformViewFactory players = aliPlayers();
        PlatformView view = players.create(RuntimeEnvironment.getApplication(), 1, new HashMap<>());
        // Two views, with ids 1 and 2, share the ali_player_view channel name; the handler only
        // goes away once the last of them is disposed.
        PlatformView next = players.create(RuntimeEnvironment.getApplication(), 2, new HashMap<>());

        view.dispose(); // the next page's player keeps the channel
        assertTrue(FlutterHost.dart().hasHandler("ali_player_view"));
        next.dispose();
        assertFalse(FlutterHost.dart().hasHandler("ali_player_view"));
    }

    @Test
    public void media3_twoTasksForOnePhotoAreOneEntryOfAHashSet() {
        Set<UploadTask> tasks = new HashSet<>();
        tasks.add(UploadTask.newBuilder().filePath("/photos/p-101.jpg").fileType("image/*").builder());
        tasks.add(UploadTask.newBuilder().filePath("/photos/p-101.jpg").fileType("image/*").builder());

        // One entry means UploadTask's equals and hashCode treat two builds with the same path and
        // type as the same task.
        assertEquals(1, tasks.size());
    }

    /** Whether a text view under view shows text. */
    static boolean shown(View view, String text) {
        // Any TextView subclass, such as EditText or Button, matches here, and matching is by
        // contains, not equality.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first and returns at the first child subtree that matches; views
            // that are neither TextView nor ViewGroup give false.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void media2_uploadVideoRoutePicksADeviceVideoFromTheAlbumAndUploadsIt() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            MaskTokenResponse token = Zennelia.Account().getMaskToken(new Zennelia.ParamsBuilder().build()).blockingFirst();
            DataManager.getInstance().setMaskToken(token.getToken(), true);
            // the device's videos: one of 8 s
            File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.mp4");
            try (FileOutputStream out = new FileOutputStream(clip)) {
                // The file is 8 bytes long; the final assertion expects the uploaded copy to
                // download at the same 8 bytes.
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
            // Every query on the media authority returns one row: path, name and a duration of
            // 8000, that is 8 s. The row has three values, so a query asking for a different
            // number of columns makes addRow throw.
            ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
                @Override
                public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                    MatrixCursor videos = new MatrixCursor(columns);
                    videos.addRow(new Object[]{clip.getPath(), "shelf.mp4", 8000L});
                    return videos;
                }

                @Override
                public boolean onCreate() {
                    // The other provider methods are inert; only query matters to the album.
                    return true;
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
            });
            List<String> uploaded = new ArrayList<>();
            // The listener collects each uploaded vid, and the wait below ends once the first one
            // arrives.
            VideoManager.INSTANCE.setOperationListener(new OnOperationListener() { // as DetailFragment does
                @Override
                public void maskTokenOverdue() {
                }

                @Override
                public void onVideoUpLoad(String vid, boolean b) {
                    uploaded.add(vid);
                }
            });
            FlutterHost.open("/more");

            // The more page is opened first, then the uploadVideo route is pushed natively with
            // type 1 and built into the album activity.
            MediaActivity album = FlutterHost.screen(FlutterHost.pushNative("/uploadVideo",
                    new HashMap<>(Collections.singletonMap("type", 1))), MediaActivity.class);
            ListView videos = album.findViewById(com.solriro.alivideo.R.id.media_list);
            // Item 0 is the only video the provider offers.
            shadowOf(videos).performItemClick(0);
            CartJobsTest.await(() -> !uploaded.isEmpty());

            assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
            assertEquals(clip.getPath(), shadowOf(album).getResultIntent().getStringExtra(MediaActivity.EXTRA_VIDEO_PATH));
            // The download URL is the base URL without index.php/, followed by the vid and .mp4.
            assertEquals(8, new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl().replace("index.php/", "")
                    + uploaded.get(0) + ".mp4").build()).execute().body().bytes().length);
        } finally {
            // VideoManager.INSTANCE is shared across tests, so its listener is cleared here rather
            // than left pointing into this test.
            VideoManager.INSTANCE.setOperationListener(null);
            backend.stop();
        }
    }

    @Test
    public void media3_colourImagesAreQueuedForUploadOnTheDartSide() {
        // Even though null is passed as the second argument, the message sent carries isCover 1,
        // as the assertion below checks.
        UploadImgHelper.uploadLater(Collections.singletonMap("sku_9_red.jpg", "/cache/red.jpg"), null);

        Map<?, ?> params = (Map<?, ?>) FlutterHost.lastSent("com.solriro.flutter/image", "uploadLater").arguments();
        assertEquals(Collections.singletonMap("sku_9_red.jpg", "/cache/red.jpg"), params.get("images"));
        assertEquals(1, params.get("isCover"));
    }

    /**
     * NATIVE graphics mode makes Bitmap compress and decode work on real pixels, which the JPEG
     * written here needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void media3_colourPhotosUploadPastOneWhoseFileIsGone() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // a colour's two camera photos, as product create hands them on; the first one's file is gone
            File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ProductColor red = new ProductColor(1L, "Red");
            // Images, paths and camera flags are parallel lists indexed alike; the first entry
            // points at a file that is never written.
            red.setImages(new ArrayList<>(List.of(Uri.fromFile(gone), Uri.fromFile(photo))));
            red.setImagePaths(new ArrayList<>(List.of(gone.getPath(), photo.getPath())));
            red.setImageFromCamera(new ArrayList<>(List.of(true, true)));
            UploadImgHelper.createProductImgUpload(Collections.singletonList(red));
            Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // The service intent that createProductImgUpload started is built and run by hand. The
            // wait that follows ends only once the existing photo has been uploaded and then
            // deleted, which shows the missing first file did not stop the upload.
            Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);

            // the photo is uploaded, then its camera file is deleted
            CartJobsTest.await(() -> !photo.exists());
        } finally {
            backend.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void media3_aPhotoIsScaledToAJpegBeforeItIsQueued() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A 3000 by 2000 PNG goes in; the scaled result is a different file, 750 pixels wide,
        // which is a quarter of the original width.
        File scaled = Util.scaleImage(RuntimeEnvironment.getApplication(), photo, "sku_9_red", false);

        assertNotEquals(photo, scaled);
        assertEquals(750, BitmapFactory.decodeFile(scaled.getPath()).getWidth());
    }
}
