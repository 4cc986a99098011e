#!/usr/bin/env bash
# Unpacks the support library AARs copied to target/aar: their classes go onto the compile and
# test class paths, their res folders to aapt, which makes R for the app and for each library
# package that reads its own R, and the resource package that Robolectric loads.
set -euo pipefail
base=$1
target=$2
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aapt"
res_args=()
while IFS= read -r aar; do
  dir="$target/aar-unpacked/$(basename "${aar%.aar}")-$(echo "$aar" | md5sum | cut -c1-6)"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case "$aar" in
    */androidx/test/*) classes_dir="$target/test-classes" ;;
    *) classes_dir="$target/classes" ;;
  esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes_dir" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done < <(find "$target/aar" -name '*.aar' | sort)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.transition:android.support.v7.cardview:android.support.coordinatorlayout \
  -J "$target/generated-sources/r" -F "$target/aapt/resources.ap_"
