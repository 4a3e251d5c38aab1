#!/bin/bash
# Android build steps Maven lacks. Run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin copied the AARs to target/aars/main (app) and target/aars/test
# (test-only, e.g. androidx.test:monitor from Robolectric). Needs Debian's packages
# aapt and android-framework-res (apt-get install aapt android-framework-res).
#  1. unzips each AAR and its classes.jar (+ libs/*.jar) into target/classes, which is on
#     every class path Maven builds (compile, test compile, surefire);
#  2. aapt: R.java for the app package and every AAR package that has resources, and the
#     binary resource APK (app res + all AAR res, manifest, assets) that Robolectric loads;
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASEDIR=${1:?basedir}; TARGET=${2:?build directory}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/android/resources.ap_
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$GEN" "$(dirname "$APK")" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"
# unzip is much faster than the JDK's jar tool (one JVM start per archive)
if command -v unzip >/dev/null; then extract() { unzip -qo "$1" -d "$2"; }
else extract() { (cd "$2" && jar xf "$1"); }; fi

# 1. classes. Test-only AARs go to target/classes too: kotlinc misses nested classes of
#    classes unzipped into its own output dir, and target/test-classes is its test output.
for group in main test; do
  for aar in "$TARGET/aars/$group"/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}; rm -rf "$dir"; mkdir -p "$dir"; extract "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$TARGET/classes"
    done
  done
done
rm -f "$TARGET/classes/META-INF/MANIFEST.MF"

# 2. resources: the app's res first (the first -S wins), then each AAR's; each AAR with
#    resources also needs its own R class (its package is in its AndroidManifest.xml).
S_ARGS=(-S "$RES"); PKGS=()
for dir in "$TARGET"/aars/main/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  S_ARGS+=(-S "$dir/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
A_ARGS=(); [ -d "$ASSETS" ] && A_ARGS=(-A "$ASSETS")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} -F "$APK"

# 3. Robolectric 4.18.1 reads android_merged_manifest, android_resource_apk and
#    android_custom_package from this file (android_merged_resources/_assets are ignored).
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
PROPS
echo "android-prepare: $(ls "$TARGET"/aars/*/*.aar 2>/dev/null | wc -l) AARs unpacked, ${#PKGS[@]} with resources linked"

