#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs' classes (support library into
# target/classes, test-scope ones into target/test-classes), makes R with aapt and the resource
# package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
unpack() {
  mkdir -p "$2" target/aar-tmp
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    unzip -qo "$aar" classes.jar -d target/aar-tmp
    unzip -qo target/aar-tmp/classes.jar -d "$2"
    rm -f target/aar-tmp/classes.jar
  done
}
unpack target/aars target/classes
unpack target/test-aars target/test-classes
mkdir -p target/generated-sources/r
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F target/gamemarket.ap_
