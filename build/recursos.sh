#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aars: their classes go to target/classes,
# their res/ is linked with the app's by Debian's aapt, which makes top.selvizo.activity.R and the
# AARs' own R classes. Writes the file through which Robolectric finds the linked resources.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/aar
res=(); pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=top.selvizo.activity
P
