#!/bin/bash
# usage: aapt-link.sh <dir with one unzipped AAR per subdir> <app AndroidManifest.xml> <app res dir> <app assets dir> <out dir>
# 1. fix-res.py rewrites every AAR's res/ into <out>/staged so that Debian's aapt (v1) accepts it.
# 2. aapt links the app's res/ with every library's res/ against Debian's framework-res.apk and writes
#    <out>/gen/**/R.java (the app's packages and every library package, non-final ids) and <out>/resources.ap_,
#    the resource package that Robolectric loads (test_config.properties).
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
AARS=$1; MANIFEST=$2; APPRES=$3; ASSETS=$4; OUT=$5; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$OUT/gen" "$OUT/resources.ap_"; mkdir -p "$OUT/gen"
python3 "$HERE/fix-res.py" "$AARS" "$OUT/staged"
RES=(); PKGS=(com.rallenix.posberry.soporteremoto)
for d in "$OUT"/staged/*/; do
  RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$MANIFEST" -I "$FW" \
  -S "$APPRES" "${RES[@]}" -A "$ASSETS" \
  --extra-packages "$EXTRA" -J "$OUT/gen" -F "$OUT/resources.ap_"
