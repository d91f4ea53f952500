#!/bin/bash
# Maven puts no AAR on a class path: this unpacks the AARs that maven-dependency-plugin copied to
# target/aars (classes into target/classes, test AARs into target/robolectric), then compiles the
# app's resources with theirs through Debian's aapt into the R classes and the resource APK that
# Robolectric loads through com/android/tools/test_config.properties.
set -e
fw=$1
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/robolectric/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=(com.welnorio br.liveo.navigationliveo)
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$t/aar/$n
  unzip -qo "$a" -d "$d"
  case $n in androidx.test.*) dest=$t/robolectric ;; *) dest=$t/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest"
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res[@]}" \
  -A src/main/assets -I "$fw" -J "$t/generated-sources/r" -F "$t/robolectric/app.apk" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The app's own Manifest.java files stand in src/main/java already.
find "$t/generated-sources/r" -name Manifest.java -delete
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/robolectric/app.apk" \
  "$PWD/src/main/AndroidManifest.xml" > "$t/robolectric/com/android/tools/test_config.properties"
