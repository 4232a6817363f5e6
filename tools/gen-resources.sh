#!/bin/bash
# Build step (generate-sources): puts the unpacked AARs' classes on the class paths and lets
# Debian's aapt write R.java and resources.ap_ from src/main/res and the AARs' res (appcompat's among
# them), with src/main/assets.
set -e
out="${1:-target}"
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
for f in "$out"/aar/*.aar; do
  d="$out/aar-unpacked/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
resargs=()
pkgs=()
: > "$out/aar-classes.lst"
for f in "$out"/aar/*.aar; do
  name=$(basename "$f" .aar)
  d="$out/aar-unpacked/$name"
  if [ -f "$d/classes.jar" ]; then
    case "$name" in
      androidx.test.*) dest="$out/test-classes" ;;
      *) dest="$out/classes" ;;
    esac
    if [ ! -f "$d/.unpacked" ] || [ ! -d "$dest" ] || [ "$(ls -A "$dest" | wc -l)" = 0 ]; then
      unzip -qo "$d/classes.jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]
      unzip -Z1 "$d/classes.jar" | grep '\.class$' > "$d/.unpacked" || true
    else
      # puts back what the compiler's clean-up took (unzip -n writes only missing files)
      [ -s "$d/.unpacked" ] || unzip -Z1 "$d/classes.jar" | grep '\.class$' > "$d/.unpacked" || true
      unzip -qn "$d/classes.jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]
    fi
    [ "$dest" = "$out/classes" ] && cat "$d/.unpacked" >> "$out/aar-classes.lst"
  fi
  case "$name" in androidx.test.*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resargs+=(-S "$d/res")
  fi
  if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# The AARs' classes are not the compiler's output: off its list of files it made, so that its clean-up
# before a full recompile (as when a stand-in gave way to an AAR's class of the same name) keeps them.
made="$out/maven-status/maven-compiler-plugin/compile/default-compile/createdFiles.lst"
if [ -s "$made" ] && [ -s "$out/aar-classes.lst" ]; then
  grep -vxF -f "$out/aar-classes.lst" "$made" > "$made.new" || true
  mv "$made.new" "$made"
fi
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
