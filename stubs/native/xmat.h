/* Shared by the two native stand-ins (opencv_java3.c, xnv.c): the object behind
 * org.opencv.core.Mat.nativeObj. Only 8-bit matrices with 1, 3 or 4 channels (CV_8UC1/3/4). */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct { int rows, cols, cn; unsigned char *data; } XMat;

#define MAT(p) ((XMat *) (intptr_t) (p))

/* Gives m a new buffer of rows x cols x cn (zeroed when data is NULL), freeing the old one. */
static inline unsigned char *mat_set(XMat *m, int rows, int cols, int cn, unsigned char *data) {
    if (!data) data = calloc((size_t) rows * cols * cn + 1, 1);
    free(m->data);
    m->rows = rows; m->cols = cols; m->cn = cn; m->data = data;
    return data;
}
