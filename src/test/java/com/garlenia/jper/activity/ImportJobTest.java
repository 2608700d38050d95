/*
 * Imports media through the pick screen. In the first test, a video is picked from record, trimmed
 * with the range bar, and handed to decorate. In the second, a photo is cropped, written to the
 * image folder and encoded through a fake AVC encoder. clip fakes a video: a 16-byte file,
 * retriever metadata and a row in the fake media store. parceled copies intents through a Parcel
 * so extras arrive as copies. Rows must be added before MediaStoreFake.install runs.
 */
package com.garlenia.jper.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.garlenia.jper.ClickRule;
import com.garlenia.jper.MediaStoreFake;
import com.garlenia.jper.R;
import com.garlenia.jper.fragment.PickImageFragment;
import com.garlenia.jper.fragment.PickVideoFragment;
import com.garlenia.jper.view.RangeSeekBarView;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.model.MediaBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportJobTest {

    @Rule
    public final ClickRule clicks = new ClickRule();
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    /**
     * Registers the duration and a fixed 1080x1920 size for the path, and adds a store row with id
     * count + 1, so ids run 1, 2 and so on in insertion order.
     */
    private String clip(String name, long duration) throws Exception {
        File file = dir.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1080");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920");
        MediaStoreFake.videos.addRow(new Object[]{path, name, 1080, 1920, duration, MediaStoreFake.videos.getCount() + 1});
        return path;
    }

    /** Extras cross processes as copies on a device (Robolectric hands on the same objects). */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinding to position 0 is required; without it the read would start at the end of the
        // written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedVideoIsTrimmedAndGoesToDecorate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The short clip is registered but never picked; the test picks the cell at position 0,
        // and the result must be the long clip.
        clip("short.mp4", 1500);
        String longClip = clip("long.mp4", 8000);
        MediaStoreFake.install();

        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        record.findViewById(R.id.add_media).performClick();
        idle();
        // The pick screen is started with a parcel copy, matching the separate objects a device
        // would hand over.
        Intent pickIntent = parceled(shadowOf(record).getNextStartedActivityForResult().intent);
        assertEquals(PickConfirmActivity.class.getName(), pickIntent.getComponent().getClassName());
        PickConfirmActivity pick = Robolectric.buildActivity(PickConfirmActivity.class, pickIntent).setup().get();

        RecyclerView grid = null;
        for (Fragment f : pick.getSupportFragmentManager().getFragments()) {
            if (f instanceof PickVideoFragment) {
                grid = f.getView().findViewById(R.id.recycler_video_list);
            }
        }
        // The grid is measured and laid out by hand so the view holder at position 0 exists.
        grid.measure(320, 2000);
        grid.layout(0, 0, 320, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_img).performClick();
        idle();

        RangeSeekBarView range = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_range);
        range.layout(0, 0, 320, 40);
        // Drags the left thumb from its centre (half its bitmap width) to a quarter of the track,
        // where the track is the width less one thumb. On the 8000 ms clip that quarter gives a
        // start of 2000, an end of 8000 and a length of 6000, as asserted below.
        float half = range.getThumbs().get(0).getWidthBitmap() / 2f;
        float x = half + (range.getWidth() - 2 * half) / 4;
        long t = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, half, 10, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 10, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 10, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = parceled(shadowOf(pick).getResultIntent());
        // The 1080x1920 metadata of the picked clip gives the 9:16 screen type.
        assertEquals(ScreenType.SCREEN_TYPE_9_16, result.getSerializableExtra("screen_type"));
        // Passing the result back to record is what starts the decorate screen checked next.
        shadowOf(record).receiveResult(pickIntent, Activity.RESULT_OK, result);
        idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DecorateActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<MediaBean> clips = next.getParcelableArrayListExtra("videoList");
        assertEquals(1, clips.size());
        assertEquals(longClip, clips.get(0).getOriginalPath());
        assertEquals(2000, clips.get(0).getStartPosition());
        assertEquals(8000, clips.get(0).getEndPosition());
        assertEquals(6000, clips.get(0).getTime());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoIsCroppedAndEncodedForItsLength() throws Exception {
        File photo = dir.newFile("photo.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        MediaStoreFake.images.addRow(new Object[]{photo.getAbsolutePath(), "photo", 400, 300});
        MediaStoreFake.install();
        final MediaFormat[] configured = new MediaFormat[1];
        final AtomicInteger frames = new AtomicInteger();
        // The fake encoder uses 2 << 20 byte buffers (2 MiB). It records the format it is
        // configured with and counts input buffers that carry data.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(2 << 20, 2 << 20,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(java.nio.ByteBuffer in, java.nio.ByteBuffer out) {
                        if (in.remaining() > 0) frames.incrementAndGet();
                    }

                    @Override
                    public void onConfigured(MediaFormat format, android.view.Surface s, android.media.MediaCrypto c, int flags) {
                        configured[0] = format;
                    }
                }));
        // Listing an AVC encoder with a 1920x1080 format and the semi-planar YUV 420 colour format
        // lets the encoder lookup find the fake.
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder().setName("avc").setIsEncoder(true)
                .setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setColorFormats(new int[]{android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build()).build());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickConfirmActivity.class)
                .putParcelableArrayListExtra("media_beans", new ArrayList<MediaBean>());
        PickConfirmActivity pick = Robolectric.buildActivity(PickConfirmActivity.class, intent).setup().get();
        // This switches the pick screen to its image page before the image grid is searched.
        pick.findViewById(R.id.pic_layout).performClick();
        idle();
        RecyclerView grid = null;
        for (Fragment f : pick.getSupportFragmentManager().getFragments()) {
            if (f instanceof PickImageFragment) {
                grid = f.getView().findViewById(R.id.recycler_video_list);
            }
        }
        grid.measure(320, 2000);
        grid.layout(0, 0, 320, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_grid_img).performClick();
        idle();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Polls for up to 300 × 10 ms for the confirm button to appear, idling the main looper on
        // each pass.
        for (int i = 0; i < 300 && dialog.findViewById(R.id.sure).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sure).getVisibility());
        dialog.findViewById(R.id.portrait).performClick();
        idle();
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(7);
        // The dialog is measured exactly at 320x480 and laid out before confirm, so the crop runs
        // on sized views.
        dialog.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        dialog.layout(0, 0, 320, 480);
        dialog.findViewById(R.id.sure).performClick();

        // Confirming writes exactly one crop under the external storage's Jper/Image folder.
        File[] crops = new File(Environment.getExternalStorageDirectory(), "Jper/Image").listFiles();
        assertEquals(1, crops.length);
        // Polls for up to 1500 × 10 ms for 210 encoded frames, idling between checks.
        for (int i = 0; i < 1500 && frames.get() < 210; i++) {
            Thread.sleep(10);
            idle();
        }
        // The portrait choice gives a 720x1280 encoder format, and seek bar position 7 gives 210
        // non-empty input buffers.
        assertEquals(720, configured[0].getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(1280, configured[0].getInteger(MediaFormat.KEY_HEIGHT));
        assertEquals(210, frames.get());
    }
}
