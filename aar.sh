#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after dependency:build-classpath wrote
# target/aars-main.txt (runtime-scope AARs) and target/aars-test.txt (all AARs incl. test scope).
#  1. unpack every AAR; its classes.jar (+ libs/*.jar) goes into target/classes (main) or target/test-classes (test-only)
#  2. make the AARs' res/ digestible for aapt1 + the API-29 framework-res.apk (fixes a-g below)
#  3. one aapt run -> resources apk + R.txt; R.java for the app and for every library package
#  4. write Robolectric's com/android/tools/test_config.properties
set -eu
cd "$(dirname "$0")"
B=$PWD T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$B/src/main/AndroidManifest.xml
rm -rf "$T/aar" "$T/aapt" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/aapt" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$B/src/main/assets"
RES=(-S "$B/src/main/res"); declare -A PKG_RTXT
for f in $(tr ':' '\n' < "$T/aars-test.txt"); do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  out=$T/test-classes; grep -qF "$f" "$T/aars-main.txt" && out=$T/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
  [ "$out" = "$T/classes" ] && [ -d "$d/res" ] || continue
  # (a) -v30+ dirs use API 31+ framework symbols (@android:color/system_*, android:lStar): drop them
  find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  # (b) <attr name="android:lStar"/> (API 31) in core's ColorStateListItem: swap in a local attr so that
  #     R.styleable.ColorStateListItem_android_lStar (read by ColorStateListInflaterCompat) still exists
  # (c) <id name="x"/> shorthand -> <item type="id" name="x"/>
  # (d) framework attrs re-declared with a format (constraintlayout: <attr format="dimension" name="android:translationX"/>)
  find "$d/res" -name '*.xml' -exec sed -i -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' \
    -e 's# android:lStar="[^"]*"##g' -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"/>#<attr name="\1"/>#' {} +
  # (e) <dimen>30%</dimen>: aapt1 refuses fractions in <dimen> -> <item type="dimen" format="fraction">
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<dimen name="\([^"]*\)">\([0-9.]*%p\?\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # (f) forward references to ids declared later in the same layout: "@id/x" -> "@+id/x"
  find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  # (g) aapt2-only <macro> (material >= 1.7): inline every @macro/x, drop the definitions
  if grep -q '<macro ' "$d/res/values/values.xml" 2>/dev/null; then
    perl -ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' "$d/res/values/values.xml" > "$d/macros.tsv"
    grep -rl -e '@macro/' -e '<macro ' "$d/res" | xargs perl -i -pe \
      'BEGIN{open M,"<","'"$d"'/macros.tsv";while(<M>){chomp;($k,$v)=split/\t/;$m{$k}=$v}} s#\@macro/(\w+)#$m{$1}#g; $_="" if /^\s*<macro /'
  fi
  RES+=(-S "$d/res")
  # library code references <its package>.R at runtime and classes.jar ships no R: remember its R.txt
  [ -s "$d/R.txt" ] && PKG_RTXT["$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"]+=" $d/R.txt"
done
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" "${RES[@]}" -A "$B/src/main/assets" \
  -J "$T/aapt" --output-text-symbols "$T/aapt" -F "$T/resources.ap_"
# R classes from the merged R.txt (final ids): the app's (all symbols) and one per library package with
# only the symbols of that library's R.txt (as AGP does; aapt --extra-packages would write the full
# ~3 MB R.java once per package: 24 packages = 65 MB of Java). Symbols a library lists but the merged
# table lacks (stale ones of older deps, or only in the dropped -v31 dirs) become 0 / {}.
gen_r() {
  local pkg=$1; shift; mkdir -p "$T/generated-sources/r/${pkg//.//}"
  awk -v pkg="$pkg" 'FNR==NR { v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); val[$2" "$3]=v; next }
    !(($2" "$3) in seen) { k=$2" "$3; seen[k]=1; v=(k in val) ? val[k] : ($1=="int[]" ? "{}" : "0")
      body[$2]=body[$2] "    public static final " $1 " " $3 " = " v ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
      for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]; print "}" }' \
    "$T/aapt/R.txt" "$@" > "$T/generated-sources/r/${pkg//.//}/R.java"
}
gen_r "$APP_PKG" "$T/aapt/R.txt"
for p in "${!PKG_RTXT[@]}"; do gen_r "$p" ${PKG_RTXT[$p]}; done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
