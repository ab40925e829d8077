#!/usr/bin/env bash
# Android steps of the Maven build (generate-sources phase):
#  1. stages src/main/java into target/staged-java, minus the files that staging-excludes.txt names;
#  2. unpacks every AAR that maven-dependency-plugin copied: its classes onto the class path, its res for aapt;
#  3. runs Debian's aapt over the app's and the AARs' resources: R for the app and each library, and the .ap_;
#  4. tells Robolectric where the manifest, the compiled resources and the assets are.
set -euo pipefail
base="$1"; target="$2"; excludes="$3"
framework=/usr/share/android-framework-res/framework-res.apk

# 1. staged sources
staged="$target/staged-java"
rm -rf "$staged"; mkdir -p "$staged"
cp -a "$base/src/main/java/." "$staged/"
if [ -f "$excludes" ]; then
  { grep -v '^\s*#' "$excludes" || true; } | sed '/^\s*$/d' | while read -r f; do rm -f "$staged/$f"; done
fi

# 2. AARs
# classes of files now left out must not linger from an earlier build
rm -rf "$target/classes" "$target/kotlin-classes"
unpack() { # $1 aar dir, $2 where classes go
  local aar name dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$target/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      # aapt v1 does not take <id name=".."/> in values.xml
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
      # Kotlin finds a library's top-level functions (e.g. Uri.toFile) through its .kotlin_module
      if [ -f "$jar" ]; then unzip -qq -o "$jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true; fi
    done
    echo "$dir"
  done
}
unpack "$target/aars/main" "$target/classes" > "$target/aar-dirs.txt"
unpack "$target/aars/test" "$target/test-aar-classes" > /dev/null

# 3. aapt
res_args=(-S "$base/src/main/res"); packages=()
while read -r dir; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done < "$target/aar-dirs.txt"
gen="$target/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen"
# assets: the app's own, plus the font the code loads by name, a copy of a font this machine has (fonts-dejavu-core)
assets="$target/assets"; rm -rf "$assets"; mkdir -p "$assets"
if [ -d "$base/src/main/assets" ]; then cp -a "$base/src/main/assets/." "$assets/"; fi
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$assets/replica_regular.ttf"
asset_args=(-A "$assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/clips.ap_"

# 4. Robolectric's test config
config="$target/test-classes/com/android/tools"; mkdir -p "$config"
{
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$target/clips.ap_"
  echo "android_merged_assets=$assets"
} > "$config/test_config.properties"
