#!/usr/bin/env bash
# Links the app's resources with those of the unpacked AARs through Debian's aapt:
# R classes for the app, for kr.co.valrarix.basekit and for every library package that reads its own R,
# the resource APK, and the test_config.properties through which Robolectric finds APK, manifest and assets.
set -euo pipefail
aars=$1 gen=$2 out=$3
framework=/usr/share/android-framework-res/framework-res.apk
dirs=(-S src/main/res)
packages=(kr.co.valrarix.basekit)
for lib in "$aars"/*/; do
  [ -d "$lib/res" ] && dirs+=(-S "$lib/res")
  if [ -s "$lib/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
  fi
done
# Debian's aapt predates forms the newer libraries use: <id name=".."/>, a format on an android: attribute,
# and a layout naming an id before the view that declares it.
find "$aars" -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
find "$aars" -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
mkdir -p "$gen" "$out/test-config/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${dirs[@]}" -A src/main/assets \
  -I "$framework" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$out/resources.ap_"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=kr.co.valrarix.flashbomb
PROPS
