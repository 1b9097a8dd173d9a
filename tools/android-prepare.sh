#!/usr/bin/env bash
# Makes the Android libraries (aar) usable by a plain Maven build:
#  - classes.jar (and libs/*.jar) of each aar -> unpacked into target/classes (main aars) or target/test-classes (test aars)
#  - aapt: R.java for the app package and every library package that has resources,
#          and a binary resource apk (resources.ap_) for Robolectric
#  - com/android/tools/test_config.properties on the test classpath
# Usage: android-prepare.sh <project basedir> <build dir>
set -euo pipefail
BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$OUT/aars
X=$OUT/aars-unpacked
GEN=$OUT/generated-sources/aapt
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" "$OUT/classes" "$OUT/test-classes"

unpack() { # $1 = main|test, $2 = classes destination
  for aar in "$AARS/$1"/*.aar; do
    n=$(basename "$aar" .aar)
    d=$X/$1/$n
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    # aapt (v1) does not know aapt2's <id name="x"/> shorthand, and Debian's framework-res (API 29)
    # lacks android:lStar (API 31, only used by androidx.core's ColorStateListItem styleable)
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's/<id name=/<item type="id" name=/g' -e '/<attr name="android:lStar"\/>/d' {} +
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # (checked: no two libraries ship the same META-INF/*.kotlin_module or service file)
      unzip -q -o "$j" -d "$2"
    done
  done
}
unpack main "$OUT/classes"
unpack test "$OUT/test-classes"

# ---- manifest for aapt and Robolectric: the app's, plus the one activity that compose ui-test's
#      createComposeRule() needs (what the manifest merger would take from ui-test-manifest) ----
MANIFEST=$OUT/robolectric/AndroidManifest.xml
mkdir -p "$(dirname "$MANIFEST")"
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>#' \
  "$BASE/src/main/AndroidManifest.xml" > "$MANIFEST"

# ---- resources: one aapt run for the app and all libraries -> R.java + resources.ap_ ----
res_args=(-S "$BASE/src/main/res")
extra_pkgs=()
for d in "$X"/main/* "$X"/test/*; do
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    extra_pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
pkgs=$(IFS=:; echo "${extra_pkgs[*]}")
asset_args=()
ASSETS=$BASE/src/main/assets
if [ -d "$ASSETS" ]; then asset_args=(-A "$ASSETS"); fi
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$pkgs" \
  -F "$OUT/resources.ap_"

# ---- Robolectric: where the manifest and the binary resources are ----
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$ASSETS
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
PROPS
