#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: unpacks the support AARs listed by
# maven-dependency-plugin (classes.jar onto the class path, res/ to aapt), runs aapt for R.java and
# the resources apk, and writes the test config through which Robolectric finds them.
# Usage: android-build.sh <project dir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1; out=$2; framework=$3
mkdir -p "$out/aar" "$out/classes" "$out/aar-test-classes" "$out/generated-sources/r" \
         "$out/test-classes/com/android/tools"

unpack() {  # <aar> -> folder named after its group's last part and artifact (file names clash)
    local aar=$1 dir
    dir="$out/aar/$(echo "$aar" | awk -F/ '{print $(NF-3) "_" $(NF-2)}')"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    echo "$dir"
}

res_args=()
while read -r aar; do
    dir=$(unpack "$aar")
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done < <(tr ':' '\n' < "$out/aars-main.txt" | grep -v '^$')

while read -r aar; do
    grep -qF "$aar" "$out/aars-main.txt" && continue
    dir=$(unpack "$aar")
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/aar-test-classes"
done < <(tr ':' '\n' < "$out/aars-all.txt" | grep -v '^$')

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -J "$out/generated-sources/r" \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview \
    -F "$out/resources.apk"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=jp.com.elnovel.meyoshigr
PROPS
