#!/usr/bin/env bash
# 1. unpack every AAR copied by maven-dependency-plugin to target/aar-files/ into target/aars/<name>/
# 2. extract their classes.jar (and libs/*.jar) into target/classes, so javac and surefire see them
# 3. compile the app's resources together with the resources of every AAR using Debian's aapt (v1), producing
#   target/generated-sources/aapt/**/R.java   (app R + one R per library package)
#   target/resources.ap_                       (resources.arsc + compiled XML + assets, for Robolectric)
# Usage: aapt.sh <basedir> <builddir>
set -euo pipefail
BASEDIR=${1:?basedir}
BUILD=${2:?build dir}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS="$BUILD/aars"
GEN="$BUILD/generated-sources/aapt"
APK="$BUILD/resources.ap_"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"

CLASSES="$BUILD/classes"
# unzip is much faster than one JVM per 'jar xf'; fall back to jar (always there with a JDK)
if command -v unzip >/dev/null; then extract() { unzip -q -o "$1"; }; else extract() { jar xf "$1"; }; fi
mkdir -p "$AARS" "$CLASSES"
for f in "$BUILD"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d="$AARS/$(basename "$f" .aar)"
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && extract "$f")
    # aapt v1 does not understand some constructs that AGP/aapt2-era AARs contain:
    #  - <id name="x"/>                     -> <item type="id" name="x"/>
    #  - <attr name="android:foo" format=".."/> inside declare-styleable -> drop the format
    #    (aapt v1: 'Attribute "android:foo" has already been defined')
    for v in "$d"/res/values*/*.xml; do
      [ -f "$v" ] || continue
      sed -E -i \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        "$v"
    done
    #  - forward references to ids (@id/x used before the @+id/x that defines it, common in
    #    material's layouts) fail in aapt v1: declare every @+id of the AAR in a values file.
    if [ -d "$d/res" ]; then
      grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$d/res" | sed 's#@+id/##' | sort -u > "$d/.ids-used" || true
      cat "$d"/res/values*/*.xml 2>/dev/null | grep -oE '<item [^>]*type="id"[^>]*>' \
        | sed -nE 's#.*name="([^"]*)".*#\1#p' | sort -u > "$d/.ids-declared" || true
      ids=$(comm -23 "$d/.ids-used" "$d/.ids-declared")
      if [ -n "$ids" ]; then
        mkdir -p "$d/res/values"
        { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
          for i in $ids; do echo "    <item type=\"id\" name=\"$i\"/>"; done
          echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
      fi
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$CLASSES" && extract "$j")
    done
    touch "$d/.unpacked"
  fi
done
rm -rf "$CLASSES/META-INF/MANIFEST.MF"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

args=(package -f -m --auto-add-overlay
      -M "$MANIFEST" -I "$FRAMEWORK_RES"
      -J "$GEN" -F "$APK.tmp")
[ -d "$BASEDIR/src/main/res" ] && args+=(-S "$BASEDIR/src/main/res")   # first -S wins on conflicts
[ -d "$BASEDIR/src/main/assets" ] && args+=(-A "$BASEDIR/src/main/assets")

pkgs=()
for f in "$BUILD"/aar-files/*.aar; do     # glob is sorted; stale dirs in target/aars are ignored
  [ -e "$f" ] || continue
  aar="$AARS/$(basename "$f" .aar)"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    args+=(-S "$aar/res")
  fi
  if [ -d "$aar/assets" ] && [ -n "$(ls -A "$aar/assets")" ]; then
    args+=(-A "$aar/assets")
  fi
  # a library needs an R class if it has resources (R.txt non-empty)
  if [ -s "$aar/R.txt" ] || { [ ! -f "$aar/R.txt" ] && [ -d "$aar/res" ]; }; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
    # the project holds its own com.ixrerix.widget.R: generate none for it
    [ -n "$pkg" ] && [ "$pkg" != com.ixrerix.widget ] && pkgs+=("$pkg")
  fi
done
if [ ${#pkgs[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi

# skip aapt when nothing changed since the last run (keeps javac from recompiling the R classes)
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "$MANIFEST" "$BASEDIR/src/main/res" "$BASEDIR/src/main/assets" "$AARS" \
      "$0" -newer "$APK" -print -quit 2>/dev/null)" ]; then
  exit 0
fi
rm -rf "$GEN"; mkdir -p "$GEN"
aapt "${args[@]}"
mv -f "$APK.tmp" "$APK"
