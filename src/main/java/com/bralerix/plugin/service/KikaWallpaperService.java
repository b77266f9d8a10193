/*
 * Each engine draws when its surface changes and whenever it becomes visible. The image is
 * stretched to fill the whole surface frame without keeping its aspect ratio. The image id comes
 * from ResourcesManager, which looks it up once. Each engine decodes its own bitmap.
 */
package com.bralerix.plugin.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.bralerix.plugin.manager.ResourcesManager;

/**
 * Live wallpaper that shows the theme image scaled to the whole surface.
 */
public class KikaWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ImageEngine();
    }

    private class ImageEngine extends Engine {

        /**
         * Bitmap filtering smooths the image as it is scaled.
         */
        private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        private Bitmap mBitmap;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                draw();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw();
        }

        private void draw() {
            // Decoded once, on the first draw.
            if (mBitmap == null) {
                mBitmap = BitmapFactory.decodeResource(getResources(),
                        ResourcesManager.getApplyImgResId(KikaWallpaperService.this));
            }
            SurfaceHolder holder = getSurfaceHolder();
            // No canvas while the surface is not ready.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    // A null source rectangle takes the whole bitmap, and the destination is the
                    // surface frame. For example, a 1080x1920 image on a 1440x2560 surface is
                    // scaled by 4/3 on both axes.
                    canvas.drawBitmap(mBitmap, null, holder.getSurfaceFrame(), mPaint);
                } finally {
                    // In finally, so the canvas is unlocked and posted even if drawing throws;
                    // otherwise later lockCanvas calls would fail to get one.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
