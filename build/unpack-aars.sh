#!/bin/bash
# Unpacks each AAR that Maven copied to the folder given ($1) into a folder of its own name,
# once, and rewrites <id name="x"/> in its values to <item type="id" name="x"/>, which Debian's aapt reads.
set -e
cd "$1"
for f in *.aar; do
  d=${f%.aar}
  [ -d "$d" ] && continue
  mkdir "$d"
  (cd "$d" && jar xf "../$f")
  find "$d" -path "$d/res/values*" -name '*.xml' -exec sed -i 's#<id name=\("[^"]*"\)/>#<item type="id" name=\1/>#g' {} +
done
# the packages of the AARs that have resources: each gets its R from aapt
for d in */; do
  [ -s "$d/R.txt" ] && grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2
done | paste -sd: > packages.txt
