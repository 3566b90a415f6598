#!/usr/bin/env bash
# Build step run by Maven (generate-sources), after it copies the AARs to target/aars and
# target/test-aars: puts each AAR's classes on the main or test class path, and runs Debian's aapt
# over the app's resources and the AARs', writing R for the app and for every library package, the
# resource apk, and the config that tells Robolectric where they are.
set -euo pipefail
target=${1:-target}
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# unpack AAR_DIR CLASSES_DIR: each AAR's manifest, resources and classes.jar into a folder of its
# own, and the classes into CLASSES_DIR.
unpack() {
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        local dir=${aar%.aar}
        mkdir -p "$dir"
        (cd "$dir" && jar xf "../$(basename "$aar")" AndroidManifest.xml res classes.jar)
        if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$(realpath "$dir/classes.jar")"); fi
    done
    rm -rf "$2/META-INF"
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

res_args=() packages=()
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath "$target/resources.ap_")
android_merged_assets=$PWD/src/main/assets
PROPS
