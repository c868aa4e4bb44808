#!/usr/bin/env bash
# Unpacks the module's support-library AARs (copied to target/aars at initialize) and runs Debian's aapt:
# R for the app and each AAR package into target/generated-sources/r, the resource apk target/resources.ap_,
# and com/android/tools/test_config.properties, through which Robolectric finds that apk and the manifest (whose receivers it registers).
# Usage (from the module's folder): android.sh TARGET_DIR FRAMEWORK_RES_APK
set -eu
target=$1; framework=$2
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar"
res=(); packages=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    rm -rf "$target/classes/META-INF"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=(); [ ${#packages[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  "${extra[@]}" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" >> "$target/test-classes/com/android/tools/test_config.properties"
