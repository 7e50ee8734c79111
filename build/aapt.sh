#!/usr/bin/env bash
# Unzips the AARs that Maven copied, puts their classes into target/classes, and links their res/
# with src/main/res through Debian's aapt: R.java for the app and each library, and the resource
# package that Robolectric reads (target/test-config/com/android/tools/test_config.properties).
set -euo pipefail
aars=$1 target=$2 framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/aar-classes" "$target/generated-sources/r" "$target/test-config/com/android/tools"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    case $(basename "$dir") in vlayout|refresh-*)
      java "$base/build/Jetify.java" "$dir/classes.jar" "$dir/androidx.jar" && mv "$dir/androidx.jar" "$dir/classes.jar" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/aar-classes"
    done
    touch "$dir"
  fi
  case $(basename "$dir") in support-*|material) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); pkgs+=("$pkg"); fi
done
cp -r "$target/aar-classes/." "$target/classes/"
# the app's own R packages beside com.pelsavo.novel
pkgs+=(com.youyuan.ff com.renlemex.ad com.renlemex.mine com.renlemex.welfare com.renlemex.login com.renlemex.common)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/app.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.pelsavo.novel
PROPS
