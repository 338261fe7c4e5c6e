#!/usr/bin/env bash
# Called by build/android/pom.xml: unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes into target/classes, compiles the app's and the AARs' resources
# with aapt (R classes to compile, and the resource APK) and writes the test_config.properties
# that Robolectric reads.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
cd "$(dirname "$0")"
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-x $T/classes/com/android/tools $T/generated-sources/r

res_args=() pkgs=(com.welsalia.frame com.welsalia.common)
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        # META-INF/*.kotlin_module stays: Kotlin finds a library's top-level functions through it.
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
        for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d $T/classes -x 'META-INF/*'; done
        if [ -f "$dir/res/values/values.xml" ]; then
            # aapt v1 wants ids as items, and knows no API 31 attribute (android:lStar).
            sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; /<attr name="android:lStar"\/>/d' "$dir/res/values/values.xml"
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -J $T/generated-sources/r -M $ROOT/src/main/AndroidManifest.xml -S $ROOT/src/main/res "${res_args[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I $FRAMEWORK -A $ROOT/src/main/assets -F $PWD/$T/resources.ap_

cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.mellavel.screencap.app
PROPS
