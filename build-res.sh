#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin:build-classpath
# wrote target/aars.txt: the ':'-separated paths of every AAR of the project (compile + test
# scope, transitive, in Maven's class path order).
#  1. unzips each AAR to target/aar/<artifactId>-<version>/ and its classes.jar
#     (+ libs/*.jar) into target/classes, which is on both javac's and surefire's class path;
#  2. aapt v1: app res + every AAR's res -> R.java for the app and each library package
#     (target/generated-sources/r) and the resource apk target/app.ap_;
#  3. writes com/android/tools/test_config.properties (read by Robolectric) into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
APP_PACKAGE=unnamed
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "build-res.sh: needs aapt and $FRAMEWORK (apt-get install aapt android-framework-res unzip)" >&2
  exit 1
fi

rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res)          # first -S wins on conflicts: app, then libraries in class path order
pkgs=()
IFS=: read -r -a aars < $T/aars.txt || true   # file has no final newline
for aar in "${aars[@]}"; do
  v=$(dirname "$aar"); a=$(dirname "$v"); g=$(dirname "$a")
  d=$T/aar/$(basename "$a")-$(basename "$v")
  if [ -e "$d" ]; then d=$d-$(basename "$g"); fi   # same artifactId in two groups
  unzip -qqo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then
    # aapt2-only shorthand <id name="x"/> (savedstate >= 1.1 etc.) -> form aapt v1 accepts
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
rm -f $T/classes/module-info.class   # would switch surefire to the module path

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --custom-package "$APP_PACKAGE" \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" com.google.android.vending.licensing | sort -u | paste -sd: -)" \
  -J $T/generated-sources/r -F $T/app.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PACKAGE
PROPS
