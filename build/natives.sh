#!/bin/bash
# Builds the JNI stand-ins in stubs/native (for OpenCV's libopencv_java3 and the maker's libXNv)
# into OUTDIR as libopencv_java3.so and libXNv.so. Usage: build/natives.sh OUTDIR
set -e
out=${1:?usage: natives.sh OUTDIR}
src="$(cd "$(dirname "$0")/../stubs/native" && pwd)"
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(which javac)")")")"
fi
mkdir -p "$out"
inc=(-I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux")
gcc -shared -fPIC -O2 "${inc[@]}" -o "$out/libopencv_java3.so" "$src/opencv_java3.c"
gcc -shared -fPIC -O2 "${inc[@]}" -o "$out/libXNv.so" "$src/xnv.c"
