#!/usr/bin/env bash
# Sources, Android resources and AAR unpacking for a plain-Maven build (no AGP, no Android SDK).
# Called by exec-maven-plugin in generate-sources. First copies src/main/java less the files on
# out-of-build.txt to target/src-main (the compilers' source root). Inputs (written by dependency:build-classpath):
#   $OUT/aars-main.txt  - AAR files of compile/provided scope, in Maven's dependency order
#   $OUT/aars-all.txt   - AAR files of all scopes (runtime/test-scope AARs (classes in target/test-classes) = all - main)
# Does:
#   1. unzip every AAR into $OUT/aar/NNN-name/; classes.jar + libs/*.jar of main AARs are unzipped
#      into target/classes (compile + test class path), test-only ones into target/test-classes
#   2. aapt package: app res + all AAR res dirs -> R.java for the app package, every AAR package
#      with resources and $EXTRA_PACKAGES; resources APK + manifest for Robolectric
#   3. writes target/test-classes/com/android/tools/test_config.properties (what AGP's
#      includeAndroidResources writes), which Robolectric reads in binary resources mode
set -euo pipefail
BASEDIR=${BASEDIR:?}; BUILD=${BUILD:?}; PKG=${ANDROID_PACKAGE:?}
EXTRA_PACKAGES=${EXTRA_PACKAGES:-}
MIN_SDK=${MIN_SDK:-21}; TARGET_SDK=${TARGET_SDK:-35}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
OUT=$BUILD/android
CLASSES=$BUILD/classes; TEST_CLASSES=$BUILD/test-classes
GEN=$BUILD/generated-sources/aapt
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$OUT/aar" "$GEN"; mkdir -p "$OUT/aar" "$GEN" "$CLASSES" "$TEST_CLASSES/com/android/tools"

# 0. the sources that compile: src/main/java less the files on out-of-build.txt (one path a line, # comments)
SRC=$BUILD/src-main; rm -rf "$SRC"; mkdir -p "$SRC"; cp -a "$BASEDIR/src/main/java/." "$SRC/"
sed -e 's/#.*//' -e 's#^src/main/java/##' -e '/^[[:space:]]*$/d' "$BASEDIR/out-of-build.txt" | (cd "$SRC" && tr '\n' '\0' | xargs -0 -r rm -f)

split() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN < <(split "$OUT/aars-main.txt")
mapfile -t ALL < <(split "$OUT/aars-all.txt")

# Debian's aapt (aapt1, Android 10 level) rejects some aapt2-era syntax found in newer AARs;
# fix_res rewrites it in the unpacked copies (never in ~/.m2):
#  - <id name="x"/>                          -> <item type="id" name="x"/>
#  - <attr name="android:NEW"/> in a declare-styleable, NEW unknown to framework-res (API 29), e.g.
#    core's ColorStateListItem android:lStar -> local attr android_NEW: same R.styleable field name
#  - <attr format="float" name="android:alpha"/> (format on a framework attr) -> format dropped
#  - res/*-v30.. dirs dropped (API 30+ framework refs); "@id/x" -> "@+id/x" in layout/xml files
#  - <macro name="m">v</macro> (aapt2 macros, material 1.7+) -> removed, @macro/m replaced by v
FW_ATTRS=$OUT/framework-attrs.txt
mkdir -p "$OUT"
[ -s "$FW_ATTRS" ] || aapt dump resources "$FRAMEWORK" | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\):.*#\1#p' | sort -u > "$FW_ATTRS"
export FW_ATTRS
fix_res() { # $@ = res dirs
  local macros=$OUT/macros.txt
  # -v30+ dirs reference API 30+ framework resources (android:lStar, @android:color/system_*): drop them
  find "$@" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  # aapt1 wants ids declared before use: @id/x -> @+id/x in layouts/xml
  find "$@" -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' -type f | xargs -r grep -l '"@id/' | xargs -r sed -i 's#"@id/#"@+id/#g'
  find "$@" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r perl -ne \
    'print "$1\t$2\n" while m#<macro name="([^"]+)">([^<]*)</macro>#g' > "$macros"
  find "$@" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r perl -pi -e '
    BEGIN { open my $f, "<", $ENV{FW_ATTRS} or die; %fw = map { chomp; ($_ => 1) } <$f>; }
    s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
    s#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g;
    s#<attr format="[^"]*" name="(android:\w+)"\s*/>#<attr name="$1"/>#g;
    s#<attr name="android:(\w+)"\s*/>#exists $fw{$1} ? $& : "<attr name=\"android_$1\" format=\"reference|string|color|boolean|integer|float|dimension|fraction\"/>"#ge;
    s#\s*<macro name="[^"]+">[^<]*</macro>##g;'
  if [ -s "$macros" ]; then
    MACROS=$macros find "$@" -name '*.xml' -type f -print0 | xargs -0 -r grep -lZ '@macro/' | MACROS=$macros xargs -0 -r perl -pi -e '
      BEGIN { open my $f, "<", $ENV{MACROS} or die; while (<$f>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v; } }
      s#\@macro/([\w.]+)#exists $m{$1} ? $m{$1} : $&#ge;'
  fi
}
res_args=(); pkgs=(); i=0
unpack() { # $1 = aar, $2 = class dir
  local aar=$1 dest=$2 d pkg
  d=$OUT/aar/$(printf %03d $i)-$(basename "$aar" .aar); i=$((i+1))
  unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$dest"; fi
  done
  rm -rf "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class" "$dest/META-INF/versions"
  # only AARs with resources need an R class (R.txt non-empty) and a -S entry
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
}
declare -A is_main=()
for a in "${MAIN[@]}"; do is_main[$a]=1; unpack "$a" "$CLASSES"; done
for a in "${ALL[@]}"; do [ -n "${is_main[$a]:-}" ] || unpack "$a" "$TEST_CLASSES"; done

res_dirs=(); for ((k=1; k<${#res_args[@]}; k+=2)); do res_dirs+=("${res_args[k]}"); done
[ ${#res_dirs[@]} -gt 0 ] && fix_res "${res_dirs[@]}"

# Gradle-style manifest may lack package=: inject the namespace
mkdir -p "$OUT"
sed -E "0,/<manifest /s//<manifest package=\"$PKG\" /" "$BASEDIR/src/main/AndroidManifest.xml" > "$OUT/AndroidManifest.xml.tmp"
if grep -q '<manifest[^>]*[[:space:]]package=' "$BASEDIR/src/main/AndroidManifest.xml"; then
  cp "$BASEDIR/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"; rm "$OUT/AndroidManifest.xml.tmp"
else mv "$OUT/AndroidManifest.xml.tmp" "$OUT/AndroidManifest.xml"; fi

extra=$(printf '%s\n' "${pkgs[@]}" $(echo "$EXTRA_PACKAGES" | tr ':,' '  ') | sed '/^$/d' | grep -vx "$PKG" | sort -u | paste -sd: -)
app_res=(); [ -d "$BASEDIR/src/main/res" ] && app_res=(-S "$BASEDIR/src/main/res")
assets=(); [ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  -M "$OUT/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" -F "$OUT/resources.ap_" --output-text-symbols "$OUT"

cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$BASEDIR/src/main/assets
android_custom_package=$PKG
PROPS
echo "android-res: ${#MAIN[@]} main AARs, $(( ${#ALL[@]} - ${#MAIN[@]} )) runtime/test-scope AARs (classes in target/test-classes), R for $PKG:$extra"
