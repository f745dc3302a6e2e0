#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aar (classes onto the class path, res/ for
# aapt), then runs Debian's aapt: it makes R for the app and each library package, and the
# resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar/res
res_args=() packages=()

unpack() { # unpack <aar> <classes dir>
    local aar=$1 out=$2 name work
    name=$(basename "$aar" .aar)
    work=$T/aar/x/$name
    rm -rf "$work" && mkdir -p "$work" && unzip -qo "$aar" -d "$work"
    for jar in "$work"/classes.jar "$work"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
        # aapt 1 takes ids only as <item type="id">
        { grep -rlZ '<id name=' "$work/res" || true; } | xargs -0 -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
        res_args+=(-S "$work/res")
    fi
    if [ -s "$work/R.txt" ]; then
        packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$work/AndroidManifest.xml" | head -n1)")
    fi
}

for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do [ -f "$aar" ] && unpack "$aar" $T/test-classes; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
