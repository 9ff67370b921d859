/* Stand-in for libXNv, the app maker's native image routines behind
 * com.landarix.printkit.util.XNvUtil (not available for a desktop JVM). Only the natives the app
 * calls, each in its plainest form. Input Mats come from Utils.bitmapToMat: CV_8UC4 RGBA,
 * premultiplied; every result is CV_8UC4 too. Mats are XMat (xmat.h), shared with opencv_java3.c. */
#include "xmat.h"

#define XNV(ret, name) JNIEXPORT ret JNICALL Java_com_landarix_printkit_util_XNvUtil_##name
#define PIX(m, i) ((m)->data + (size_t) (i) * 4)

static int clamp(int v) { return v < 0 ? 0 : v > 255 ? 255 : v; }

/* Luma 0.299/0.587/0.114. plum: as printed, transparent counts as white paper. */
static int lum(const unsigned char *p) { return (p[0] * 4899 + p[1] * 9617 + p[2] * 1868 + 8192) >> 14; }
static int plum(const unsigned char *p) { return clamp(lum(p) + 255 - p[3]); }

static void setGrey(unsigned char *p, int v) { p[0] = p[1] = p[2] = (unsigned char) clamp(v); }

static size_t npix(XMat *m) { return (size_t) m->rows * m->cols; }

/* A new opaque white w x h RGBA buffer. */
static unsigned char *white(int w, int h) {
    unsigned char *o = malloc((size_t) w * h * 4 + 1);
    memset(o, 255, (size_t) w * h * 4);
    return o;
}

/* Black/white decision per pixel of m (1 = dark) by print luma against thr; with diffuse, the error
 * is spread Floyd-Steinberg style (7/16 right, 3/16 down-left, 5/16 down, 1/16 down-right). */
static unsigned char *bw(XMat *m, int thr, int diffuse) {
    int w = m->cols, h = m->rows;
    size_t n = npix(m);
    int *g = malloc(n * sizeof(int) + 4);
    unsigned char *o = malloc(n + 1);
    for (size_t i = 0; i < n; i++) g[i] = plum(PIX(m, i));
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            size_t i = (size_t) y * w + x;
            int v = g[i], err = v < thr ? v : v - 255;
            o[i] = v < thr;
            if (!diffuse) continue;
            if (x + 1 < w) g[i + 1] += err * 7 / 16;
            if (y + 1 < h) {
                if (x > 0) g[i + w - 1] += err * 3 / 16;
                g[i + w] += err * 5 / 16;
                if (x + 1 < w) g[i + w + 1] += err / 16;
            }
        }
    free(g);
    return o;
}

/* Box blur of a one-channel w x h image with radius r (edges clamped), in place. */
static void blur(int *a, int w, int h, int r) {
    int *t = malloc((size_t) w * h * sizeof(int) + 4);
    for (int pass = 0; pass < 2; pass++) {
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int s = 0;
                for (int k = -r; k <= r; k++) {
                    int xx = pass ? x : x + k, yy = pass ? y + k : y;
                    xx = xx < 0 ? 0 : xx >= w ? w - 1 : xx;
                    yy = yy < 0 ? 0 : yy >= h ? h - 1 : yy;
                    s += a[(size_t) yy * w + xx];
                }
                t[(size_t) y * w + x] = s / (2 * r + 1);
            }
        memcpy(a, t, (size_t) w * h * sizeof(int));
    }
    free(t);
}

XNV(void, nInit)(JNIEnv *e, jclass c) {
}

XNV(void, nGrey)(JNIEnv *e, jclass c, jlong src) {
    XMat *m = MAT(src);
    for (size_t i = 0; i < npix(m); i++) setGrey(PIX(m, i), lum(PIX(m, i)));
}

/* Black where luma <= 127, white elsewhere. */
XNV(void, nThreshold)(JNIEnv *e, jclass c, jlong src) {
    XMat *m = MAT(src);
    for (size_t i = 0; i < npix(m); i++) setGrey(PIX(m, i), lum(PIX(m, i)) > 127 ? 255 : 0);
}

XNV(void, nNegative)(JNIEnv *e, jclass c, jlong src) {
    XMat *m = MAT(src);
    for (size_t i = 0; i < npix(m); i++)
        for (int k = 0; k < 3; k++) PIX(m, i)[k] = 255 - PIX(m, i)[k];
}

/* Sepia: the usual 0.393/0.769/0.189, 0.349/0.686/0.168, 0.272/0.534/0.131 mix. */
XNV(void, nNostalgia)(JNIEnv *e, jclass c, jlong src) {
    XMat *m = MAT(src);
    for (size_t i = 0; i < npix(m); i++) {
        unsigned char *p = PIX(m, i);
        int r = p[0], g = p[1], b = p[2];
        p[0] = clamp((393 * r + 769 * g + 189 * b) / 1000);
        p[1] = clamp((349 * r + 686 * g + 168 * b) / 1000);
        p[2] = clamp((272 * r + 534 * g + 131 * b) / 1000);
    }
}

/* Pencil sketch: grey colour-dodged by the blurred negative (radius 4). Size kept. */
XNV(void, nSketch)(JNIEnv *e, jclass c, jlong src) {
    XMat *m = MAT(src);
    size_t n = npix(m);
    int *b = malloc(n * sizeof(int) + 4);
    for (size_t i = 0; i < n; i++) b[i] = 255 - lum(PIX(m, i));
    blur(b, m->cols, m->rows, 4);
    for (size_t i = 0; i < n; i++) {
        int g = lum(PIX(m, i));
        setGrey(PIX(m, i), b[i] >= 255 ? 255 : g * 255 / (255 - b[i]));
    }
    free(b);
}

/* Line drawing: dark edges (Sobel |gx| + |gy| of the luma) on white, same size, opaque. */
XNV(void, nLine)(JNIEnv *e, jclass c, jlong src, jlong dst) {
    XMat *m = MAT(src);
    int w = m->cols, h = m->rows;
    unsigned char *o = white(w, h);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
#define L(dx, dy) lum(PIX(m, (size_t) (y + (dy) < 0 ? 0 : y + (dy) >= h ? h - 1 : y + (dy)) * w \
                      + (x + (dx) < 0 ? 0 : x + (dx) >= w ? w - 1 : x + (dx))))
            int gx = L(1, -1) + 2 * L(1, 0) + L(1, 1) - L(-1, -1) - 2 * L(-1, 0) - L(-1, 1);
            int gy = L(-1, 1) + 2 * L(0, 1) + L(1, 1) - L(-1, -1) - 2 * L(0, -1) - L(1, -1);
#undef L
            setGrey(o + ((size_t) y * w + x) * 4, 255 - abs(gx) - abs(gy));
        }
    mat_set(MAT(dst), h, w, 4, o);
}

/* v' = (v - 128) * (100 + contrast) / 100 + 128 + brightness on R, G and B. */
XNV(void, nConstrastAndBrightness)(JNIEnv *e, jclass c, jlong src, jint contrast, jint brightness) {
    XMat *m = MAT(src);
    int k = 100 + contrast < 0 ? 0 : 100 + contrast;
    for (size_t i = 0; i < npix(m); i++)
        for (int j = 0; j < 3; j++) PIX(m, i)[j] = clamp((PIX(m, i)[j] - 128) * k / 100 + 128 + brightness);
}

/* Scales to the given width, height in proportion (rounded, >= 1). Each target pixel is the mean of
 * the source pixels it covers (nearest pixel when enlarging). */
XNV(void, nResizex)(JNIEnv *e, jclass c, jlong src, jlong dst, jint width) {
    XMat *m = MAT(src);
    int sw = m->cols, sh = m->rows, w = width, h = sw ? (int) (((long long) sh * w + sw / 2) / sw) : 0;
    if (h < 1) h = 1;
    unsigned char *o = malloc((size_t) w * h * 4 + 1);
    for (int y = 0; y < h; y++) {
        int y0 = (int) ((long long) y * sh / h), y1 = (int) ((long long) (y + 1) * sh / h);
        if (y1 <= y0) y1 = y0 + 1;
        for (int x = 0; x < w; x++) {
            int x0 = (int) ((long long) x * sw / w), x1 = (int) ((long long) (x + 1) * sw / w), s[4] = {0};
            if (x1 <= x0) x1 = x0 + 1;
            for (int yy = y0; yy < y1; yy++)
                for (int xx = x0; xx < x1; xx++)
                    for (int k = 0; k < 4; k++) s[k] += PIX(m, (size_t) yy * sw + xx)[k];
            int cnt = (y1 - y0) * (x1 - x0);
            for (int k = 0; k < 4; k++) o[((size_t) y * w + x) * 4 + k] = (unsigned char) ((s[k] + cnt / 2) / cnt);
        }
    }
    mat_set(MAT(dst), h, w, 4, o);
}

/* Clockwise by degree, taken to the nearest multiple of 90 (the callers pass multiples of 90). */
XNV(void, nRotate)(JNIEnv *e, jclass c, jlong src, jlong dst, jint degree) {
    XMat *m = MAT(src);
    int q = ((degree % 360 + 360 + 45) / 90) % 4, sw = m->cols, sh = m->rows;
    int w = q % 2 ? sh : sw, h = q % 2 ? sw : sh;
    unsigned char *o = malloc((size_t) w * h * 4 + 1);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            int sx = q == 0 ? x : q == 1 ? y : q == 2 ? sw - 1 - x : sw - 1 - y;
            int sy = q == 0 ? y : q == 1 ? sh - 1 - x : q == 2 ? sh - 1 - y : x;
            memcpy(o + ((size_t) y * w + x) * 4, PIX(m, (size_t) sy * sw + sx), 4);
        }
    mat_set(MAT(dst), h, w, 4, o);
}

/* Pads with opaque white, in place (negative sizes count as 0). */
XNV(void, nAddBorder)(JNIEnv *e, jclass c, jlong src, jint top, jint bottom, jint left, jint right) {
    XMat *m = MAT(src);
    top = top < 0 ? 0 : top; bottom = bottom < 0 ? 0 : bottom; left = left < 0 ? 0 : left; right = right < 0 ? 0 : right;
    int w = m->cols + left + right, h = m->rows + top + bottom;
    unsigned char *o = white(w, h);
    for (int y = 0; y < m->rows; y++)
        memcpy(o + ((size_t) (y + top) * w + left) * 4, PIX(m, (size_t) y * m->cols), (size_t) m->cols * 4);
    mat_set(m, h, w, 4, o);
}

/* Black and white by Floyd-Steinberg error diffusion at mid grey, same size, opaque. */
XNV(void, nFloydSteinbergFromIOS)(JNIEnv *e, jclass c, jlong src, jlong dst) {
    XMat *m = MAT(src);
    int w = m->cols, h = m->rows;
    unsigned char *d = bw(m, 128, 1), *o = white(w, h);
    for (size_t i = 0; i < npix(m); i++) setGrey(o + i * 4, d[i] ? 0 : 255);
    free(d);
    mat_set(MAT(dst), h, w, 4, o);
}

static jbyteArray bytes(JNIEnv *e, const unsigned char *b, size_t n) {
    jbyteArray a = (*e)->NewByteArray(e, (jsize) n);
    if (a) (*e)->SetByteArrayRegion(e, a, 0, (jsize) n, (const jbyte *) b);
    return a;
}

/* 8-byte header of the printer images: ESC/POS "GS v 0" 1D 76 30 m xL xH yL yH, x = bytes per row,
 * y = rows (at most 65535; taller images are cut). */
static unsigned char *header(int m, int xb, int h, size_t *n) {
    *n = 8 + (size_t) xb * h;
    unsigned char *o = calloc(*n + 1, 1);
    o[0] = 0x1D; o[1] = 0x76; o[2] = 0x30; o[3] = (unsigned char) m;
    o[4] = xb & 255; o[5] = (xb >> 8) & 255; o[6] = h & 255; o[7] = (h >> 8) & 255;
    return o;
}

/* bitmap2Nv, the printer raster ("NV image"). Callers pass (length_dot, printType, threshold,
 * head width in dots, compress, encrypt, packageSize) in the slots named below.
 * Format: 1D 76 30 00 xL xH yL yH, then y rows of x bytes; x = ceil(W / 8) with W = cutHeight (the
 * head width; the image width when <= 0), y = image rows (cut at 65535). 1 bit per dot, MSB first =
 * leftmost, 1 = black. The image is centred on the W dots: cut equally at both sides when wider,
 * white at both sides when narrower (an odd dot goes to the right side). Dots: print luma (transparent =
 * white) < threshold (cutWidth) is black; offsetY (printType) 2 thresholds plainly, any other type
 * uses Floyd-Steinberg error diffusion around the threshold. offsetX (length), isExported
 * (compress: the Java callers LZO-compress after the 8 header bytes), colored (T02 encryption) and
 * code (packet size) do not change the bytes. */
XNV(jbyteArray, nMat2Nv)(JNIEnv *e, jclass c, jlong src, jint offsetX, jint offsetY, jint cutWidth,
                         jint cutHeight, jboolean isExported, jboolean colored, jint code) {
    XMat *m = MAT(src);
    int w = m->cols, h = m->rows > 65535 ? 65535 : m->rows, W = cutHeight > 0 ? cutHeight : w, xb = (W + 7) / 8;
    int off = (W - w) / 2;
    size_t n;
    unsigned char *d = bw(m, cutWidth, offsetY != 2), *o = header(0, xb, h, &n);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            int X = x + off;
            if (X >= 0 && X < W && d[(size_t) y * w + x]) o[8 + (size_t) y * xb + X / 8] |= 0x80 >> (X & 7);
        }
    jbyteArray a = bytes(e, o, n);
    free(d); free(o);
    return a;
}

/* get16LevelBytes: 1D 76 30 10 xL xH yL yH, then y rows of x = ceil(cols / 2) bytes, 4 bits per dot,
 * high nibble = left dot, 0 = white ... 15 = black (from print luma, rounded). Full image width and
 * rows (cut at 65535); colorMask (the callers' length) does not change the bytes. */
XNV(jbyteArray, nMat2Bytes16Level)(JNIEnv *e, jclass c, jlong src, jint colorMask) {
    XMat *m = MAT(src);
    int w = m->cols, h = m->rows > 65535 ? 65535 : m->rows, xb = (w + 1) / 2;
    size_t n;
    unsigned char *o = header(0x10, xb, h, &n);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            int lv = ((255 - plum(PIX(m, (size_t) y * w + x))) * 15 + 127) / 255;
            o[8 + (size_t) y * xb + x / 2] |= lv << (x & 1 ? 0 : 4);
        }
    jbyteArray a = bytes(e, o, n);
    free(o);
    return a;
}

/* minilzoCompressData: one complete LZO1X stream holding the input as a single literal run (valid
 * for any lzo1x decompressor), then the end marker 11 00 00:
 *   n = 0: 11 00 00;  1 <= n <= 238: (n + 17) data 11 00 00;
 *   n > 238: 00, k x 00, r, data, 11 00 00 with n - 18 = 255 k + r, 1 <= r <= 255. */
XNV(jbyteArray, minilzoCompress)(JNIEnv *e, jclass c, jbyteArray in) {
    jsize n = (*e)->GetArrayLength(e, in);
    unsigned char *o = malloc((size_t) n + n / 255 + 8), *p = o;
    if (n > 0 && n <= 238) *p++ = (unsigned char) (n + 17);
    else if (n > 238) {
        int t = n - 18;
        *p++ = 0;
        for (; t > 255; t -= 255) *p++ = 0;
        *p++ = (unsigned char) t;
    }
    (*e)->GetByteArrayRegion(e, in, 0, n, (jbyte *) p);
    p += n;
    *p++ = 0x11; *p++ = 0; *p++ = 0;
    jbyteArray a = bytes(e, o, (size_t) (p - o));
    free(o);
    return a;
}
