#!/usr/bin/env bash
# Runs in Maven's generate-sources phase. Unpacks the AARs that Maven copied into $1 (main/ and test/),
# puts their classes on the class path, and runs Debian's aapt over the app's resources and the
# libraries': R classes for the app and for each library, and the resources apk that Robolectric's
# binary resource mode reads, named in com/android/tools/test_config.properties.
set -euo pipefail
aars=$1
target=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi

unpacked=$target/aar
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/assets" "$target/generated-sources/r"

packages=()
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for aar in "$aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$unpacked/$scope/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$classes"
        fi
        if [ "$scope" = main ] && [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

# The first -S wins where two define the same resource: the app's, then material and the other
# libraries, then appcompat, the rest of androidx, androidx.core last.
res=(-S "$base/src/main/res")
for pattern in 'com.*' 'de.*' 'androidx.appcompat.*' 'androidx.*'; do
    for dir in "$unpacked"/main/$pattern; do
        case $(basename "$dir") in androidx.core.core-[0-9]*) continue ;; esac
        if [ -d "$dir/res" ] && ! printf '%s\n' "${res[@]}" | grep -qx "$dir/res"; then
            res+=(-S "$dir/res")
        fi
    done
done
for dir in "$unpacked"/main/androidx.core.core-[0-9]*; do
    res+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res[@]}" -A "$target/assets" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.saveinstagram.test
PROPS
