package com.dralavo.shareimageview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavo.shareimageview.tools.ToolItem;

import java.util.List;

/**
 * The editor screen: the quote and its reference line over a background picture, a strip of
 * backgrounds, an item to pick a picture from the gallery, one to crop it again, and a share
 * button. The background is either a tool image or the cropped gallery picture.
 */
public class ImageEditor {
    public interface Listener {
        void onShare(String title, String text);

        void onPermissionNeeded();

        /** The screen is bound and shown. */
        void onDone();

        void onCropRequested();
    }

    private static final String KEY_TOOL = "imageEditor.toolId";
    private static final String KEY_GALLERY = "imageEditor.galleryPath";
    private static final String KEY_TITLE = "imageEditor.title";
    private static final String KEY_TEXT = "imageEditor.text";
    private static final int HIGHLIGHT = 0x99FFFFFF;

    private final Activity activity;
    private final List<ToolItem> tools;
    private final Listener listener;
    private final View rootView;

    private String title;
    private String text;
    private int toolId;
    /** The gallery picture shown as background, or null when a tool image is shown. */
    private String galleryPath;
    private Bitmap galleryBitmap;

    private View picture;
    private ImageView background;
    private TextView quoteView;
    private TextView authorView;
    private LinearLayout toolList;
    private ImageButton galleryButton;
    private ImageButton cropButton;

    private final View.OnClickListener toolClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toolId = ((ToolItem) v.getTag()).getId();
            showGallery(null);
        }
    };

    /**
     * Inflates layoutResId as the activity's content. The layout needs the ids editor_picture
     * (inside a parent it is centred in), editor_background, editor_quote, editor_author,
     * editor_tool_list, editor_gallery, editor_crop and editor_share.
     */
    public ImageEditor(Activity activity, String headerText, String shareTitle, List<ToolItem> tools,
                       int layoutResId, Bundle savedInstanceState, Listener listener) {
        this.activity = activity;
        this.text = headerText;
        this.title = shareTitle;
        this.tools = tools;
        this.listener = listener;
        toolId = tools.isEmpty() ? 0 : tools.get(0).getId();
        restoreState(savedInstanceState);
        rootView = activity.getLayoutInflater().inflate(layoutResId, null);
        activity.setContentView(rootView);
    }

    /** Binds the screen, then reports onDone. */
    public void start() {
        bind(rootView);
        listener.onDone();
    }

    public View getRootView() {
        return rootView;
    }

    /** Looks up the editor views in root and shows the current texts and background. */
    public void bind(View root) {
        picture = root.findViewById(R.id.editor_picture);
        background = (ImageView) root.findViewById(R.id.editor_background);
        quoteView = (TextView) root.findViewById(R.id.editor_quote);
        authorView = (TextView) root.findViewById(R.id.editor_author);
        toolList = (LinearLayout) root.findViewById(R.id.editor_tool_list);
        galleryButton = (ImageButton) root.findViewById(R.id.editor_gallery);
        cropButton = (ImageButton) root.findViewById(R.id.editor_crop);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPermissionNeeded();
            }
        });
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCropRequested();
            }
        });
        root.findViewById(R.id.editor_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare(title, text);
            }
        });

        // Tool buttons get the size the layout gives the gallery button.
        ViewGroup.LayoutParams size = galleryButton.getLayoutParams();
        int padding = galleryButton.getPaddingTop();
        toolList.removeAllViews();
        for (ToolItem item : tools) {
            ImageButton button = new ImageButton(activity);
            button.setImageResource(item.getIcon());
            button.setScaleType(ImageView.ScaleType.FIT_CENTER);
            button.setPadding(padding, padding, padding, padding);
            button.setTag(item);
            button.setOnClickListener(toolClick);
            toolList.addView(button, new LinearLayout.LayoutParams(size.width, size.height));
        }

        showTexts();
        applyBackground();
        makePictureSquare();
    }

    /** Drops a pending gallery pick: the current background stays. */
    public void cancelPick() {
        applyBackground();
    }

    /** Shows the picture at path as background. */
    public void setGalleryBitmapPath(String path) {
        showGallery(path);
    }

    public void setFields(String title, String text) {
        this.title = title;
        this.text = text;
        showTexts();
    }

    /** Forgets the loaded gallery picture, so the next bind reads it again from its file. */
    public void reset() {
        if (background != null) {
            background.setImageDrawable(null);
        }
        if (galleryBitmap != null) {
            galleryBitmap.recycle();
            galleryBitmap = null;
        }
    }

    /** Frees the bitmaps; the editor is not used afterwards. */
    public void release() {
        reset();
    }

    public void saveState(Bundle outState) {
        outState.putInt(KEY_TOOL, toolId);
        outState.putString(KEY_GALLERY, galleryPath);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_TEXT, text);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        toolId = savedInstanceState.getInt(KEY_TOOL, toolId);
        title = savedInstanceState.getString(KEY_TITLE, title);
        text = savedInstanceState.getString(KEY_TEXT, text);
        showTexts();
        showGallery(savedInstanceState.getString(KEY_GALLERY));
    }

    /** Renders the picture area, background and texts, to a new bitmap. */
    public Bitmap getBitmap() {
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (width <= 0 || height <= 0) {
            width = ImageFiles.getCropSize(activity);
            height = width;
        }
        // The texts may have changed since the last layout pass.
        picture.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        picture.layout(picture.getLeft(), picture.getTop(), picture.getLeft() + width, picture.getTop() + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void showTexts() {
        if (quoteView != null) {
            quoteView.setText(text);
            authorView.setText(title);
        }
    }

    /** Shows the gallery picture at path, or the selected tool image when path is null. */
    private void showGallery(String path) {
        Bitmap old = galleryBitmap;
        galleryBitmap = null;
        galleryPath = path;
        applyBackground();
        if (old != null && old != galleryBitmap) {
            old.recycle();
        }
    }

    private void applyBackground() {
        if (background == null) {
            return;
        }
        if (galleryPath != null && galleryBitmap == null) {
            galleryBitmap = BitmapFactory.decodeFile(galleryPath);
            if (galleryBitmap == null) {
                galleryPath = null;
            }
        }
        if (galleryBitmap != null) {
            background.setImageBitmap(galleryBitmap);
        } else {
            ToolItem item = findTool(toolId);
            if (item != null) {
                background.setImageResource(item.getImage());
            } else {
                background.setImageDrawable(null);
            }
        }
        cropButton.setVisibility(galleryBitmap != null ? View.VISIBLE : View.GONE);

        galleryButton.setBackgroundColor(galleryBitmap != null ? HIGHLIGHT : Color.TRANSPARENT);
        for (int i = 0; i < toolList.getChildCount(); i++) {
            View button = toolList.getChildAt(i);
            boolean selected = galleryBitmap == null && ((ToolItem) button.getTag()).getId() == toolId;
            button.setBackgroundColor(selected ? HIGHLIGHT : Color.TRANSPARENT);
        }
    }

    private ToolItem findTool(int id) {
        for (ToolItem item : tools) {
            if (item.getId() == id) {
                return item;
            }
        }
        return tools.isEmpty() ? null : tools.get(0);
    }

    /** Once laid out, the picture becomes the largest square its parent holds. */
    private void makePictureSquare() {
        final View frame = (View) picture.getParent();
        frame.post(new Runnable() {
            @Override
            public void run() {
                int side = Math.min(frame.getWidth(), frame.getHeight());
                ViewGroup.LayoutParams params = picture.getLayoutParams();
                if (side > 0 && (params.width != side || params.height != side)) {
                    params.width = side;
                    params.height = side;
                    picture.setLayoutParams(params);
                }
            }
        });
    }
}
