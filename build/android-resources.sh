#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks the AARs onto the class paths, rewrites the old
# support-library ones to AndroidX, and has Debian's aapt make R and the resource APK for Robolectric.
set -euo pipefail
T=target
[ -f $T/jetifier.cp ] || mvn -q -f build/jetifier/pom.xml dependency:build-classpath -Dmdep.outputFile=$PWD/$T/jetifier.cp
JETIFY_CP=$(cat $T/jetifier.cp)
rm -rf $T/aar/x && mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/r
packages=()
res=()
for scope in main test; do
    dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
    for aar in $T/aar/$scope/*.aar; do
        name=$(basename "$aar" .aar)
        case "$name" in library-1.2.0|hellocharts-library-*|roundedimageview-*)
            java -cp "$JETIFY_CP" build/Jetify.java "$aar" $T/aar/x/$name-jetified.aar >/dev/null
            aar=$T/aar/x/$name-jetified.aar ;;
        esac
        dir=$T/aar/x/$name
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d $dest -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
        done
        if [ $scope = main ]; then
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            [ -n "$pkg" ] && packages+=("$pkg")
            [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J $T/generated-sources/r \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenlezo
PROPS
