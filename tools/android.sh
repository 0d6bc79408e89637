#!/usr/bin/env bash
# Build step run by Maven (generate-sources): makes the AAR dependencies usable outside Gradle.
# - each AAR's classes.jar (and libs/*.jar) is unpacked into target/classes (compile scope)
#   or target/test-classes (test scope), which are on kotlinc's and surefire's class paths;
# - Debian's aapt compiles the library's res/ with every AAR's res/ into one resource APK and
#   writes the R classes of this library and of each AAR package;
# - Robolectric finds that APK and the manifest through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
android=$target/android
manifest=src/main/AndroidManifest.xml
rm -rf "$android/unpacked" "$target/generated-sources/r"
mkdir -p "$android/unpacked" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"

resources=()
packages=()
for aar in "$android"/aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=$android/unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know the <id name="x"/> shorthand
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        resources+=(-S "$dir/res")
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay -M "$manifest" -S src/main/res "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$android/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$manifest
android_resource_apk=$android/resources.apk
android_custom_package=com.fenvotix.core
EOF
