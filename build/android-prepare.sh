#!/usr/bin/env bash
# Android build step run by Maven at generate-sources: unpacks the AARs' classes into target/classes,
# runs Debian's aapt over src/main/res (and the AARs' res) to make the R classes and the resource
# package, compiles R, and writes the config by which Robolectric finds the package and manifest.
set -euo pipefail
base=$1 target=$2 framework=$3
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/aar-unpacked" "$gen"

res_args=(-S "$base/src/main/res")
packages=(com.pribero.sdk com.pribero.sdklite com.pribero.super8 com.torvitor.game.wepiaoguess)
for aar in "$target"/aar/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -qq -o "$jar" -x "META-INF/*" -d "$target/classes" || true; }
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # androidx 1.0.0 is support library 28 renamed: its resources clash with the support library's
        # (same attrs, other formats), so only its R is made, from the support library's resources.
        case $(basename "$aar") in androidx.*) ;; *) res_args+=(-S "$dir/res") ;; esac
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

javac -nowarn -encoding UTF-8 --release 17 -d "$target/classes" $(find "$gen" -name R.java)

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.tencent.movieticket
PROPS
