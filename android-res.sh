#!/usr/bin/env bash
# Android resources and AAR classes for a Maven build (no Android SDK, no Gradle).
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put every AAR
# (compile and test scope, transitive) in target/aar.
#  1. unpacks each AAR; its classes.jar and libs/*.jar go into target/classes (compile + test class path)
#  2. writes target/public-res/values/public.xml from the R$id, R$string and R$raw pieces, so their
#     numbers stay the numbers of those resources: every id, and every string and raw that the app's
#     or a library's resources define
#  3. aapt 1 compiles it, src/main/res and every AAR's res/ (app first: it wins) into
#     target/generated-sources/r  R.java for the app (hk.ralteto.schoolinkdev) and each library package
#     target/resources.ap_        the resource apk Robolectric loads (see test_config.properties)
# Needs: aapt, android-framework-res (Debian), unzip.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=${FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
APP=src/main/java/hk/ralteto/schoolinkdev
T=target
trap 'rm -rf "$T/aar"' EXIT   # copy-dependencies never deletes an AAR whose version changed: start afresh next time
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/public-res"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/public-res/values"
shopt -s nullglob

res=(-S "$T/public-res" -S src/main/res)
resdirs=(src/main/res)
assets=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
pkgs=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qq -o "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$T/classes"
  done
  if [ -d "$d/res" ]; then
    # aapt 1 rejects three things that AARs built for aapt2 contain:
    #  <id name="x"/>                                   ->  <item type="id" name="x"/>
    #  <attr format="..." name="android:x"/> in a styleable ("already defined")  ->  drop the format
    #  @id/x pointing to an id declared further down the same file             ->  @+id/x
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
      -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    res+=(-S "$d/res")
    resdirs+=("$d/res")
  fi
  [ -n "$(ls -A "$d/assets" 2>/dev/null)" ] && assets+=(-A "$d/assets")
  # a library whose R.txt is not empty reads its own R class: generate one in its package
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o '[[:space:]]package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
rm -f "$T/classes/module-info.class"   # one from a jar would make surefire treat the tests as a module
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# names the resources define: strings in values*/, files in raw*/
defined() {
  case $1 in
    string) for r in "${resdirs[@]}"; do cat /dev/null "$r"/values*/*.xml; done |
              { grep -o '<string name="[^"]*"' || true; } | cut -d'"' -f2 ;;
    raw) for r in "${resdirs[@]}"; do for f in "$r"/raw*/*; do b=${f##*/}; echo "${b%%.*}"; done; done ;;
  esac | sort -u
}
pins() {  # $1 type, $2 piece; names as "name id" pairs
  grep -o 'public static final int [A-Za-z0-9_]* = [0-9]*' "$APP/R\$$2.java" | awk '{print $5, $7}'
}
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  pins id id | while read -r n v; do
    printf '  <item type="id" name="%s"/>\n  <public type="id" name="%s" id="0x%08x"/>\n' "$n" "$n" "$v"
  done
  for t in string raw; do
    defined "$t" > "$T/aar-x/$t.txt"
    pins "$t" "$t" | awk 'NR==FNR {d[$1]; next} $1 in d' "$T/aar-x/$t.txt" - | while read -r n v; do
      printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$t" "$n" "$v"
    done
  done
  echo '</resources>'
} > "$T/public-res/values/public.xml"

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
  --custom-package hk.ralteto.schoolinkdev ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
