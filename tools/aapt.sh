#!/usr/bin/env bash
# Builds the Android resources for the Maven build (pom.xml runs it at generate-sources):
# puts the AARs' classes where javac and surefire see them, compiles src/main/res with the AARs'
# res by Debian's aapt1 into target/resources.ap_ with the libraries' R classes (the app keeps its
# own R.java), exchanges resource types 0x01 and 0x04 (see res/values/public.xml) and tells
# Robolectric where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_R=com/symera/sevenseconds/yedisaniye/R.java
rm -rf $T/aar $T/r
mkdir -p $T/aar $T/r $T/classes $T/test-classes/com/android/tools
res=()
packages=()
for aar in $T/aars/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt1 reads neither aapt2's <id> shorthand nor API 31's android:lStar
        find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
            -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    -J $T/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/resources.ap_
java tools/ResTypeSwap.java $T/resources.ap_ $T/r src/main/java/$APP_R $T/r/$APP_R
rm $T/r/$APP_R
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" com.symera.sevenseconds.yedisaniye \
    > $T/test-classes/com/android/tools/test_config.properties
