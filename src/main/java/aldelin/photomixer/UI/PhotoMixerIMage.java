/*
 * An Android editing screen that builds one picture from layers and lets the user save or share
 * it. The layers are a background image (displayImage), photo items in stickerContainer, bitmap
 * sticker layers in contentRootView, text stickers built from TextDialog callbacks, and a
 * magic-brush overlay. Tool taps arrive in onClick or magicBrushClickListener, which keep at most
 * one tool panel open through hideAllViews, showView and hideView. A new photo goes from the
 * gallery pick (request 1) into tempPhotoFile, then to GalleryCropActivity (request 3), and its
 * result is read from AppConfig.croppedBitmap. Saving and sharing both write captureLayout's
 * drawing cache to a PNG file.
 */
package aldelin.photomixer.UI;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import aldelin.photomixer.AppConfig;
import aldelin.photomixer.R;
import aldelin.photomixer.ResettableView;
import aldelin.photomixer.CommonDataUtils.FontLoader;
import aldelin.photomixer.CommonDataUtils.ItemTouchListener;
import aldelin.photomixer.CommonDataUtils.StickerItem;
import aldelin.photomixer.Magicbursh.BrushHelper;
import aldelin.photomixer.Magicbursh.OverlayBrushView;
import aldelin.photomixer.adapters.BackgroundAdapter;
import aldelin.photomixer.adapters.BrushThumbAdapter;
import aldelin.photomixer.adapters.StickerAdapter;
import aldelin.photomixer.photoitem.PhotoItemView;
import aldelin.photomixer.editing.EditableImageView;
import aldelin.photomixer.dialogs.TextDialog;

public class PhotoMixerIMage extends AppCompatActivity implements OnClickListener {

    /**
     * Background choices for the background strip. The tap handler in onCreate indexes this array
     * by adapter position, so the order here is the order the user sees. bg6 comes first, matching
     * the default background that onCreate sets.
     */
    public static int[] backgroundResIds = {R.drawable.bg6, R.drawable.bg2,
            R.drawable.bg7, R.drawable.bg4, R.drawable.bg5,
            R.drawable.bg8, R.drawable.bg1, R.drawable.bg3,
            R.drawable.bg9, R.drawable.bg10,
            R.drawable.bg11, R.drawable.bg12,
            R.drawable.bg13, R.drawable.bg14,
            R.drawable.bg15, R.drawable.bg16,
            R.drawable.bg17, R.drawable.bg18};
    /**
     * Sticker drawables. setupStickerAdapter hands this array to the strip, and its tap handler
     * indexes the same array by position, so both must keep the same order.
     */
    public static int[] stickerResIds = {R.drawable.e1, R.drawable.e2,
            R.drawable.e3, R.drawable.e4, R.drawable.e5,
            R.drawable.e6, R.drawable.e7, R.drawable.e8,
            R.drawable.e9, R.drawable.e10, R.drawable.e11,
            R.drawable.e12, R.drawable.e13, R.drawable.e14,
            R.drawable.e15, R.drawable.e16, R.drawable.e17,
            R.drawable.e18};
    ImageView displayImage;
    ImageView shareButton;
    ImageView flipVerticalButton;
    RelativeLayout captureLayout;
    /**
     * Last image file written by shareImage or saveImage. Each call replaces the reference.
     */
    File sketchFile;
    RelativeLayout stickerContainer;
    /**
     * Holds the AppConfig.currentBitmap reference read in onCreate, the same bitmap shown in the
     * first photo item.
     */
    Bitmap baseBitmap;
    LinearLayout brushDeleteButton;
    LinearLayout brushUndoButton;
    LinearLayout brushDoneButton;
    /**
     * Chosen in onCreate: on external storage when it is mounted, otherwise in the app's files
     * directory. A gallery pick is copied here, and the crop screen receives its path.
     */
    File tempPhotoFile;
    int itemIndex = 0;
    int brushColor = Color.BLUE;
    private ProgressDialog progressDialog;
    private Activity activity;
    private Typeface typeface;
    private ImageView saveButton;
    private LinearLayout addImageLayout;
    private LinearLayout sketchButton;
    private LinearLayout magicBrushButton;
    private LinearLayout stickerButton;
    private LinearLayout textButton;
    private LinearLayout flipButton;
    private RelativeLayout contentRootView;
    private LinearLayout sketchLayout;
    private LinearLayout magicBrushLayout;
    private LinearLayout stickerLayout;
    private RecyclerView stickerRecycler;
    private RecyclerView magicBrushRecycler;
    private RecyclerView backgroundRecycler;
    private BrushHelper magicBrushHelper;
    private OverlayBrushView brushOverlay;
    /**
     * Filled by loadStickerAssets on a background thread with "emoji1/<name>" asset paths. The
     * list is cleared first, so reloading does not duplicate entries.
     */
    ArrayList<StickerItem> stickerItems = new ArrayList<StickerItem>();
    /**
     * The one EditableImageView in edit mode. It is null until addPhotoLayer runs for the first
     * time, and after a delete it can still point to the removed layer.
     */
    private EditableImageView currentEditable;
    /**
     * EditableImageView layers added by addPhotoLayer; a layer's onDelete takes it out again.
     */
    private ArrayList<View> photoViews = new ArrayList<View>();
    /**
     * Shared by four views: the magic-brush tool button and its delete, undo and done buttons. It
     * tells them apart by comparing object identity, not ids.
     */
    View.OnClickListener magicBrushClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == magicBrushButton) {
                // Any edit selection is cleared and the other panels are closed before this one
                // toggles. hideAllViews also sets OverlayBrushView.brushEnabled back to true.
                clearEditState();
                hideAllViews(magicBrushLayout);
                try {
                    // Brush thumbnails load only on the first open. The flag is set as soon as the
                    // asynchronous load starts, so a second tap before it ends does not start
                    // another. If starting the load throws, the flag stays false and the next tap
                    // tries again.
                    if (!brushInitialized) {
                        loadBrushAssets();
                        brushInitialized = true;
                    }
                } catch (Exception ex) {
                    System.out.println("" + ex.toString());
                }
                // hideAllViews skipped this panel, so its own visibility decides the toggle. A
                // panel that is still fading out reads VISIBLE until its 100 ms hide animation
                // ends.
                if (magicBrushLayout.getVisibility() == View.VISIBLE) {
                    hideView(magicBrushLayout);
                } else {
                    showView(magicBrushLayout);
                }
            } else if (v == brushDeleteButton) {
                brushOverlay.delete();
            } else if (v == brushUndoButton) {
                brushOverlay.undo();
            } else if (v == brushDoneButton) {
                // Done sets brushEnabled to true, the value hideAllViews also sets. Choosing a
                // brush in setupBrushAdapter sets it to false.
                OverlayBrushView.brushEnabled = true;
                if (magicBrushLayout.getVisibility() == View.VISIBLE) {
                    hideView(magicBrushLayout);
                }
            }
        }
    };
    /**
     * A new instance replaces this one on every loadInterstitialAd call.
     */
    private InterstitialAd interstitialAd;
    /**
     * Ids for PhotoItemView children. The item made in onCreate takes 1000, and each cropped photo
     * takes the next value: 1001, 1002 and so on.
     */
    int nextViewId = 1000;
    /**
     * Asset paths of brush thumbnails. BrushThumbAdapter receives this list, and a thumbnail's
     * position is also the index passed to BrushHelper.getBrushResIds.
     */
    private ArrayList<String> brushThumbPaths = new ArrayList<String>();
    private boolean brushInitialized = false;
    /**
     * Starting color of the text color picker. As an ARGB int, -1 is 0xFFFFFFFF, opaque white.
     */
    private int colorIndex = -1;
    /**
     * Gets the remove-button id of every text sticker appended to it. Entries are never taken out,
     * even when a sticker is hidden.
     */
    private ArrayList<Integer> removeButtonIds = new ArrayList<Integer>();

    /**
     * Passed to every TextDialog, which calls back here: first to pick a color, then to place the
     * finished text.
     */
    TextActions textEditorListener = new TextActions() {
        // Holds the id drawn for the most recent text sticker. Each call to addTextSticker
        // overwrites it.
        public int randomId;

        // The flower-style picker starts at colorIndex. Only the positive button acts: it opens a
        // new TextDialog with the chosen color and the same text and font location. Cancel and
        // live color changes do nothing.
        @Override
        public void showColorDialog(String text, String fontLocation) {
            // color picker dialog; on confirm the text dialog is reopened with the chosen color
            ColorPickerDialogBuilder.with(activity)
                    .setTitle("Choose color")
                    .initialColor(colorIndex)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {

                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            // The new dialog gets this same listener, so its next confirmation
                            // comes back to addTextSticker, or to this method if the user picks a
                            // color again.
                            TextDialog textDialog = new TextDialog(activity, PhotoMixerIMage.this.textEditorListener, selectedColor, text, fontLocation);
                            textDialog.show();
                            if (allColors != null) {
                                StringBuilder sb = null;
                                for (Integer color : allColors) {
                                    if (color != null) {
                                        if (sb == null)
                                            sb = new StringBuilder("Color List:");
                                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                    }
                                }
                            }
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .showColorEdit(true)
                    .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                    .build()
                    .show();
        }

        @Override
        public void addTextSticker(String text, String color, String fontLocation, String fontName) {
            TextView mTextView = new TextView(activity);
            mTextView.setText(text);
            mTextView.setTextColor(Color.parseColor(color));
            mTextView.setTextSize(30);
            // "BLACKJAR" gets the same font as "Black Jar" but in bold style; the spaced name gets
            // no style.
            if(fontName.equalsIgnoreCase("BLACKJAR")) {
                mTextView.setTypeface(FontLoader.getBlackJar(activity), Typeface.BOLD);
            }
            if(fontName.equalsIgnoreCase("Black Jar")) {
                mTextView.setTypeface(FontLoader.getBlackJar(activity));
            }
            if(fontName.equalsIgnoreCase("BLK CHCRY")) {
                mTextView.setTypeface(FontLoader.getBlkChcry(activity));
            }
            if(fontName.equalsIgnoreCase("Constanb")) {
                mTextView.setTypeface(FontLoader.getConstanb(activity));
            }
            if(fontName.equalsIgnoreCase("Sans serif")) {
                mTextView.setTypeface(Typeface.SANS_SERIF);
            }
            if(fontName.equalsIgnoreCase("Monospace")) {
                mTextView.setTypeface(Typeface.MONOSPACE);
            }
            if(fontName.equalsIgnoreCase("Serif")) {
                mTextView.setTypeface(Typeface.SERIF);
            }
            if(fontName.equalsIgnoreCase("Normal")) {
                mTextView.setTypeface(Typeface.DEFAULT);
            }
            if(fontName.equalsIgnoreCase("hemi_head")) {
                mTextView.setTypeface(FontLoader.getHemiHead(activity));
            }
            if(fontName.equalsIgnoreCase("hotpizza")) {
                mTextView.setTypeface(FontLoader.getHotPizza(activity));
            }
            if(fontName.equalsIgnoreCase("RINGM")) {
                mTextView.setTypeface(FontLoader.getRingM(activity));
            }
            if(fontName.equalsIgnoreCase("SFSportsNightNS")) {
                mTextView.setTypeface(FontLoader.getSfSportsNightNs(activity));
            }
            if(fontName.equalsIgnoreCase("ShindlerFont")) {
                mTextView.setTypeface(FontLoader.getShindlerFont(activity));
            }
            if(fontName.equalsIgnoreCase("Font Style1")) {
                mTextView.setTypeface(FontLoader.getFontStyle1(activity));
            }
            if(fontName.equalsIgnoreCase("Font Style2")) {
                mTextView.setTypeface(FontLoader.getFontStyle2(activity));
            }
            if(fontName.equalsIgnoreCase("Font Style3")) {
                mTextView.setTypeface(FontLoader.getFontStyle3(activity));
            }
            if(fontName.equalsIgnoreCase("Font Style4")) {
                mTextView.setTypeface(FontLoader.getFontStyle4(activity));
            }
            if(fontName.equalsIgnoreCase("Font Style5")) {
                mTextView.setTypeface(FontLoader.getFontStyle5(activity));
            }
            if(fontName.equalsIgnoreCase("Font Style6")) {
                mTextView.setTypeface(FontLoader.getFontStyle6(activity));
            }
            if(fontName.equalsIgnoreCase("Font Style7")) {
                mTextView.setTypeface(FontLoader.getFontStyle7(activity));
            }
            if(fontName.equalsIgnoreCase("Font Style8")) {
                mTextView.setTypeface(FontLoader.getFontStyle8(activity));
            }
            if(fontName.equalsIgnoreCase("Font Style9")) {
                mTextView.setTypeface(FontLoader.getFontStyle9(activity));
            }
            if(fontName.equalsIgnoreCase("Font Style10")) {
                mTextView.setTypeface(FontLoader.getFontStyle10(activity));
            }
            if(fontName.equalsIgnoreCase("Font Style11")) {
                mTextView.setTypeface(FontLoader.getFontStyle11(activity));
            }
            // A negative draw is negated: randomId - randomId*2 equals -randomId, so -37 becomes
            // 37. Integer.MIN_VALUE is the exception: its negation overflows, and it stays
            // negative.
            randomId = new Random().nextInt();
            if (randomId < 0) randomId = randomId - (randomId * 2);
            // Each text sticker gets three ids from one draw R: the container is R, the remove
            // button R-1 and the text R-2. With R = 500 they are 500, 499 and 498. The click
            // handlers below depend on this spacing.
            RelativeLayout rlt = new RelativeLayout(activity);
            RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            RelativeLayout.LayoutParams partsLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            partsLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mTextView.setLayoutParams(partsLayoutParams);
            mTextView.setId(randomId - 2);
            rlt.addView(mTextView);
            ImageView imgRemoveNew = new ImageView(activity);
            imgRemoveNew.setImageResource(R.drawable.remove);
            imgRemoveNew.setId(randomId - 1);
            removeButtonIds.add(randomId - 1);
            // A tap on the container (id R) looks up R-1 across the whole activity and shows that
            // remove button.
            rlt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int id = v.getId();
                    findViewById(id - 1).setVisibility(View.VISIBLE);
                }
            });
            // The remove button (id R-1) adds one to its own id to reach its container and sets it
            // to GONE. The container stays in stickerContainer; it is not removed.
            imgRemoveNew.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int id = v.getId();
                    stickerContainer.findViewById(id + 1)
                            .setVisibility(View.GONE);
                }
            });
            // A 30 dp square. dpToPx at 480 dpi gives 90 px per side.
            RelativeLayout.LayoutParams imgRemoveNewLayoutParams = new RelativeLayout.LayoutParams(
                    dpToPx(30, activity), dpToPx(30, getApplicationContext()));
            imgRemoveNewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlt.addView(imgRemoveNew, imgRemoveNewLayoutParams);
            // ItemTouchListener handles touches on the whole container, text and remove button
            // together.
            rlt.setOnTouchListener(new ItemTouchListener());
            rlt.setId(randomId);
            // The container fills stickerContainer's width and wraps its height, and the text is
            // centred inside it.
            stickerContainer.addView(rlt, rLayoutParams);
        }
    };


    // flip
    public static Bitmap flipBitmap(Bitmap source, int type) {
        // Type 1 scales y by -1, mirroring top to bottom. Type 2 scales x by -1, mirroring left to
        // right. Any other type returns null without making a bitmap. The result is a new bitmap
        // the same size as the source, filtered because the last argument is true.
        Matrix matrix = new Matrix();

        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;

        }

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1. Neither stream is closed here;
     * the caller closes both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * The previous layer leaves edit mode before the new one enters it, so only one layer is in
     * edit mode. If view is null, currentEditable becomes null and the NullPointerException that
     * follows is only printed.
     */
    private void setCurrentEditable(final EditableImageView view) {
        try {
            if (currentEditable != null) {
                currentEditable.setInEdit(false);
            }
            currentEditable = view;
            currentEditable.setInEdit(true);
        } catch (Exception ex) {
            System.out.println("" + ex.toString());
        }
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device
     * density.
     *
     * @param dp      A value in dp (density independent pixels) unit. Which we
     *                need to convert into pixels
     * @param context Context to get resources and device specific display
     *                metrics
     * @return An int value to represent px equivalent to dp depending on
     * device density
     */
    private static int dpToPx(float dp, Context context) {
        // densityDpi / 160 is the pixels-per-dp factor. For example, 30 dp at 320 dpi gives 30 × 2
        // = 60 px. The cast drops any fraction, so 30 dp at 213 dpi gives 39 px, not 39.9.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Request code 3 is matched in onActivityResult, which takes the cropped image from
     * AppConfig.croppedBitmap rather than from the returned Intent.
     */
    private void launchCropActivity() {
        Intent intent = new Intent(PhotoMixerIMage.this, GalleryCropActivity.class);
        intent.putExtra("image-path", tempPhotoFile.getPath());
        startActivityForResult(intent, 3);
    }

    /**
     * Lists the "emoji1" asset folder in doInBackground, which delegates to loadInBackground.
     * onPostExecute runs on the main thread and calls setupStickerAdapter. If listing fails, the
     * stack trace is printed and the adapter is still installed.
     */
    private void loadStickerAssets() {
        new AsyncTask<Void, Void, Void>() {
            protected Void loadInBackground(Void... params) {
                try {
                    String[] stickerFiles = PhotoMixerIMage.this.getAssets().list("emoji1");
                    stickerItems.clear();
                    for (String file : stickerFiles) {
                        StickerItem item = new StickerItem();
                        item.assetPath = "emoji1/" + file;
                        stickerItems.add(item);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected void onPostLoad(Void result) {
                super.onPostExecute(result);
                setupStickerAdapter();
            }

            @Override
            protected Void doInBackground(Void[] params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onPostLoad(aVoid);
            }
        }.execute();
    }

    /**
     * A tap loads the drawable at that position through Glide as a Bitmap. Glide calls
     * onResourceReady on the main thread, where addPhotoLayer adds it as a new editable layer.
     */
    private void setupStickerAdapter() {
        StickerAdapter adapter = new StickerAdapter(
                activity,
                stickerResIds
        );
        stickerRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new StickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, final int position) {
                Glide.with(PhotoMixerIMage.this.getApplicationContext())
                        .load(stickerResIds[position])
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                addPhotoLayer(resource);
                            }
                        });
            }
        });
    }

    /**
     * The seven thumbnail paths are fixed, and clearing first keeps repeated calls from adding
     * duplicates. setupBrushAdapter runs on the main thread once the task finishes.
     */
    private void loadBrushAssets() {
        new AsyncTask<Void, Void, Void>() {
            protected Void loadInBackground(Void... params) {
                try {
                    brushThumbPaths.clear();

                    brushThumbPaths.add("brushthumb/b1.jpg");
                    brushThumbPaths.add("brushthumb/b2.jpg");
                    brushThumbPaths.add("brushthumb/b3.jpg");
                    brushThumbPaths.add("brushthumb/b4.jpg");
                    brushThumbPaths.add("brushthumb/b5.jpg");
                    brushThumbPaths.add("brushthumb/b6.jpg");
                    brushThumbPaths.add("brushthumb/b7.jpg");

                } catch (Exception ex) {
                    try {
                        System.out.println("" + ex.toString());
                    } catch (Exception ex2) {
                        System.out.println("" + ex2.toString());
                    }
                }
                return null;
            }

            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected void onPostLoad(Void result) {
                super.onPostExecute(result);
                setupBrushAdapter();
            }

            @Override
            protected Void doInBackground(Void[] params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onPostLoad(aVoid);
            }
        }.execute();
    }

    /**
     * A thumbnail tap waits 500 ms before it switches the overlay's brush. The Handler is created
     * on the main thread, so the Runnable also runs there. Thumbnail position n selects
     * BrushHelper entry n, and choosing a brush sets brushEnabled to false.
     */
    private void setupBrushAdapter() {
        BrushThumbAdapter adapter = new BrushThumbAdapter(
                activity,
                brushThumbPaths
        );
        magicBrushRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BrushThumbAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, final int position) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        brushOverlay.setBrushResFoundMap(
                                magicBrushHelper.getBrushResIds(position)
                        );
                        OverlayBrushView.brushEnabled = false;
                    }
                }, 500);
            }
        });
    }

    /**
     * A null bitmap does nothing. Each layer fills contentRootView, is centred, and becomes the
     * current editable layer, which takes the previous one out of edit mode.
     */
    public void addPhotoLayer(Bitmap loadedBitmap) {
        if (loadedBitmap != null) {
            try {
                final EditableImageView item = new EditableImageView(this);
                item.setBitmap(loadedBitmap);

                item.setOperationListener(new EditableImageView.OperationListener() {
                    @Override
                    public void onDelete() {
                        photoViews.remove(item);
                        contentRootView.removeView(item);
                    }

                    @Override
                    public void onSelect(EditableImageView item) {
                        // currentEditable is already set, because setCurrentEditable ran when the
                        // layer was added. Selecting a layer swaps edit mode from the old layer to
                        // this one.
                        currentEditable.setInEdit(false);
                        currentEditable = item;
                        currentEditable.setInEdit(true);
                    }
                });

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                contentRootView.addView(item, lp);
                photoViews.add(item);
                setCurrentEditable(item);
            } catch (Exception ex) {
                System.out.println("" + ex.toString());
            }
        }
    }

    /**
     * Always sets brushEnabled to true. With a null argument it hides all three panels; otherwise
     * it hides every panel except the one passed in. Only panels that currently read VISIBLE are
     * hidden.
     */
    public void hideAllViews(View excludeView) {
        if (excludeView != null) {
            OverlayBrushView.brushEnabled = true;
            if (excludeView != sketchLayout) {
                if (sketchLayout.getVisibility() == View.VISIBLE) {
                    hideView(sketchLayout);
                }
            }
            if (excludeView != magicBrushLayout) {
                if (magicBrushLayout.getVisibility() == View.VISIBLE) {
                    hideView(magicBrushLayout);
                }
            }
            if (excludeView != stickerLayout) {
                if (stickerLayout.getVisibility() == View.VISIBLE) {
                    hideView(stickerLayout);
                }
            }
        } else {
            OverlayBrushView.brushEnabled = true;
            if (sketchLayout.getVisibility() == View.VISIBLE) {
                hideView(sketchLayout);
            }
            if (magicBrushLayout.getVisibility() == View.VISIBLE) {
                hideView(magicBrushLayout);
            }
            if (stickerLayout.getVisibility() == View.VISIBLE) {
                hideView(stickerLayout);
            }
        }
    }

    /**
     * On API 16 and later, the view fades to alpha 0 over 100 ms and only then becomes GONE. On
     * older versions it disappears at once. showView brings alpha back to 1, so a hidden panel can
     * be shown again.
     */
    public void hideView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(0.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and loads a new interstitial on every call, and the listener shows it as soon as it
     * loads. Saving and opening the sticker panel both call this.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_Interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

    /**
     * Resets the children of stickerContainer in two passes: first those implementing
     * ResettableView, then PhotoItemView instances. Text-sticker containers are plain
     * RelativeLayouts, so neither pass touches them.
     */
    public void deselectAllStickers() {

        for (int i = 0; i < stickerContainer.getChildCount(); ++i) {
            final View child = stickerContainer.getChildAt(i);
            if (child instanceof ResettableView) {
                ((ResettableView) child).reset();
            }
        }
        for (int i = 0; i < stickerContainer.getChildCount(); ++i) {
            final View child = stickerContainer.getChildAt(i);
            if (child instanceof PhotoItemView) {
                ((PhotoItemView) child).reset();
            }
        }
    }

    public void shareImage() {
        captureLayout.setDrawingCacheEnabled(true);
        Bitmap picture = captureLayout.getDrawingCache();
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Paper Sketch Color Photo");
        myDir.mkdirs();
        sketchFile = new File(myDir, "Sketch" + ".png");
        if (sketchFile.exists())
            sketchFile.delete();
        try {
            if (!sketchFile.exists()) {
                sketchFile.createNewFile();
            }
            FileOutputStream fileos = new FileOutputStream(sketchFile);
            try {
                picture.compress(Bitmap.CompressFormat.PNG, 10, fileos);
            } finally {
                fileos.close();
            }
            Uri uri = Uri.fromFile(new File(sketchFile
                    .getAbsolutePath()));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Paper Sketch Color Photo Create By : " + AppConfig.appName);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            Intent chooser = Intent.createChooser(shareIntent, "Share image");
            startActivity(chooser);
            Toast.makeText(PhotoMixerIMage.this, "Image Share",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name carries the current milliseconds, so each save makes a new file. The progress
     * dialog is shown and dismissed in the same main-thread call. If writing fails, the method
     * shows a toast and returns before the media scan, the ad and SavedActivity.
     */
    public void saveImage() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Saved Image.....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        captureLayout.setDrawingCacheEnabled(true);
        Bitmap picture = captureLayout.getDrawingCache();
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Photo Mixer");
        myDir.mkdirs();
        sketchFile = new File(myDir, "Sketch " + System.currentTimeMillis() + ".png");
        String imagePath = sketchFile.getPath();
        if (sketchFile.exists())
            sketchFile.delete();
        try {

            if (!sketchFile.exists()) {
                sketchFile.createNewFile();
            }
            FileOutputStream fileos = new FileOutputStream(sketchFile);
            try {
                picture.compress(Bitmap.CompressFormat.PNG, 10, fileos);
            } finally {
                fileos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(PhotoMixerIMage.this, "Save failed",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(PhotoMixerIMage.this, "Save Successfully",
                Toast.LENGTH_SHORT).show();
        // The scan broadcast asks the media scanner to index the new file so gallery apps can list
        // it.
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imagePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        progressDialog.dismiss();
        loadInterstitialAd();
        Intent iv = new Intent(activity, SavedActivity.class);
        iv.putExtra("URI", "file://" + imagePath);
        startActivity(iv);
    }

    /**
     * Takes the layer out of edit mode but keeps the reference, so setCurrentEditable and onSelect
     * can still switch it off later.
     */
    public void clearEditState() {
        if (currentEditable != null) {
            currentEditable.setInEdit(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Sticker selections are cleared before the copy, whether or not it succeeds.
                    deselectAllStickers();
                    try {
                        // The picked image is copied into tempPhotoFile so the crop screen can
                        // open it by path. If that fails, a toast says so and the crop screen is
                        // not opened.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
                        try {
                            copyStream(inputStream, fileOutputStream);
                        } finally {
                            fileOutputStream.close();
                            inputStream.close();
                        }
                        launchCropActivity();
                    } catch (Exception ex) {
                        Toast.makeText(PhotoMixerIMage.this, "Can't open this photo",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // The crop screen's output is read from the AppConfig static field, not from
                    // data.
                    Bitmap cbitmap = AppConfig.croppedBitmap;
                    if (stickerContainer.getVisibility() == View.GONE) {
                        stickerContainer.setVisibility(View.VISIBLE);
                    }
                    // The bitmap is set through the static PhotoItemView.imageView right after the
                    // item is constructed. This relies on that field referring to the new item's
                    // image at that moment.
                    final PhotoItemView rotoItem = new PhotoItemView(PhotoMixerIMage.this);
                    PhotoItemView.imageView.setImageBitmap(cbitmap);
                    stickerContainer.addView(rotoItem);
                    // The id is assigned after addView and takes the next nextViewId value.
                    rotoItem.setId(nextViewId++);
                    // A tap on a photo item takes every sticker and layer out of selection.
                    rotoItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deselectAllStickers();
                            clearEditState();
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent(getApplicationContext(), Dashbaord.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(mainIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSave:
                deselectAllStickers();
                clearEditState();
                saveImage();
                break;
            case R.id.llAddImage:
                deselectAllStickers();
                clearEditState();
                try {
                    // The check applies only from API 23. Before that, the picker opens straight
                    // away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // The request is made only when both permissions are missing, and on that
                        // tap the picker is not opened.
                        if (readPermission != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED) {
                            String[] permissions = new String[2];
                            permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                            permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            requestPermissions(permissions, 123);
                            // This break leaves the whole switch, so the picker is not opened on
                            // this tap.
                            break;
                        }
                    }
                    // Request code 1 brings the result to the copy-and-crop step in
                    // onActivityResult.
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    startActivityForResult(i, 1);
                } catch (Exception ex) {

                }
                break;
            case R.id.llText:
                clearEditState();
                deselectAllStickers();
                // Opens the text dialog with empty text, using the listener that later receives
                // the color and the finished text.
                TextDialog textDialog = new TextDialog(PhotoMixerIMage.this,
                        "",
                        this.textEditorListener
                );
                textDialog.show();
                break;
            case R.id.llFlip:
                clearEditState();
                // The cast requires the background drawable to be a BitmapDrawable. Only the
                // displayed image is flipped: AppConfig.currentBitmap keeps the user's photo, which
                // onCreate uses for the first photo item.
                Bitmap bitmap = ((BitmapDrawable) displayImage.getDrawable()).getBitmap();
                // Type 2 mirrors left to right. Each tap flips the image currently shown, so two
                // taps return the original orientation.
                Bitmap flipped = flipBitmap(bitmap, 2);
                displayImage.setImageBitmap(flipped);
                break;
            case R.id.llStickerButton:
                deselectAllStickers();
                // The sticker button loads and shows an interstitial on every tap, before its
                // panel toggles.
                loadInterstitialAd();
                clearEditState();
                hideAllViews(stickerLayout);
                if (stickerLayout.getVisibility() == View.VISIBLE) {
                    hideView(stickerLayout);
                } else {
                    showView(stickerLayout);
                }
                break;
            case R.id.llSketch:
                deselectAllStickers();
                hideAllViews(sketchLayout);
                // hideAllViews left the sketch panel alone, so its own visibility decides whether
                // this tap opens or closes it.
                if (sketchLayout.getVisibility() == View.VISIBLE) {
                    hideView(sketchLayout);
                } else {
                    showView(sketchLayout);
                }
                clearEditState();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sketch);
        activity = PhotoMixerIMage.this;
        // Typeface.createFromAsset throws a RuntimeException if the font asset cannot be read.
        typeface = Typeface.createFromAsset(activity.getAssets(), "font/RobotoLight.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        TextView txtTitle = ((TextView) toolbar.findViewById(R.id.txtTitle));
        txtTitle.setText("Photo Mixer");
        txtTitle.setTypeface(typeface);
        saveButton = (ImageView) toolbar.findViewById(R.id.imgSave);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addImageLayout = (LinearLayout) findViewById(R.id.llAddImage);
        addImageLayout.setOnClickListener(this);
        // A mounted external volume is preferred for the temporary copy of a picked photo.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(PhotoMixerIMage.this.getFilesDir(), "temp_photo.jpg");
        }
        sketchButton = (LinearLayout) findViewById(R.id.llSketch);
        sketchButton.setOnClickListener(this);
        stickerButton = (LinearLayout) findViewById(R.id.llStickerButton);
        stickerButton.setOnClickListener(this);
        contentRootView = (RelativeLayout) findViewById(R.id.mContentRootView);
        contentRootView.removeAllViews();
        textButton = (LinearLayout) findViewById(R.id.llText);
        textButton.setOnClickListener(this);
        flipButton = (LinearLayout) findViewById(R.id.llFlip);
        flipButton.setOnClickListener(this);
        sketchLayout = (LinearLayout) findViewById(R.id.llSketchLayout);
        magicBrushLayout = (LinearLayout) findViewById(R.id.llMagicBurchLayout);
        stickerLayout = (LinearLayout) findViewById(R.id.llStickerLayout);
        stickerRecycler = (RecyclerView) findViewById(R.id.recyclerViewSticker);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerRecycler.setLayoutManager(layoutManager);
        stickerRecycler.setItemAnimator(new DefaultItemAnimator());
        displayImage = (ImageView) findViewById(R.id.imgDisplay);
        // The default background is bg6, the first entry of backgroundResIds.
        displayImage.setImageResource(R.drawable.bg6);
        shareButton = (ImageView) findViewById(R.id.btnShare);
        flipVerticalButton = (ImageView) findViewById(R.id.btnFlipVer);
        captureLayout = (RelativeLayout) findViewById(R.id.l1);
        stickerContainer = (RelativeLayout) findViewById(R.id.photosortr123);
        backgroundRecycler = (RecyclerView) findViewById(R.id.recyclerViewBackground);
        LinearLayoutManager backgroundLayoutManager = new LinearLayoutManager(activity);
        backgroundLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        backgroundRecycler.setLayoutManager(backgroundLayoutManager);
        backgroundRecycler.setItemAnimator(new DefaultItemAnimator());
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(
                activity,
                backgroundResIds
        );
        backgroundRecycler.setAdapter(backgroundAdapter);
        // A background tap replaces the displayed image, which also discards any flip applied to
        // it.
        backgroundAdapter.setOnItemClickListener(new BackgroundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                displayImage.setImageResource(backgroundResIds[position]);
            }
        });
        baseBitmap = AppConfig.currentBitmap;
        if (stickerContainer.getVisibility() == View.GONE) {
            stickerContainer.setVisibility(View.VISIBLE);
        }
        final PhotoItemView photoItem = new PhotoItemView(PhotoMixerIMage.this);

        // Same static-field precondition as the cropped-photo case: PhotoItemView.imageView must
        // be the new item's image.
        PhotoItemView.imageView.setImageBitmap(AppConfig.currentBitmap);
        stickerContainer.addView(photoItem);
        photoItem.setId(nextViewId++);
        flipVerticalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 flips top to bottom, and the result replaces the displayed image.
                Bitmap bitmap = ((BitmapDrawable) displayImage.getDrawable()).getBitmap();
                // Type 1 flips top to bottom, on the displayed image only.
                Bitmap flipped = flipBitmap(bitmap, 1);
                displayImage.setImageBitmap(flipped);
            }
        });
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectAllStickers();
                clearEditState();
                shareImage();
            }
        });
        // A tap on empty space in the container clears every selection.
        stickerContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectAllStickers();
                clearEditState();
            }
        });
        // magic brush
        magicBrushHelper = BrushHelper.getInstance(activity);
        // The overlay draws with whichever brush resources setupBrushAdapter last gave it.
        brushOverlay = (OverlayBrushView) findViewById(R.id.magicburshOverlay);
        magicBrushButton = (LinearLayout) findViewById(R.id.llMagicBurshButton);
        magicBrushButton.setOnClickListener(magicBrushClickListener);
        brushDeleteButton = (LinearLayout) findViewById(R.id.layMagicBrushDelete);
        brushDeleteButton.setOnClickListener(magicBrushClickListener);
        brushUndoButton = (LinearLayout) findViewById(R.id.layMagicBrushUndo);
        brushUndoButton.setOnClickListener(magicBrushClickListener);
        brushDoneButton = (LinearLayout) findViewById(R.id.layMagicBrushDone);
        brushDoneButton.setOnClickListener(magicBrushClickListener);
        // recyclerview
        magicBrushRecycler = (RecyclerView) findViewById(R.id.recyclerViewMagicBursh);
        LinearLayoutManager brushLayoutManager = new LinearLayoutManager(activity);
        brushLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        magicBrushRecycler.setLayoutManager(brushLayoutManager);
        // This recycler gets its adapter only after the first magic-brush open finishes loading
        // thumbnails.
        magicBrushRecycler.setItemAnimator(new DefaultItemAnimator());
        // load sticker
        try {
            // Loading runs asynchronously; an exception thrown while starting it is ignored.
            loadStickerAssets();
        } catch (Exception ex) {

        }
    }
    /**
     * On API 16 and later, the view animates alpha to 1 over 100 ms and becomes VISIBLE only when
     * the animation ends. A GONE panel therefore appears after about 100 ms. Older versions show
     * it at once.
     */
    public void showView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(1.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.VISIBLE);
                }
            });
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Contract between TextDialog and this screen: showColorDialog asks for a color for the
     * current text and font, and addTextSticker delivers the final text, color string and font.
     * The color string must be accepted by Color.parseColor.
     */
    public static interface TextActions {
        public void showColorDialog(String text, String font);

        public void addTextSticker(String text, String color, String font, String fontname);
    }

}
