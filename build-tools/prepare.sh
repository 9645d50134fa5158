#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: lays out the sources that the compilers read, unpacks
# the AARs, links the resources with Debian's aapt (R.java for the app and each library package)
# and writes Robolectric's test_config.properties.
#   prepare.sh BUILD_DIR WHOLE_TREE
# WHOLE_TREE: 0 leaves out the listed files; 1 keeps them all but those that stay out for good
# ("stays out: ..."); java keeps those .java files too and leaves out every listed .kt file (so
# that javac runs and reports while Kotlin files still fail).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
whole=${2:-0}
cd "$root"

# 1. Sources: src/main/java less the files on build-tools/left-out.txt.
rm -rf "$out/src"
mkdir -p "$out/src"
cp -r src/main/java/. "$out/src/"
{ grep -v '^\s*#' build-tools/left-out.txt || true; } | while read -r f why; do
  [ -n "$f" ] || continue
  if [ "$whole" = 1 ] || { [ "$whole" = java ] && [ "${f%.kt}" = "$f" ]; }; then
    case "$why" in "stays out"*) ;; *) continue ;; esac
  fi
  rm -f "$out/src/$f"
done

# 2. AARs: each unzipped once; its classes (and libs/*.jar) into target/classes (main) or
#    test-aar-classes (test only), and its res made readable for aapt 1.
unpack() { # aar-file dir classes-dir
  local aar=$1 dir=$2 classes=$3
  if [ ! -f "$dir/.unpacked-v3" ]; then
    rm -rf "$dir"; mkdir -p "$dir" "$classes"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'; done
    for v in "$dir"/res/values*/values*.xml; do
      [ -f "$v" ] && sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$v"
    done
    touch "$dir/.unpacked-v3"
  fi
}
mkdir -p "$out/aars" "$out/classes" "$out/test-aar-classes"
# AARs built on the old support library (android.support.*) are rewritten to AndroidX first, as
# the Android build's jetifier does; each once, before it is unpacked.
jetify=()
for aar in "$out"/aar-files/*.aar; do
  [ -f "$aar" ] && [ ! -f "$out/aars/$(basename "$aar" .aar)/.unpacked-v3" ] && jetify+=("$aar" "$aar.jetified")
done
if [ ${#jetify[@]} -gt 0 ]; then
  java -cp "$out/jetifier/*" build-tools/Jetify.java "${jetify[@]}"
  for ((i = 0; i < ${#jetify[@]}; i += 2)); do mv "${jetify[i+1]}" "${jetify[i]}"; done
fi
res_args=()
pkgs=()
for aar in "$out"/aar-files/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  unpack "$aar" "$out/aars/$name" "$out/classes"
  if [ -d "$out/aars/$name/res" ] && [ -n "$(ls -A "$out/aars/$name/res")" ]; then
    res_args+=(-S "$out/aars/$name/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/aars/$name/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
for aar in "$out"/test-aar-files/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  [ -f "$out/aar-files/$name.aar" ] && continue
  unpack "$aar" "$out/aars/test-$name" "$out/test-aar-classes"
done

# 3. Resources: one aapt run over the app's res and every AAR's res.
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$extra"

# 4. Where Robolectric finds the manifest and the linked resources.
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
PROPS
