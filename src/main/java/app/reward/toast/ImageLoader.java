/*
 * Loads images into an ImageView with Glide through a lazily created singleton. loadCircle draws a
 * circle-cropped image, and loadImage draws a center-cropped one with the placeholder and error
 * drawables the caller passes. The cover methods chain down to loadImage: loadCover calls
 * loadCoverDefault with crossFade false, which calls loadCoverWithSize, then
 * loadImageWithPlaceholder, and finally loadImage. Along the way the default cover drawable is
 * filled in as both placeholder and error drawable. Errors thrown while building a request are
 * caught and printed.
 */
package app.reward.toast;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fracture.mercantile.odour.R;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class ImageLoader {
    public static volatile ImageLoader instance;

    /**
     * Unlike the other singletons here, this always takes the lock.
     */
    public static ImageLoader getInstance() {
        synchronized (ImageLoader.class) {
            if (instance == null) {
                instance = new ImageLoader();
            }
            return instance;
        }
    }


    public void loadCircle(Context context, ImageView imageView, Object data, int placeholder) {
        // A null context is allowed because the view's own context is used instead.
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        // The placeholder is always the default circle drawable; the placeholder argument is used
        // only as the error drawable. DATA disk caching keeps only the source data, so the circle
        // crop is applied again on each load.
        try {
            // 加载圆形图片
            Glide.with(context == null ? imageView.getContext() : context).load(data)
                    .placeholder(R.mipmap.ic_mhj_default_okjbb_circle).error(placeholder)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).centerCrop().transform(new CircleCrop())
                    .into(imageView);


        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void loadCircleDefault(ImageView imageView, Object data) {
        loadCircle(null, imageView, data, R.mipmap.ic_mhj_default_okjbb_circle);
    }



    public void loadImage(Context context, ImageView imageView, Object data,
                          int defaultImage, int errorImage, boolean crossFade) {
        if (imageView == null) {
            return;
        }
        // A null data returns without touching the view, so whatever image it showed before stays.
        if (data == null) {
            return;
        }

        // Used only in the branch where crossFade is false.
        com.bumptech.glide.request.BaseRequestOptions options = com.bumptech.glide.request.RequestOptions.centerCropTransform();
        options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).centerCrop().skipMemoryCache(true)
                .placeholder(defaultImage).error(errorImage);
        try {
            // When crossFade is true the request turns animation off with dontAnimate. Both
            // branches cache all variants on disk and skip the memory cache.
            if (crossFade) {
                Glide.with(context == null ? imageView.getContext() : context)
                        .load(data).centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .dontAnimate().skipMemoryCache(true).placeholder(defaultImage).error(errorImage)
                        .into(imageView);
            } else {
                Glide.with(context == null ? imageView.getContext() : context).load(data).apply(options).into(imageView);
            }


        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    public void loadImageWithPlaceholder(Context context, ImageView imageView, Object data, int errorImage, boolean crossFade) {
        loadImage(context, imageView, data, R.mipmap.ic_vty_default_xquyig_cover, errorImage, crossFade);
    }


    public void loadCover(ImageView imageView, Object data) {
        loadCoverDefault(imageView, data, false);
    }



    public void loadCoverWithSize(ImageView imageView, Object data, int errorImage, boolean crossFade) {
        loadImageWithPlaceholder(null, imageView, data, errorImage, crossFade);
    }



    public void loadCoverDefault(ImageView imageView, Object data, boolean crossFade) {
        loadCoverWithSize(imageView, data, R.mipmap.ic_vty_default_xquyig_cover, crossFade);
    }

}
