#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): unpacks the AAR dependencies, puts their
# classes on the class path, compiles the resources with aapt into R and a resource .ap_, and
# writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PACKAGE=com.cyretia.pdfdoc

rm -rf "$T/aars" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/assets" "$T/generated-sources/r" "$T/classes" \
    "$T/test-classes/com/android/tools"

main_aars=$(tr ':' '\n' < "$T/aars-main.txt")
res_args=()
packages=()
n=0
for aar in $(tr ':' '\n' < "$T/aars-test.txt"); do
    n=$((n + 1))
    dir="$T/aars/$n"
    unzip -qo "$aar" -d "$dir"
    out="$T/test-classes"
    if grep -qxF "$aar" <<< "$main_aars"; then
        out="$T/classes"
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
        if [ -d "$dir/assets" ]; then
            cp -r "$dir/assets/." "$T/assets/"
        fi
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -qo "$jar" -d "$out"
        fi
    done
done
if [ -d src/main/assets ]; then
    cp -r src/main/assets/. "$T/assets/"
fi

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A "$T/assets" -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" --extra-packages "$extra" \
    -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PACKAGE
EOF
