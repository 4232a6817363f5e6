#!/bin/bash
# Build step (generate-sources): puts the unpacked AARs' classes on the class paths and lets
# Debian's aapt write R.java and resources.ap_ from src/main/res and the AARs' res.
set -e
out="${1:-target}"
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
for f in "$out"/aar/*.aar; do
  d="$out/aar-unpacked/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
resargs=()
pkgs=()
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
      touch "$d/.unpacked"
    fi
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
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
