package com.alibaba.weex.commons.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rentara.weex.WeexDOFLog;
import com.branoro.base.image.MImageLoader;
import com.branoro.base.image.mimage.animation.MAnimation;
import com.branoro.base.image.mimage.request.MSBRequestListener;
import com.branoro.base.image.mimage.targets.MBitmapSimpleTarget;
import com.branoro.base.image.mimage.targets.MTarget;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IDrawableLoader;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class GlideImageAdapter implements IWXImgLoaderAdapter, IDrawableLoader.DrawableTarget {
  /**
   * Heap ceiling the device must exceed (128 MiB, read from maxMemory) before a GIF plays
   * animated; it is checked together with IS_GIF_ENOUGH_MEMORY.
   */
  public static final long IS_GIF_DEVICE_MEMORY_LIMIT = 128 * 1024 * 1024;// 128m
  /**
   * Head-room of 20 MiB that must remain between the heap ceiling and the heap already allocated
   * for a GIF to play animated.
   */
  public static final long IS_GIF_ENOUGH_MEMORY = 20 * 1024 * 1024;//20m

  public GlideImageAdapter() {
  }

  @Override
  public void setImage(final String url, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {
    WeexDOFLog.i("weex_log", "WeexUriAdapter GlideImageAdapter url is ->" + url);
    WXSDKManager.getInstance().postOnUiThread(new Runnable() {
      @Override
      public void run() {

        // Each early exit leaves the view as it was, except an empty url, which clears it.
        if (view != null && view.getLayoutParams() != null) {
        } else {
          WeexDOFLog.i("weex_log", "WeexUriAdapter GlideImageAdapter view is null");
          return;
        }
        if (TextUtils.isEmpty(url)) {
          WeexDOFLog.i("weex_log", "WeexUriAdapter GlideImageAdapter url is null");
          view.setImageBitmap(null);
          return;
        }
        // Layout widths MATCH_PARENT (-1) and WRAP_CONTENT (-2) also land here, so only views with
        // a fixed pixel width get an image.
        if (view.getLayoutParams().width <= 0) {
          WeexDOFLog.i("weex_log", "WeexUriAdapter GlideImageAdapter view width <=0");
          return;
        }
        String newURL = url;
        if (newURL.startsWith("//")) {
          newURL = "https:" + url;
        }
        // The flags read the original url, so ".gif" anywhere in it, even in a query string,
        // counts as a GIF.
        boolean isGif = url.toLowerCase().contains(".gif");
        boolean isLocalImg = url.startsWith("file://") || url.contains("/MideaHome/");
        boolean isBase64Img = url.startsWith("data:image");
        if (isGif) {
          long allocatedMemory = Runtime.getRuntime().totalMemory();
          long maxHeapMemory = Runtime.getRuntime().maxMemory();
          // Only heap not yet allocated counts, and free space inside the allocated heap is
          // ignored. Example: a 256 MiB maximum with 200 MiB allocated leaves 56 MiB, which passes
          // both limits, so the GIF animates.
          long leftMemory = maxHeapMemory - allocatedMemory;
          // 内存充足时才以gif方式展示

          if (maxHeapMemory > IS_GIF_DEVICE_MEMORY_LIMIT && leftMemory > IS_GIF_ENOUGH_MEMORY) {
            if (isLocalImg) {
              // 本地图片
              if (newURL.startsWith("file://local")) {
                newURL = newURL.substring(12);
              }
              // 去除 "/./"匹配重复
              newURL = newURL.replace("/./", "/");
              // 去除路径中的".."字符,避免glide将url映射到非法路径的文件
              while (newURL.matches(".*" + "((/([^/]*[^.^/]{1,}|[^.^/]{1,}[^/]*|[^/]*[^.^/]{1,}[^/]*)/\\.\\./)|(/\\./))" + ".*")) {
                newURL = newURL.replaceAll("((/([^/]*[^.^/]{1,}|[^.^/]{1,}[^/]*|[^/]*[^.^/]{1,}[^/]*)/\\.\\./)|(/\\./))", "/");
              }
              MImageLoader.with(WXEnvironment.getApplication()).load(newURL).asGif().into(view);
            } else {
              final String gifUrl = newURL;
              // 网络图片先用Picasso 加载一张，成功后再以gif方式加载
              Picasso.with(WXEnvironment.getApplication()).load(newURL).into(view, new Callback() {
                @Override
                public void onSuccess() {
                  if (strategy.getImageListener() != null) {
                    strategy.getImageListener().onImageFinish(url, view, true, null);
                  }
                  MImageLoader.with(WXEnvironment.getApplication()).load(gifUrl).asGif().into(view);
                }

                @Override
                public void onError() {
                  if (strategy.getImageListener() != null) {
                    strategy.getImageListener().onImageFinish(url, view, false, null);
                  }
                }
              });
            }
          } else {
            // With too little heap, a single bitmap is loaded into a simple target and set on the
            // view by hand, so the GIF shows still.
            MImageLoader.with(WXEnvironment.getApplication()).load(newURL).asBitmap().atMost().into(new MBitmapSimpleTarget() {
              @Override
              public void onResourceReady(Bitmap resource, MAnimation<? super Bitmap> glideAnimation) {
                view.setImageBitmap(resource);
                if (strategy.getImageListener() != null) {
                  strategy.getImageListener().onImageFinish(url, view, true, null);
                }
              }
            });
          }
        } else {
          if (isLocalImg) {
            // 本地图片
            if (newURL.startsWith("file://local")) {
              newURL = newURL.substring(12);
            }
            // 去除 "/./"匹配重复
            newURL = newURL.replace("/./", "/");
            // 去除路径中的".."字符,避免glide将url映射到非法路径的文件
            while (newURL.matches(".*" + "((/([^/]*[^.^/]{1,}|[^.^/]{1,}[^/]*|[^/]*[^.^/]{1,}[^/]*)/\\.\\./)|(/\\./))" + ".*")) {
              newURL = newURL.replaceAll("((/([^/]*[^.^/]{1,}|[^.^/]{1,}[^/]*|[^/]*[^.^/]{1,}[^/]*)/\\.\\./)|(/\\./))", "/");
            }
            MImageLoader.with(WXEnvironment.getApplication()).load(newURL).into(view);
          } else if (isBase64Img) {
            //base64图片
            int index = url.indexOf(",");
            String baseStr = url.substring(index + 1);
            try {
              byte bytes[] = Base64.decode(baseStr, Base64.DEFAULT);
              MImageLoader.with(WXEnvironment.getApplication()).load(bytes).asBitmap().into(view);
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else {
            int w = Integer.MIN_VALUE;
            int h = Integer.MIN_VALUE;
            if (view != null) {
              // A view not yet laid out is measured with no constraints to get its natural size.
              if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(widthMeasureSpec, heightMeasureSpec);
                h = view.getMeasuredHeight();
                w = view.getMeasuredWidth();
                WeexDOFLog.i("weex_log", " check the width is ->" + w + " check the height is ->" + h);

                if (view.getContext() != null) {
                  WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
                  int windowWidth = wm.getDefaultDisplay().getWidth();
                  int windowHeight = wm.getDefaultDisplay().getHeight();
                  // A zero size, or one larger than the window, falls back to the window size: a
                  // measured w of 0 on a window 1080 pixels wide gives w 1080.
                  if (windowWidth >= w && w != 0) {
                    // w不变
                  } else {
                    w = windowWidth;
                  }

                  if (windowHeight >= h && h != 0) {
                    // h不变
                  } else {
                    h = windowHeight;
                  }
                }
              }
              // A laid-out size always wins over the measured one. Otherwise a non-positive value
              // tries the view's max size, and failing that Integer.MIN_VALUE is handed to the
              // target as is.
              if (view.getWidth() > 0) {
                w = view.getWidth();
              } else if (w <= 0) {
                if (view.getMaxWidth() > 0) {
                  w = view.getMaxWidth();
                } else {
                  w = Integer.MIN_VALUE;
                }
              }
              if (view.getHeight() > 0) {
                h = view.getHeight();
              } else if (h <= 0) {
                if (view.getMaxHeight() > 0) {
                  h = view.getMaxHeight();
                } else {
                  h = Integer.MIN_VALUE;
                }
              }
            }
            final int width = w;
            final int height = h;
            // On failure the placeholder, when set, is loaded into the view, and the image
            // listener is not called on that path.
            MImageLoader.with(WXEnvironment.getApplication()).load(newURL).asBitmap().listener(
                new MSBRequestListener() {
                  @Override
                  public boolean onException(Exception e, String model, MTarget<Bitmap> target, boolean isFirstResource) {
                    if (!TextUtils.isEmpty(strategy.placeHolder)) {
                      MImageLoader.with(WXEnvironment.getApplication()).load(strategy.placeHolder).asBitmap().into(view);
                    }
                    return false;
                  }

                  @Override
                  public boolean onResourceReady(Bitmap resource, String model, MTarget<Bitmap> target,
                                                 boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                  }
                }).into(new MBitmapSimpleTarget(width, height) {
              // The bitmap is set on the view by hand because the sized target is not bound to the
              // view.
              @Override
              public void onResourceReady(Bitmap resource, MAnimation<? super Bitmap> glideAnimation) {
                view.setImageBitmap(resource);
                if (strategy.getImageListener() != null) {
                  strategy.getImageListener().onImageFinish(url, view, true, null);
                }
              }
            });
          }
        }
      }
    }, 0);

  }

  /**
   * Width in pixels of the default display, taken from the metrics below.
   */
  private int getScreenWidth(Context pContext) {
    return this.getScreenDisplayMetrics(pContext).widthPixels;
  }

  /**
   * Fills a fresh DisplayMetrics from the window manager's default display, so the Context must
   * provide WINDOW_SERVICE.
   */
  private DisplayMetrics getScreenDisplayMetrics(Context pContext) {
    WindowManager wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    return dm;
  }

  /**
   * Empty body, so drawables delivered through this target are ignored.
   */
  @Override
  public void setDrawable(Drawable drawable, boolean resetBounds) {

  }
}
