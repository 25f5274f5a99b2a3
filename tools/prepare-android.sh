#!/usr/bin/env bash
# Android steps of the Maven build (run by maven-antrun-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes
# into target/classes, makes R and target/resources.ap_ with aapt, and copies the sources
# that are in the build into target/build-src.
#   $1: list (files named in build-list.txt) or all (every file but those in build-exclude.txt)
#   $2: the framework-res.apk that aapt links against
#   $3: the build folder (target)
#   $4: optional, a file naming more sources to compile beside build-list.txt
# The stand-ins of outside libraries (stubs/android, with their resources in stubs/res and the
# packages that get an R in stubs/res-packages.txt) are always compiled.
set -euo pipefail
mode=${1:-list}
framework=${2:-/usr/share/android-framework-res/framework-res.apk}
T=${3:-target}
extra_list=${4:-}
SRC=src/main/java

# every build compiles afresh: classes compiled against an older R would keep its old ids
rm -rf "$T/aar-x" "$T/build-src" "$T/generated-sources/r" "$T/classes"
mkdir -p "$T/aar-x" "$T/build-src" "$T/generated-sources/r" "$T/classes"

res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # exit code 11: an empty jar (support-v4 is an umbrella with no classes)
    [ ! -f "$jar" ] || unzip -qq -o "$jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

if [ -d stubs/res ]; then
  res_args+=(-S stubs/res)
  [ -f stubs/res-packages.txt ] && packages+=($(grep -v '^#' stubs/res-packages.txt))
fi
extra=$(IFS=:; echo "${packages[*]}")
# A resource file that aapt refuses (another file still being written) is left out with a warning,
# so that the rest builds; code that names a resource of a file left out fails to compile.
res=src/main/res
for attempt in $(seq 1 40); do
  if aapt package -f -m --auto-add-overlay \
      -M src/main/AndroidManifest.xml -S "$res" "${res_args[@]}" \
      $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
      -I "$framework" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
      --extra-packages "$extra" 2> "$T/aapt.log"; then
    break
  fi
  bad=$(grep -oE "^$res/[^:]+\.xml" "$T/aapt.log" | sort -u)
  if [ -z "$bad" ] || [ "$attempt" = 40 ]; then cat "$T/aapt.log" >&2; exit 1; fi
  if [ "$res" = src/main/res ]; then rm -rf "$T/res-ok"; cp -r src/main/res "$T/res-ok"; res=$T/res-ok
    bad=$(echo "$bad" | sed "s|^src/main/res/|$res/|"); fi
  for f in $bad; do echo "WARNING: aapt refused ${f#$res/}, left out of this build" >&2; rm -f "$f"; done
done

copy() { mkdir -p "$T/build-src/$(dirname "$1")"; cp -p "$SRC/$1" "$T/build-src/$1"; }
if [ "$mode" = all ]; then
  (cd "$SRC" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') |
    grep -v -x -F -f <(grep -v '^#' build-exclude.txt | grep -v '/$' | grep .) |
    grep -v -E "^($(grep -v '^#' build-exclude.txt | grep '/$' | paste -sd'|' -))" |
    while read -r f; do copy "$f"; done
else
  cat build-list.txt ${extra_list:+"$extra_list"} | grep -v '^#' | grep . | sort -u | while read -r f; do copy "$f"; done
fi
[ ! -d stubs/android ] || cp -rp stubs/android/. "$T/build-src/"
