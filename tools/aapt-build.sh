#!/usr/bin/env bash
# Android resource/AAR step for a plain-Maven build (no Gradle, no Android SDK).
# Run by exec-maven-plugin in generate-sources:   aapt-build.sh <basedir> <build-dir>
# Input: <build-dir>/aar-main.txt and aar-test.txt, ':'-separated AAR paths written by
#        dependency:build-classpath (includeTypes=aar).
#  1. explodes every AAR to <build-dir>/aar/{main,test}/<name>/ (wiped each run)
#  2. copies the AARs' classes.jar content to <build-dir>/classes (main) / test-classes (test)
#  3. patches AAR values for aapt1 + the API 29 framework:
#     - <id name="x"/> (aapt2-only tag; aapt1: "Found tag id where item is expected") -> <item type="id" name="x"/>
#     - <attr name="android:lStar"/> (API 31 attr in androidx.core >= 1.7 styleable ColorStateListItem;
#       aapt1: "unable to find attribute android:lStar") -> private attr "android_lStar": the R field
#       R.styleable.ColorStateListItem_android_lStar keeps its name, lStar is simply never set
#  4. aapt (aapt1, API 29 framework) over the app's res/ + every main AAR's res/ ->
#     <build-dir>/app.ap_ (resources.arsc, binary manifest, res/, assets/) and
#     <build-dir>/generated-sources/r/**/R.java for the app package and every AAR package
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
basedir=$1
build=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# explode <list-file> <explode-dir> <classes-dir>
explode() {
  local aar name aars=()
  rm -rf "$2"; mkdir -p "$2" "$3"
  IFS=: read -r -a aars < "$1" || true          # file has no trailing newline
  for aar in "${aars[@]}"; do
    name=$(basename "$aar" .aar)                  # artifactId-version
    unzip -q -o "$aar" -d "$2/$name"
    if [ -f "$2/$name/classes.jar" ]; then unzip -q -o "$2/$name/classes.jar" -d "$3"; fi
  done
}
explode "$build/aar-main.txt" "$build/aar/main" "$build/classes"
explode "$build/aar-test.txt" "$build/aar/test" "$build/test-classes"

res_args=(-S "$basedir/src/main/res")          # first -S wins on conflicts: app first
packages=()
for d in "$build"/aar/main/*/; do
  [ -d "$d" ] || continue
  d=${d%/}
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
done
packages+=(com.wang.avi)   # the code also reads com.wang.avi.R.string.app_name
extra=()
if [ ${#packages[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi
assets=()
if [ -d "$basedir/src/main/assets" ]; then assets=(-A "$basedir/src/main/assets"); fi

gen="$build/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$gen" "${extra[@]}" \
  -F "$build/app.ap_"
