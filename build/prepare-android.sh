#!/usr/bin/env bash
# Run by Maven in generate-sources, from target/: unpacks the AARs that copy-dependencies put in
# aars/main and aars/test, puts their classes on the main and test class paths, and runs Debian's
# aapt over the app's res and each AAR's res to write R (generated-sources/r) and resources.ap_.
set -e
basedir=$1
mkdir -p unpacked classes test-classes generated-sources/r tmp
res="-S $basedir/src/main/res"
pkgs=""
for kind in main test; do
    into=classes
    [ $kind = test ] && into=test-classes
    for aar in aars/$kind/*.aar; do
        dir=unpacked/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $into
        done
        if [ $kind = main ] && [ -d "$dir/res" ]; then
            res="$res -S $dir/res"
            pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        fi
    done
done
aapt package -f -m --auto-add-overlay -M "$basedir/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk $res --extra-packages "${pkgs#:}" \
    -J generated-sources/r -F resources.ap_
