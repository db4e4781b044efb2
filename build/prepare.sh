#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths,
# and runs Debian's aapt to make R and the resource package that Robolectric loads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/gen-res $T/generated-sources/r
mkdir -p $T/classes $T/aar-classes $T/test-classes $T/gen-res/values $T/generated-sources/r

unpack() { # aar, classes dir
  local name; name=$(basename "$1" .aar)
  local dir=$T/aar-x/$name
  unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  true
}
# The AARs are unpacked once a clean build.
if [ ! -f $T/aar-x/.done ]; then
rm -rf $T/aar-x; mkdir -p $T/aar-x
for aar in $T/aar/*.aar; do unpack "$aar" $T/aar-classes; done
for aar in $T/aar-test/*.aar; do unpack "$aar" $T/test-classes; done

# aapt v1 fixes for the AARs' values files.
find $T/aar-x -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g' \
  -e 's|(<attr name="android:[^"]+")\s+format="[^"]*"|\1|g' \
  -e 's|<attr format="[^"]*"\s+(name="android:[^"]+")|<attr \1|g'
touch $T/aar-x/.done
fi
cp -r $T/aar-classes/. $T/classes/

RES=(-S src/main/res)
PKGS=()
for dir in $(ls -d $T/aar-x/*/ | sort); do
  if [ -d "$dir/res" ]; then RES+=(-S "$dir/res"); fi
  if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# aapt v1 can't resolve forward @id references: declare every @+id name up front.
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $T/aar-x/*/res 2>/dev/null | sed 's|@+id/||' | sort -u \
    | sed 's|.*|<item type="id" name="&"/>|'
  echo '</resources>'
} > $T/gen-res/values/ids.xml
RES+=(-S $T/gen-res)

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}" | sed 's/::*/:/g')" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.belvira.reader
PROPS
