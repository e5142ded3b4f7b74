/*
 * Collects one image request's source, decode kind, RequestOptions, fade flag and listener, and
 * builds the Glide request only when into or downloadOnly is called, through request(). Glide's
 * callbacks come back in two layers. GlideListener forwards success and failure to the
 * MRequestListener and remembers the last error. SimpleTargetAdapter and ViewTargetAdapter pass
 * lifecycle and result calls on to the MTarget, reading that error and wrapping results with
 * convert and transitions with animation. Each into builds a fresh Glide request from the saved
 * settings.
 */
package com.branoro.base.image.mimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.branoro.base.image.mimage.animation.MAnimation;
import com.branoro.base.image.mimage.drawable.MDrawable;
import com.branoro.base.image.mimage.request.MRequestListener;
import com.branoro.base.image.mimage.targets.MFileTarget;
import com.branoro.base.image.mimage.targets.MImageViewTarget;
import com.branoro.base.image.mimage.targets.MSimpleTarget;
import com.branoro.base.image.mimage.targets.MTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.concurrent.Future;

/**
 * One image request, set up in the Glide 3 order (load(..) first, then asBitmap()/asGif() and the
 * options) and handed to Glide when it goes into a view or target. Drawable requests (the default
 * and asGif()) deliver an MDrawable and fade in unless dontAnimate(); asBitmap() delivers the
 * Bitmap.
 *
 * @param <T> what the request delivers: MDrawable or Bitmap
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MRequestBuilder<T> {

    // Picks Glide's decode path in request(). Downloads ignore it.
    private enum Kind { DRAWABLE, BITMAP, GIF }

    private final Context context;
    private final Object model;
    private Kind kind = Kind.DRAWABLE;
    // Each option call keeps the returned options. They reach Glide only for display requests,
    // never for downloadOnly.
    private RequestOptions options = new RequestOptions();
    // The cross-fade is added only when this is true and the kind is not BITMAP.
    private boolean animate = true;
    private MRequestListener<T> listener;

    MRequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    // Returns this same object under a new type, since T is only a compile-time label. Call it
    // before listener() so the listener's type matches what convert delivers.
    public MRequestBuilder<Bitmap> asBitmap() {
        kind = Kind.BITMAP;
        return (MRequestBuilder<Bitmap>) this;
    }

    public MRequestBuilder<MDrawable> asGif() {
        kind = Kind.GIF;
        return (MRequestBuilder<MDrawable>) this;
    }

    public MRequestBuilder<T> placeholder(int resourceId) {
        options = options.placeholder(resourceId);
        return this;
    }

    public MRequestBuilder<T> placeholder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    public MRequestBuilder<T> error(int resourceId) {
        options = options.error(resourceId);
        return this;
    }

    public MRequestBuilder<T> error(Drawable drawable) {
        options = options.error(drawable);
        return this;
    }

    public MRequestBuilder<T> centerCrop() {
        options = options.centerCrop();
        return this;
    }

    public MRequestBuilder<T> fitCenter() {
        options = options.fitCenter();
        return this;
    }

    /** Decodes no larger than the target size, keeping the proportions. */
    public MRequestBuilder<T> atMost() {
        options = options.downsample(DownsampleStrategy.AT_MOST);
        return this;
    }

    /** No fade-in. */
    public MRequestBuilder<T> dontAnimate() {
        animate = false;
        return this;
    }

    public MRequestBuilder<T> diskCacheStrategy(MDiskCacheStrategy strategy) {
        options = options.diskCacheStrategy(strategy.getStrategy());
        return this;
    }

    public MRequestBuilder<T> listener(MRequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /** Loads into the view, at its size and with its scale type. */
    public void into(ImageView view) {
        // The listener gets a null target here, since Glide drives the ImageView itself.
        GlideListener glideListener = new GlideListener(null);
        request(false).listener(glideListener).into(view);
    }

    public <Y extends MTarget<? super T>> Y into(Y target) {
        GlideListener glideListener = new GlideListener((MTarget) target);
        RequestBuilder builder = request(false).listener(glideListener);
        // View targets go through a CustomViewTarget so Glide measures the view for the size.
        // Other targets use the MSimpleTarget size or the original size.
        if (target instanceof MImageViewTarget) {
            builder.into(new ViewTargetAdapter(((MImageViewTarget) target).getView(), target, glideListener));
        } else {
            builder.into(new SimpleTargetAdapter(target, glideListener));
        }
        return target;
    }

    /** Downloads the original file into the cache; the target gets the cached file. */
    public <Y extends MFileTarget> Y downloadOnly(Y target) {
        GlideListener glideListener = new GlideListener(null);
        // No options or fade apply here. The file comes back through the same adapter as other
        // targets.
        request(true).listener(glideListener).into(new SimpleTargetAdapter(target, glideListener));
        return target;
    }

    /** Downloads the original file into the cache; get() blocks until it is there (not on the main thread). */
    public Future<File> downloadOnly(int width, int height) {
        // Glide's submit returns a FutureTarget, which is the Future handed back here.
        return (Future<File>) request(true).submit(width, height);
    }

    private RequestBuilder request(boolean download) {
        RequestManager manager = Glide.with(context);
        RequestBuilder builder;
        if (download) {
            // downloadOnly yields the cached source File, which is why kind is not consulted.
            builder = manager.downloadOnly();
        } else if (kind == Kind.BITMAP) {
            builder = manager.asBitmap();
        } else if (kind == Kind.GIF) {
            builder = manager.asGif();
        } else {
            builder = manager.asDrawable();
        }
        // byte[] and Integer go to their typed load overloads, so Glide treats them as raw data
        // and resource ids. Anything else takes load(Object).
        if (model instanceof byte[]) {
            builder = builder.load((byte[]) model);
        } else if (model instanceof Integer) {
            builder = builder.load((Integer) model);
        } else {
            builder = builder.load(model);
        }
        if (!download) {
            builder = builder.apply(options);
            // The cross-fade is a drawable transition, so it is left off bitmap requests. GIF
            // requests get it.
            if (animate && kind != Kind.BITMAP) {
                builder = builder.transition(DrawableTransitionOptions.withCrossFade());
            }
        }
        return builder;
    }

    // Wraps any drawable that is not already an MDrawable, so drawable and GIF requests deliver
    // the MDrawable their T promises. Bitmaps and files pass through unchanged.
    private Object convert(Object resource) {
        if (kind != Kind.BITMAP && resource instanceof Drawable && !(resource instanceof MDrawable)) {
            return new MDrawable((Drawable) resource);
        }
        return resource;
    }

    // Turns Glide's transition into an MAnimation that runs it on whichever view the target
    // supplies, reading and setting that view's drawable. Null means there is nothing to animate.
    private static MAnimation animation(final Transition transition) {
        if (transition == null) {
            return null;
        }
        return (current, view) -> transition.transition(current, new Transition.ViewAdapter() {
            @Override
            public View getView() {
                return view;
            }

            @Override
            public Drawable getCurrentDrawable() {
                return view.getDrawable();
            }

            @Override
            public void setDrawable(Drawable drawable) {
                view.setImageDrawable(drawable);
            }
        });
    }

    /** Hands Glide's outcome to the MRequestListener and keeps the error for the target. */
    private final class GlideListener implements RequestListener {
        /**
         * Null for into(ImageView) and downloadOnly, so listeners there receive no target.
         */
        private final MTarget<T> target;
        /**
         * Glide calls this listener before the target, so the error is stored here first and the
         * adapters' onLoadFailed can pass it on.
         */
        private Exception lastError;

        GlideListener(MTarget<T> target) {
            this.target = target;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target t, boolean isFirstResource) {
            lastError = e;
            // Returning true marks the failure as handled, and Glide then skips the target's
            // onLoadFailed. With no listener, Glide goes on as usual. A null model is reported as
            // the text null.
            return listener != null && listener.onException(e, String.valueOf(model), target, isFirstResource);
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target t, DataSource dataSource, boolean isFirstResource) {
            // Returning true here likewise skips the target's onResourceReady. The fourth argument
            // tells whether the image came straight from the memory cache.
            return listener != null && listener.onResourceReady((T) convert(resource), String.valueOf(model), target,
                    dataSource == DataSource.MEMORY_CACHE, isFirstResource);
        }
    }

    private final class SimpleTargetAdapter extends CustomTarget {
        private final MTarget target;
        private final GlideListener glideListener;

        SimpleTargetAdapter(MTarget target, GlideListener glideListener) {
            // An MSimpleTarget supplies its own width and height. Any other target loads at the
            // original size.
            super(target instanceof MSimpleTarget ? ((MSimpleTarget) target).getWidth() : Target.SIZE_ORIGINAL,
                    target instanceof MSimpleTarget ? ((MSimpleTarget) target).getHeight() : Target.SIZE_ORIGINAL);
            this.target = target;
            this.glideListener = glideListener;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            target.onLoadStarted(placeholder);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            target.onLoadFailed(glideListener.lastError, errorDrawable);
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            target.onResourceReady(convert(resource), animation(transition));
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            target.onLoadCleared(placeholder);
        }

        /**
         * Lifecycle calls from Glide's request manager are forwarded unchanged.
         */
        @Override
        public void onStart() {
            target.onStart();
        }

        @Override
        public void onStop() {
            target.onStop();
        }

        @Override
        public void onDestroy() {
            target.onDestroy();
        }
    }

    // Maps Glide's view-target hooks onto the same MTarget calls as SimpleTargetAdapter: loading
    // goes to onLoadStarted and cleared goes to onLoadCleared.
    private final class ViewTargetAdapter extends CustomViewTarget<ImageView, Object> {
        private final MTarget target;
        private final GlideListener glideListener;

        ViewTargetAdapter(ImageView view, MTarget target, GlideListener glideListener) {
            super(view);
            this.target = target;
            this.glideListener = glideListener;
        }

        @Override
        protected void onResourceLoading(Drawable placeholder) {
            target.onLoadStarted(placeholder);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            target.onLoadFailed(glideListener.lastError, errorDrawable);
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            target.onResourceReady(convert(resource), animation(transition));
        }

        @Override
        protected void onResourceCleared(Drawable placeholder) {
            target.onLoadCleared(placeholder);
        }

        @Override
        public void onStart() {
            target.onStart();
        }

        @Override
        public void onStop() {
            target.onStop();
        }

        @Override
        public void onDestroy() {
            target.onDestroy();
        }
    }
}
