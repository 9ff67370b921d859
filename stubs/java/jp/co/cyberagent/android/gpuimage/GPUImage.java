/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImage of GPUImage 2.1.0. The library is served
 * and stays on the class path, but GPUImage renders through OpenGL ES and an EGL pixel buffer,
 * which a JVM has not, so the build drops the AAR's GPUImage*.class and this class takes its place.
 * The library's filter classes are kept: they only hold their settings until drawn. Here the
 * filters the app uses (picture FilterRepository / PictureEditUtil, matisse
 * BitmapNoiseReductionViewModel) are worked out on the CPU after their shaders, in their plainest
 * form; a group runs its filters in order; any other filter leaves the picture as it is. The
 * filters keep their settings in private fields, which are read by name.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;

public class GPUImage {

    // Luminance weights of the library's shaders.
    private static final float WR = 0.2125f, WG = 0.7154f, WB = 0.0721f;

    private GPUImageFilter filter = new GPUImageFilter();

    /**
     * The context is not needed off the GL path.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * A new ARGB_8888 bitmap; the source is left as it is.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        px = apply(filter, px, w, h);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(px, 0, w, 0, 0, w, h);
        return result;
    }

    private static int[] apply(GPUImageFilter f, int[] px, int w, int h) {
        if (f instanceof GPUImageSketchFilter) {
            // grey, then 1 - Sobel edge strength
            int[] out = new int[px.length];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float v = 1 - sobel(px, w, h, x, y);
                    out[y * w + x] = argb(px[y * w + x], v, v, v);
                }
            }
            return out;
        }
        if (f instanceof GPUImageSmoothToonFilter) {
            // blur, then colours in 10 steps with black where the Sobel edge passes 0.2
            int[] blurred = convolve(px, w, h, new float[]{1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f});
            int[] out = new int[px.length];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = blurred[y * w + x];
                    float keep = sobel(blurred, w, h, x, y) < 0.2f ? 1 : 0;
                    out[y * w + x] = argb(c, keep * step10(r(c)), keep * step10(g(c)), keep * step10(b(c)));
                }
            }
            return out;
        }
        if (f instanceof GPUImageFilterGroup) {
            for (GPUImageFilter child : ((GPUImageFilterGroup) f).getFilters()) {
                px = apply(child, px, w, h);
            }
            return px;
        }
        int[] out = new int[px.length];
        if (f instanceof GPUImageBrightnessFilter) {
            float add = floatField(f, "brightness", 0);
            for (int i = 0; i < px.length; i++) {
                out[i] = argb(px[i], r(px[i]) + add, g(px[i]) + add, b(px[i]) + add);
            }
        } else if (f instanceof GPUImageSaturationFilter) {
            float s = floatField(f, "saturation", 1);
            for (int i = 0; i < px.length; i++) {
                float l = lum(px[i]);
                out[i] = argb(px[i], l + (r(px[i]) - l) * s, l + (g(px[i]) - l) * s, l + (b(px[i]) - l) * s);
            }
        } else if (f instanceof GPUImageColorInvertFilter) {
            for (int i = 0; i < px.length; i++) {
                out[i] = argb(px[i], 1 - r(px[i]), 1 - g(px[i]), 1 - b(px[i]));
            }
        } else if (f instanceof GPUImageMonochromeFilter) {
            // overlay of the grey value on the tint, mixed with the original by intensity
            float intensity = floatField(f, "intensity", 1);
            float[] tint = (float[]) field(f, "color", new float[]{0.6f, 0.45f, 0.3f});
            for (int i = 0; i < px.length; i++) {
                float l = lum(px[i]);
                out[i] = argb(px[i], mix(r(px[i]), overlay(l, tint[0]), intensity),
                        mix(g(px[i]), overlay(l, tint[1]), intensity), mix(b(px[i]), overlay(l, tint[2]), intensity));
            }
        } else if (f instanceof GPUImageSharpenFilter) {
            float s = floatField(f, "sharpness", 0);
            out = convolve(px, w, h, new float[]{0, -s, 0, -s, 1 + 4 * s, -s, 0, -s, 0});
        } else if (f instanceof GPUImageEmbossFilter) {
            float k = ((GPUImageEmbossFilter) f).getIntensity();
            out = convolve(px, w, h, new float[]{-2 * k, -k, 0, -k, 1, k, 0, k, 2 * k});
        } else if (f instanceof GPUImageBilateralBlurFilter) {
            // 3x3 average where neighbours count less the further their colour is from the centre's
            float factor = floatField(f, "distanceNormalizationFactor", 8);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = px[y * w + x];
                    float sr = 0, sg = 0, sb = 0, sw = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            int n = at(px, w, h, x + dx, y + dy);
                            float d = Math.abs(r(n) - r(c)) + Math.abs(g(n) - g(c)) + Math.abs(b(n) - b(c));
                            float weight = Math.max(0, 1 - d * factor / 3);
                            sr += r(n) * weight;
                            sg += g(n) * weight;
                            sb += b(n) * weight;
                            sw += weight;
                        }
                    }
                    out[y * w + x] = argb(c, sr / sw, sg / sw, sb / sw);
                }
            }
        } else if (f instanceof GPUImageCrosshatchFilter) {
            float spacing = floatField(f, "crossHatchSpacing", 0.03f);
            float line = floatField(f, "lineWidth", 0.003f);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float u = (float) x / w, v = (float) y / h, l = lum(px[y * w + x]);
                    boolean black = (l < 1f && mod(u + v, spacing) <= line)
                            || (l < 0.75f && mod(u - v, spacing) <= line)
                            || (l < 0.5f && mod(u + v - spacing / 2, spacing) <= line)
                            || (l < 0.3f && mod(u - v - spacing / 2, spacing) <= line);
                    float c = black ? 0 : 1;
                    out[y * w + x] = argb(0xff000000, c, c, c);
                }
            }
        } else if (f instanceof GPUImageHalftoneFilter) {
            // black dots on a square grid, larger where the cell centre is darker
            int cell = Math.max(2, Math.round(floatField(f, "fractionalWidthOfAPixel", 0.01f) * w));
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int cx = x - x % cell + cell / 2, cy = y - y % cell + cell / 2;
                    float radius = cell / 2f * (1 - lum(at(px, w, h, cx, cy)));
                    float c = Math.hypot(x - cx, y - cy) <= radius ? 0 : 1;
                    out[y * w + x] = argb(0xff000000, c, c, c);
                }
            }
        } else {
            return px;
        }
        return out;
    }

    private static int[] convolve(int[] px, int w, int h, float[] k) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float sr = 0, sg = 0, sb = 0;
                for (int i = 0; i < 9; i++) {
                    int n = at(px, w, h, x + i % 3 - 1, y + i / 3 - 1);
                    sr += r(n) * k[i];
                    sg += g(n) * k[i];
                    sb += b(n) * k[i];
                }
                out[y * w + x] = argb(px[y * w + x], sr, sg, sb);
            }
        }
        return out;
    }

    // Edge strength of the grey values around (x, y).
    private static float sobel(int[] px, int w, int h, int x, int y) {
        float tl = lum(at(px, w, h, x - 1, y - 1)), t = lum(at(px, w, h, x, y - 1)), tr = lum(at(px, w, h, x + 1, y - 1));
        float l = lum(at(px, w, h, x - 1, y)), rt = lum(at(px, w, h, x + 1, y));
        float bl = lum(at(px, w, h, x - 1, y + 1)), bt = lum(at(px, w, h, x, y + 1)), br = lum(at(px, w, h, x + 1, y + 1));
        float hor = -tl - 2 * l - bl + tr + 2 * rt + br;
        float ver = -bl - 2 * bt - br + tl + 2 * t + tr;
        return (float) Math.sqrt(hor * hor + ver * ver);
    }

    // Edge pixels repeat outwards.
    private static int at(int[] px, int w, int h, int x, int y) {
        return px[Math.min(h - 1, Math.max(0, y)) * w + Math.min(w - 1, Math.max(0, x))];
    }

    private static float r(int c) {
        return ((c >> 16) & 0xff) / 255f;
    }

    private static float g(int c) {
        return ((c >> 8) & 0xff) / 255f;
    }

    private static float b(int c) {
        return (c & 0xff) / 255f;
    }

    private static float lum(int c) {
        return r(c) * WR + g(c) * WG + b(c) * WB;
    }

    private static float mix(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float overlay(float base, float tint) {
        return base < 0.5f ? 2 * base * tint : 1 - 2 * (1 - base) * (1 - tint);
    }

    private static float step10(float v) {
        return (float) Math.floor(v * 10 + 0.5f) / 10;
    }

    private static float mod(float a, float m) {
        return (float) (a - m * Math.floor(a / m));
    }

    // Keeps the alpha of c; channels are clamped to 0..1.
    private static int argb(int c, float r, float g, float b) {
        return (c & 0xff000000) | (to255(r) << 16) | (to255(g) << 8) | to255(b);
    }

    private static int to255(float v) {
        return Math.round(Math.max(0, Math.min(1, v)) * 255);
    }

    private static float floatField(Object o, String name, float fallback) {
        Object v = field(o, name, fallback);
        return v instanceof Float ? (Float) v : fallback;
    }

    private static Object field(Object o, String name, Object fallback) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return fallback;
            }
        }
        return fallback;
    }
}
