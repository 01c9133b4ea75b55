#!/usr/bin/env bash
# Android build step for Maven, run by exec-maven-plugin in phase generate-sources:
#   bash tools/android-res.sh ${project.basedir} ${project.build.directory}
#
# In : target/aar/*.aar        AARs the app compiles against (maven-dependency-plugin:copy, initialize)
#      target/aar-test/*.aar   AARs only the tests need (androidx.test:monitor, ...)
#      src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional)
# Out: target/classes/...            classes of every main AAR (classes.jar + libs/*.jar)
#      target/test-classes/...       classes of every test AAR
#      target/generated-sources/r    R.java for the app AND for every AAR's package (same ids)
#      target/resources.ap_          binary resources apk (Robolectric: android_resource_apk)
# Needs: aapt and android-framework-res (Debian), unzip (or falls back to the JDK's jar tool).
set -euo pipefail

basedir=$(cd "${1:-.}" && pwd)
target=${2:-$basedir/target}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$basedir/src/main/AndroidManifest.xml
exploded=$target/aar-exploded
gen=$target/generated-sources/r

command -v aapt >/dev/null || { echo "android-res.sh: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-res.sh: $framework not found (apt-get install android-framework-res)" >&2; exit 1; }

# extract ZIP DIR
extract() {
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

rm -rf "$exploded" "$gen"
mkdir -p "$exploded/main" "$exploded/test" "$gen" "$target/classes" "$target/test-classes"

# explode FROM TO CLASSES: each FROM/x.aar -> TO/x/, its classes.jar and libs/*.jar -> CLASSES
explode() {
  local aar dir jar
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    dir=$2/$(basename "$aar" .aar)
    mkdir -p "$dir"
    extract "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then extract "$jar" "$3"; fi
    done
  done
  rm -f "$3/META-INF/MANIFEST.MF"
}
explode "$target/aar" "$exploded/main" "$target/classes"
explode "$target/aar-test" "$exploded/test" "$target/test-classes"

pkg_of() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
app_pkg=$(pkg_of "$manifest")

# The app's res comes first: with several -S the first wins and the others are overlays
# (--auto-add-overlay adds what only they define). The support AARs' few shared names have equal values.
res=(-S "$basedir/src/main/res")
pkgs=()
for dir in "$exploded"/main/*/; do
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  p=$(pkg_of "$dir/AndroidManifest.xml")
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
done
if [ -d "$basedir/src/main/assets" ]; then res+=(-A "$basedir/src/main/assets"); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# Without --non-constant-id the R fields are final: ButterKnife's @BindView(R.id.x) needs constants.
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$framework" "${res[@]}" \
  --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"
# aapt writes a Manifest.java for the manifest's <permission>; the project keeps its own.
rm -f "$gen/${app_pkg//.//}/Manifest.java"
