#!/usr/bin/env bash
# Unpacks each AAR that copy-dependencies put in <target>/aars: its classes.jar and libs/*.jar go
# into <target>/classes, its assets join the app's in <target>/assets, and aapt compiles its res
# with the app's into R.java and resources.ap_.
set -euo pipefail
target=${1:-target}
cd "$(dirname "$0")/.."
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res_args=()
pkgs=()
rm -rf "$target/assets" && mkdir -p "$target/assets"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]; }
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/assets/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
cp -r src/main/assets/. "$target/assets/"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A "$target/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
# The first commit holds in.runningstatus.Manifest itself
rm -f "$target/generated-sources/r/in/runningstatus/Manifest.java"
