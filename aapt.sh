#!/usr/bin/env bash
# Run by pom.xml (generate-sources) after the AARs were copied to target/aar and target/aar-test:
# unzips their classes into target/classes (test-classes), then runs aapt over the app's res and every
# AAR's res, writing R.java (app and library packages) and target/resources.ap_ for Robolectric.
set -euo pipefail
BASE=$1
TARGET=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

unpack_classes() { # $1 = dir with the copied *.aar files, $2 = class output dir
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    aar=${f%.aar}/
    [ -f "$aar.classes-done" ] && continue
    rm -rf "$aar" && unzip -q -o "$f" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    touch "$aar.classes-done"
  done
}
unpack_classes "$TARGET/aar" "$TARGET/classes"
[ -d "$TARGET/aar-test" ] && unpack_classes "$TARGET/aar-test" "$TARGET/test-classes"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
args=(-S "$BASE/src/main/res")
pkgs=()
for aar in "$TARGET"/aar/*/; do
  [ -d "$aar/res" ] && args+=(-S "${aar}res")
  # a library needs its own R class (same ids as the app's) when its code refers to <package>.R
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && [ -f "$aar/classes.jar" ] &&
     [ "$(unzip -p "$aar/classes.jar" | grep -a -c "${p//.//}/R\\\$" || true)" != 0 ]; then
    pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$TARGET/generated-sources/r"
mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${args[@]}" \
  -I "$FRAMEWORK" \
  -J "$TARGET/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$TARGET/resources.ap_"
