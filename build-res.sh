#!/bin/sh
# Unpacks the AARs in target/aars, puts their classes into target/classes, makes R and the
# resource apk with aapt, and writes Robolectric's test_config.properties.
set -e
T="$PWD/target"; FW=/usr/share/android-framework-res/framework-res.apk
RES="-S src/main/res"; PKGS=""
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"; fi
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" $RES -A src/main/assets \
  -J "$T/generated-sources/r" --custom-package com.talmelin.fill.filib --extra-packages "${PKGS#:}" -F "$T/app.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.apk
android_custom_package=com.talmelin.fill.filib
PROPS
