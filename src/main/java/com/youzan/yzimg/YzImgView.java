/*
 * Image view built on Fresco's DraweeView that turns either XML attributes or a ready YzImgConfig
 * into a config and hands it to a FrescoController, which then receives every load, resize and
 * release call. XML inflation reads the custom styleable attributes, then layout width, height and
 * scale, derives a missing dimension from the aspect ratio, and finally attaches the config. The
 * controller field is the shared state: it is created lazily in applyConfig and can be swapped
 * through setImageController.
 */
package com.youzan.yzimg;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.youzan.yzimg.impls.FrescoController;
import com.youzan.yzimg.impls.FrescoLoaderManager;
import com.youzan.yzimg.interfaces.ImageController;
import com.youzan.yzimg.interfaces.RoundImageController;

/**
 * 封装的通用图片加载类
 */
public class YzImgView extends DraweeView<GenericDraweeHierarchy> implements RoundImageController {

    // layout可设置属性
    private static final int[] layoutAttrs = new int[]{
            android.R.attr.layout_width,
            android.R.attr.layout_height,
            android.R.attr.layout_scale
    };

    /**
     * Stays null until applyConfig runs; in the layout editor init returns early, so it is never
     * created there.
     */
    private FrescoController imageController;

    // layout可调节属性
    private int height = 0;
    /**
     * Layout size in pixels from android:layout_width and layout_height; zero means unknown and
     * lets applyAspectRatio fill it in.
     */
    private int width = 0;
    /**
     * Width-to-height ratio from yzimg_aspectRatio; only values above zero are used.
     */
    private float aspectRatio = 0;

    /**
     * Programmatic path: applies the given config directly, so neither the edit-mode shortcut nor
     * the initialization check in init runs.
     */
    public YzImgView(Context context, YzImgConfig ctrl) {
        super(context);
        applyConfig(ctrl);
    }

    public YzImgView(Context context) {
        super(context);
        init(context, null);
    }

    public YzImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public YzImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YzImgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            setBackgroundColor(Color.GRAY);
            return;
        }
        // Inflating before FrescoLoaderManager is set up fails here rather than at the first load.
        if (!FrescoLoaderManager.initialized) {
            throw new IllegalStateException("YzImg was not initialized!");
        }
        parseAttributes(context, attrs);
    }

    @Nullable
    private static Drawable loadDrawable(Context ctx, int drawableId) {
        Drawable d = null;
        // A zero id means no resource was given; that case and an id that cannot be resolved both
        // yield null, so callers must accept a missing drawable.
        if (drawableId != 0) {
            try {
                d = ctx.getResources().getDrawable(drawableId);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return d;
    }

    /**
     * 从xml 属性值初始化YzImgConfig
     *
     * @param context context
     * @param attrs attrs
     */
    private void parseAttributes(Context context, @Nullable AttributeSet attrs) {

        // Starts from YzImgConfig defaults; with null attrs, as in the single-argument
        // constructor, those defaults are attached unchanged.
        YzImgConfig imageConfig = new YzImgConfig();
        if (attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YzImgView);
            try {

                // getIndexCount covers only attributes actually set, so each branch overrides a
                // default only when the XML supplies that attribute.
                final int attrCount = typedArray.getIndexCount();

                for (int i = 0; i < attrCount; ++i) {
                    final int attr = typedArray.getIndex(i);

                    if (attr == R.styleable.YzImgView_yzimg_isGif) {
                        imageConfig.autoPlay = typedArray.getBoolean(attr, imageConfig.autoPlay);

                    } else if (attr == R.styleable.YzImgView_yzimg_autoRotate) {
                        imageConfig.autoRotate = typedArray.getBoolean(attr, imageConfig.autoRotate);

                    } else if (attr == R.styleable.YzImgView_yzimg_tapToRetry) {
                        imageConfig.tapToRetry = typedArray.getBoolean(attr, imageConfig.tapToRetry);

                    } else if (attr == R.styleable.YzImgView_yzimg_asCircle) {
                        imageConfig.circle = typedArray.getBoolean(attr, imageConfig.circle);

                    } else if (attr == R.styleable.YzImgView_yzimg_fadeDuration) {
                        imageConfig.fadeDuration = typedArray.getInteger(attr, imageConfig.fadeDuration);

                    } else if (attr == R.styleable.YzImgView_yzimg_roundedCornerRadius) {
                        // One radius drives all four corners; for example 8dp at density 2 gives
                        // 16 pixels on each corner.
                        int conerRadius = typedArray.getDimensionPixelOffset(attr, 0);
                        imageConfig.topLeftRadius = conerRadius;
                        imageConfig.topRightRadius = conerRadius;
                        imageConfig.bottomRightRadius = conerRadius;
                        imageConfig.bottomLeftRadius = conerRadius;

                    } else if (attr == R.styleable.YzImgView_yzimg_imageScaleType) {
                        imageConfig.scaleType = com.youzan.yzimg.consts.ScaleType.getIntOrDefault(typedArray, attr, imageConfig.scaleType);

                    } else if (attr == R.styleable.YzImgView_yzimg_placeholderDrawable) {
                        int placeholderId = typedArray.getResourceId(attr, 0);
                        imageConfig.placeholder = loadDrawable(getContext(), placeholderId);

                    } else if (attr == R.styleable.YzImgView_yzimg_retryDrawable) {
                        int retryId = typedArray.getResourceId(attr, 0);
                        imageConfig.retryImage = loadDrawable(getContext(), retryId);

                    } else if (attr == R.styleable.YzImgView_yzimg_failureDrawable) {
                        int failureId = typedArray.getResourceId(attr, 0);
                        // The failure drawable goes into foregroundImage, the same field
                        // yzimg_defaultDrawable writes, so whichever of the two is handled later
                        // wins.
                        imageConfig.foregroundImage = loadDrawable(getContext(), failureId);

                    } else if (attr == R.styleable.YzImgView_yzimg_backgroundDrawable) {
                        imageConfig.backgroundRes = typedArray.getResourceId(attr, 0);

                    } else if (attr == R.styleable.YzImgView_yzimg_overlayDrawable) {
                        int overlayId = typedArray.getResourceId(attr, 0);
                        // Replaces rather than appends: the overlay list holds just this one id.
                        imageConfig.overlays = new int[]{overlayId};

                    } else if (attr == R.styleable.YzImgView_yzimg_pressedDrawable) {
                        final int pressId = typedArray.getResourceId(attr, 0);
                        imageConfig.overlayImage = loadDrawable(getContext(), pressId);

                    } else if (attr == R.styleable.YzImgView_yzimg_imageDrawable) {
                        imageConfig.imageResId = typedArray.getResourceId(attr, imageConfig.imageResId);

                    } else if (attr == R.styleable.YzImgView_yzimg_roundedBorderColor) {
                        imageConfig.borderColor = typedArray.getColor(attr, Color.WHITE);

                    } else if (attr == R.styleable.YzImgView_yzimg_roundedBorderWidth) {
                        imageConfig.borderWidth = typedArray.getDimensionPixelOffset(attr, 0);

                    } else if (attr == R.styleable.YzImgView_yzimg_roundedPadding) {
                        imageConfig.roundedPadding = typedArray.getDimensionPixelOffset(attr, 0);

                    } else if (attr == R.styleable.YzImgView_yzimg_autoResize) {
                        imageConfig.autoResize = typedArray.getBoolean(attr, imageConfig.autoResize);

                    } else if (attr == R.styleable.YzImgView_yzimg_progressiveLoad) {
                        imageConfig.progressive = typedArray.getBoolean(attr, imageConfig.progressive);

                    } else if (attr == R.styleable.YzImgView_yzimg_defaultDrawable) {
                        final int ddId = typedArray.getResourceId(attr, 0);
                        Drawable dd = loadDrawable(getContext(), ddId);
                        // Placeholder and failure image are filled only when the resource loads,
                        // yet both scale types are set to 6 in every case.
                        if (dd != null) {
                            imageConfig.foregroundImage = imageConfig.placeholder = dd; //使用默认错误显示图片
                        }
                        imageConfig.placeholderScaleType = 6;
                        imageConfig.foregroundScaleType = 6;
                    } else if (attr == R.styleable.YzImgView_yzimg_aspectRatio) {
                        // Falls back to the view's current ratio when the value is missing; the
                        // ratio is stored for applyAspectRatio and also passed to DraweeView.
                        this.aspectRatio = typedArray.getFloat(attr, getAspectRatio());
                        setAspectRatio(aspectRatio);

                    }
                }

                // read attrs like: android:layout_width
                TypedArray a = context.obtainStyledAttributes(attrs, layoutAttrs);
                try {
                    // Reads by position in layoutAttrs (0 width, 1 height, 2 layout_scale), so
                    // reordering that array breaks these reads; if one read throws, the catch
                    // skips the rest and keeps earlier values.
                    width = a.getDimensionPixelOffset(0, width);  //通过像素
                    height = a.getDimensionPixelOffset(1, height);
                    int scale = a.getInt(2, -1);
                    // -1 marks a missing layout_scale; any other value overrides the scaleType
                    // parsed from the custom attribute.
                    if (scale != -1) {
                        imageConfig.scaleType = com.youzan.yzimg.consts.ScaleType.toInternalScaleIndex(scale);
                    }
                } catch (Exception ignored) {
                }
                a.recycle();

                // Must run after width and height are read, since it fills whichever one is zero.
                applyAspectRatio();

                // Uses the sizes after ratio adjustment, e.g. height 200 with ratio 1.5 gives
                // target 300 by 200; either may still be zero.
                if (imageConfig.autoResize) {
                    imageConfig.targetHeight = height;
                    imageConfig.targetWidth = width;
                }

            } catch (Exception e) {
                // Errors are only printed; applyConfig below still runs with whatever the config
                // had gathered.
                e.printStackTrace();
            } finally {
                typedArray.recycle();
            }

        }
        applyConfig(imageConfig);
    }

    private void applyAspectRatio() {
        // Derives only a missing dimension: ratio 1.5 with height 200 and width 0 gives width 300,
        // and width 300 with height 0 gives height 200, truncated to int; if both or neither are
        // set, nothing changes.
        if (aspectRatio > 0) {
            if (height > 0 && width == 0) {
                width = (int) (aspectRatio * height);
            }
            if (height == 0 && width > 0) {
                height = (int) (width / aspectRatio);
            }
        }
    }

    public ImageController setResize(int width, int height) {
        imageController.setTargetSize(width, height);
        return this;
    }

    public ImageController setPlaceholder(Drawable placeholderDrawable) {
        imageController.setLoadingImage(placeholderDrawable);
        return this;
    }

    public void loadResource(@DrawableRes int resId) {
        imageController.load(resId);
    }

    public void loadUri(Uri uri) {
        imageController.load(uri);
    }

    /**
     * 按照此图片的配置信息请求显示图片资源
     */
    protected void applyConfig(YzImgConfig config) {
        // Reuses a controller already installed, then attaches this view with the config; the load
        // methods below depend on this having run.
        imageController = getOrCreateImageController();
        imageController.attach(this, config);
    }

    @Override
    public void loadUrl(String url) {
        imageController.loadUrl(url);
    }

    @Override
    public void loadUrlWithListener(String url, Listener l) {
        imageController.loadUrlWithListener(url, l);
    }

    @Override
    public void release() {
        imageController.release();
    }

    @Override
    @Deprecated
    public final DraweeController getController() {
        // Final, so subclasses cannot change it; it only returns the superclass Drawee controller.
        return super.getController();
    }

    public YzImgConfig getImageConfig() {
        // Reads the config through the controller; the view keeps no config field of its own.
        return imageController.getConfig();
    }

    public FrescoController getOrCreateImageController() {
        // Lazy creation keeps a controller installed through setImageController before
        // applyConfig.
        if (imageController == null) {
            imageController = new FrescoController();
        }
        return imageController;
    }

    @Override
    @Deprecated
    public ImageView.ScaleType getScaleType() {
        return super.getScaleType();
    }

    @Override
    @Deprecated
    public final void setController(@Nullable DraweeController draweeController) {
        super.setController(draweeController);
    }

    public void setImageController(FrescoController imageController) {
        // Replacing the controller does not attach it to this view; later calls go to the new
        // controller as it is.
        this.imageController = imageController;
    }

    @Override
    @Deprecated
    public void setImageResource(int resId) {
        loadResource(resId);
    }

    @Override
    @Deprecated
    public void setImageURI(Uri uri) {
        loadUri(uri);
    }

    @Override
    @Deprecated
    public void setScaleType(ImageView.ScaleType scaleType) {
        // The null check covers calls made before a controller exists, such as during superclass
        // construction; the enum ordinal is mapped to the internal scale index.
        super.setScaleType(scaleType);
        if (imageController != null) {
            imageController.setScaleType(com.youzan.yzimg.consts.ScaleType.toInternalScaleIndex(scaleType.ordinal()));
        }
    }

}
