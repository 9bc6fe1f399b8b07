#!/bin/bash
# Compiles src/main/res with the AARs' res into target/aapt/resources.ap_ and writes the R classes.
# usage: aapt-res.sh BASEDIR AAR_FILES_DIR OUT_DIR GEN_DIR ANDROID_ALL_JAR
set -euo pipefail
BASE=$1; AARFILES=$2; OUT=$3; GEN=$4; AA=$5
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p "$OUT"
STAMP="$OUT/inputs.sha"
NEW=$( (ls "$AARFILES"/*.aar; find "$BASE/src/main/res" "$BASE/src/main/assets" "$BASE/src/main/AndroidManifest.xml" "$BASE/tools" -type f -printf '%p %s %T@\n' 2>/dev/null || true) | sha1sum)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$NEW" ] && [ -f "$OUT/resources.ap_" ] && [ -d "$GEN" ]; then exit 0; fi
AARS="$OUT/aars"
if [ ! -f "$AARS/.done" ] || [ "$(ls "$AARFILES"/*.aar | sha1sum)" != "$(cat "$AARS/.done")" ]; then
  rm -rf "$AARS" "$OUT/fixed"; mkdir -p "$AARS"
  for f in "$AARFILES"/*.aar; do   # maven-dependency-plugin cannot unpack .aar
    d="$AARS/$(basename "$f" .aar)"; mkdir -p "$d"
    (cd "$d" && unzip -qo "$f" AndroidManifest.xml R.txt 'res/*' 2>/dev/null || true)
  done
  python3 "$BASE/tools/fix-aar-res.py" "$AARS" "$OUT/fixed" 2>/dev/null
  ls "$AARFILES"/*.aar | sha1sum > "$AARS/.done"
fi
STUB="$OUT/stub/android-post29-stub.apk"
if [ ! -f "$STUB" ]; then   # public framework resources added after API 29, at their real API-35 ids
  rm -rf "$OUT/stub"; mkdir -p "$OUT/stub"
  java -cp "$AA" "$BASE/tools/DumpR.java" > "$OUT/stub/public35.txt"
  aapt d resources "$FW" 2>/dev/null | grep -E "^\s+spec resource" \
    | sed -E 's/.*spec resource (0x[0-9a-f]+) android:([^/]+)\/([^:]+):.*/\2 \3 \1/' > "$OUT/stub/all29.txt"
  (cd "$OUT/stub" && python3 "$BASE/tools/gen_stub.py" >/dev/null)
  aapt package -f -x -M "$OUT/stub/stub/AndroidManifest.xml" -S "$OUT/stub/stub/res" -F "$STUB"
fi
S_ARGS=(-S "$BASE/src/main/res")
for d in "$AARS"/*/; do d=${d%/}; lib=$(basename "$d"); [ -d "$OUT/fixed/$lib/res" ] && S_ARGS+=(-S "$OUT/fixed/$lib/res"); done
rm -rf "$GEN"; mkdir -p "$GEN"
set +e
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${S_ARGS[@]}" $([ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets") \
  -I "$FW" -I "$STUB" -J "$GEN" \
  --output-text-symbols "$OUT" -F "$OUT/resources.ap_" 2> "$OUT/aapt.log"
rc=$?
grep -vE "^ResourceType W|Package not found for resource #0101" "$OUT/aapt.log" >&2
[ $rc = 0 ] || exit $rc
set -e
python3 "$BASE/tools/gen-lib-r.py" "$OUT/R.txt" "$AARS" "$GEN" "$BASE/tools/r-packages.txt"
echo "$NEW" > "$STAMP"
