/* Stand-in for OpenCV's Java natives (libopencv_java3), which do not exist for a desktop JVM.
 * Only the natives the app reaches through the OpenCV 4.9.0 Java classes: Mat() / rows / cols /
 * finalize, Core.flip and android.Utils.bitmapToMat / matToBitmap. Utils goes through the Bitmap's
 * own getPixels/setPixels (ARGB ints <-> RGBA bytes), since AndroidBitmap_* is not there. As on
 * Android, bitmapToMat gives premultiplied RGBA unless unPremultiplyAlpha is true. */
#include "xmat.h"

static void fail(JNIEnv *e, const char *msg) {
    jclass c = (*e)->FindClass(e, "org/opencv/core/CvException");
    if (!c) { (*e)->ExceptionClear(e); c = (*e)->FindClass(e, "java/lang/RuntimeException"); }
    (*e)->ThrowNew(e, c, msg);
}

JNIEXPORT jlong JNICALL Java_org_opencv_core_Mat_n_1Mat__(JNIEnv *e, jclass c) {
    return (jlong) (intptr_t) calloc(1, sizeof(XMat));
}

JNIEXPORT jint JNICALL Java_org_opencv_core_Mat_n_1rows(JNIEnv *e, jclass c, jlong m) { return MAT(m)->rows; }

JNIEXPORT jint JNICALL Java_org_opencv_core_Mat_n_1cols(JNIEnv *e, jclass c, jlong m) { return MAT(m)->cols; }

JNIEXPORT void JNICALL Java_org_opencv_core_Mat_n_1delete(JNIEnv *e, jclass c, jlong m) {
    if (m) { free(MAT(m)->data); free(MAT(m)); }
}

/* code 0: upside down, > 0: left-right, < 0: both. src may be dst. */
JNIEXPORT void JNICALL Java_org_opencv_core_Core_flip_10(JNIEnv *e, jclass c, jlong src, jlong dst, jint code) {
    XMat *s = MAT(src);
    int w = s->cols, h = s->rows, cn = s->cn;
    unsigned char *o = malloc((size_t) w * h * cn + 1);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++)
            memcpy(o + ((size_t) y * w + x) * cn,
                   s->data + ((size_t) (code > 0 ? y : h - 1 - y) * w + (code == 0 ? x : w - 1 - x)) * cn, cn);
    mat_set(MAT(dst), h, w, cn, o);
}

/* Reads the bitmap's width and height; false when a Java exception is pending. */
static int bmSize(JNIEnv *e, jobject bmp, jint *w, jint *h) {
    jclass c = (*e)->GetObjectClass(e, bmp);
    *w = (*e)->CallIntMethod(e, bmp, (*e)->GetMethodID(e, c, "getWidth", "()I"));
    if ((*e)->ExceptionCheck(e)) return 0;
    *h = (*e)->CallIntMethod(e, bmp, (*e)->GetMethodID(e, c, "getHeight", "()I"));
    return !(*e)->ExceptionCheck(e);
}

/* Calls bmp.getPixels or setPixels(px, 0, w, 0, 0, w, h). */
static void bmPixels(JNIEnv *e, jobject bmp, const char *name, jintArray px, jint w, jint h) {
    jmethodID id = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, bmp), name, "([IIIIIII)V");
    (*e)->CallVoidMethod(e, bmp, id, px, 0, w, 0, 0, w, h);
}

JNIEXPORT void JNICALL Java_org_opencv_android_Utils_nBitmapToMat2(JNIEnv *e, jclass c, jobject bmp, jlong m, jboolean unPremultiply) {
    jint w, h;
    if (!bmSize(e, bmp, &w, &h)) return;
    size_t n = (size_t) w * h;
    jintArray px = (*e)->NewIntArray(e, (jsize) n);
    if (!px) return;
    bmPixels(e, bmp, "getPixels", px, w, h);
    if ((*e)->ExceptionCheck(e)) return;
    jint *a = malloc(n * 4 + 4);
    (*e)->GetIntArrayRegion(e, px, 0, (jsize) n, a);
    unsigned char *d = mat_set(MAT(m), h, w, 4, malloc(n * 4 + 1));
    for (size_t i = 0; i < n; i++, d += 4) {
        unsigned int p = (unsigned int) a[i], al = p >> 24;
        for (int k = 0; k < 3; k++) {
            unsigned int v = (p >> (16 - 8 * k)) & 255;
            d[k] = unPremultiply ? v : (v * al + 127) / 255;
        }
        d[3] = al;
    }
    free(a);
}

/* The Mat (CV_8UC1, 3 or 4) must have the bitmap's size. */
JNIEXPORT void JNICALL Java_org_opencv_android_Utils_nMatToBitmap2(JNIEnv *e, jclass c, jlong m, jobject bmp, jboolean premultiply) {
    XMat *s = MAT(m);
    jint w, h;
    if (!bmSize(e, bmp, &w, &h)) return;
    if (s->cols != w || s->rows != h) { fail(e, "matToBitmap: Mat and Bitmap sizes differ"); return; }
    if (s->cn != 1 && s->cn != 3 && s->cn != 4) { fail(e, "matToBitmap: unsupported Mat type"); return; }
    size_t n = (size_t) w * h;
    jint *a = malloc(n * 4 + 4);
    const unsigned char *d = s->data;
    for (size_t i = 0; i < n; i++, d += s->cn) {
        unsigned int al = s->cn == 4 ? d[3] : 255, p = al << 24;
        for (int k = 0; k < 3; k++) {
            unsigned int v = d[s->cn == 1 ? 0 : k];
            if (!premultiply && al < 255) v = al ? (v * 255 + al / 2) / al : 0; /* Mat holds premultiplied data */
            p |= (v > 255 ? 255 : v) << (16 - 8 * k);
        }
        a[i] = (jint) p;
    }
    jintArray px = (*e)->NewIntArray(e, (jsize) n);
    if (px) {
        (*e)->SetIntArrayRegion(e, px, 0, (jsize) n, a);
        bmPixels(e, bmp, "setPixels", px, w, h);
    }
    free(a);
}
