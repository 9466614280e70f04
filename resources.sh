#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the library AARs that Maven copied to target/aars, puts
# their classes on the class path, compiles the app's res with theirs through Debian's aapt into R
# classes and the resource package, and tells Robolectric where that package and the manifest are.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
unpacked=target/aars-unpacked
rm -rf "$unpacked"
mkdir -p "$unpacked" target/classes target/generated-sources/r target/test-classes/com/android/tools

res=(-S src/main/res)
packages=()
for aar in target/aars/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$top/$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd target/classes && jar xf "$top/$dir/classes.jar")
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"

cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$top/target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=org.renrerix.santai
EOF
