#!/bin/sh
# res-prep.sh main|test <basedir> <builddir>   (run by maven-antrun-plugin)
#  main: unpack <builddir>/aar/main/*.aar, their classes -> <builddir>/classes; pin the ids of the
#        R$*.java tables that the resources define (generated public.xml); aapt2 compile + link
#        src/main/res over the AARs' res -> generated-sources/r-app (app R), app-resources.ap_;
#        then one R per AAR package from its R.txt -> generated-sources/r-lib
#  test: unpack <builddir>/aar/test/*.aar, their classes -> <builddir>/test-classes
set -eu
export LC_ALL=C
mode=$1 base=$2 build=$3
framework_res=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aars=$build/aar/$mode
case $mode in
  main) classes=$build/classes ;;
  test) classes=$build/test-classes ;;
  *) echo "usage: $0 main|test <basedir> <builddir>" >&2; exit 2 ;;
esac
mkdir -p "$classes" "$aars"
# AARs built on the Support Library (tools/jetify/aars.txt: artifact names) are rewritten to
# AndroidX in place by Jetifier (tools/jetify/Jetify.java; class path from the pom in JETIFIER_CP),
# keeping their packages; the result is kept in <builddir>/jetified while its input is unchanged.
if [ "$mode" = main ]; then
  grep -v '^#' "$base/tools/jetify/aars.txt" | sed '/^$/d' | while read -r name; do
    for aar in "$aars/$name"-[0-9]*.aar; do
      [ -f "$aar" ] || continue
      [ -n "${JETIFIER_CP:-}" ] || { echo "res-prep: JETIFIER_CP unset, cannot jetify $aar" >&2; exit 1; }
      j=$build/jetified/$(basename "$aar")
      mkdir -p "$build/jetified"
      if ! cmp -s "$aar" "$j.in" || [ ! -f "$j" ]; then
        rm -f "$j" "$j.in"
        "${JETIFIER_JAVA:-java}" -cp "$JETIFIER_CP" "$base/tools/jetify/Jetify.java" "$aar" "$j" 2>&1 | grep -v '^Note:' >&2 || true
        [ -f "$j" ] || { echo "res-prep: Jetifier failed on $aar" >&2; exit 1; }
        cp "$aar" "$j.in"
      fi
      cp "$j" "$aar"
    done
  done
fi
for aar in "$aars"/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    touch "$dir/.unpacked"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # rc 1 = warnings only (e.g. crashreport's empty classes.jar)
    unzip -q -o "$jar" -d "$classes" -x 'META-INF/versions/*' || [ $? -eq 1 ]
  done
done
rm -f "$classes/META-INF/MANIFEST.MF"
[ "$mode" = main ] || exit 0

# The build's source folder: links to the files of src/main/java less the excluded ones (javac
# would otherwise find an excluded class through its source path, kotlinc every .kt file).
jk=$build/java-src
rm -rf "$jk"
# In a build folder of one's own, try-include.txt / try-exclude.txt (same form) change the set for
# that folder alone, to try files before they come off the list.
grep -v '^#' "$base/tools/excluded-sources.txt" | sed '/^$/d' | sort -u > "$build/excluded.sorted"
if [ -f "$build/try-include.txt" ]; then
  sed '/^$/d' "$build/try-include.txt" | sort -u | comm -23 "$build/excluded.sorted" - > "$build/excluded.tmp"
  mv "$build/excluded.tmp" "$build/excluded.sorted"
fi
if [ -f "$build/try-exclude.txt" ]; then
  cat "$build/excluded.sorted" "$build/try-exclude.txt" | sed '/^$/d' | sort -u > "$build/excluded.tmp"
  mv "$build/excluded.tmp" "$build/excluded.sorted"
fi
(cd "$base/src/main/java" && find . \( -name '*.java' -o -name '*.kt' \) ! -name 'R$*.java' | sed 's|^\./||' | sort) |
  comm -23 - "$build/excluded.sorted" | while read -r f; do
    mkdir -p "$jk/$(dirname "$f")" && ln -s "$base/src/main/java/$f" "$jk/$f"
  done

manifest=$base/src/main/AndroidManifest.xml
res=$base/src/main/res
gen_app=$build/generated-sources/r-app
gen=$build/generated-sources/r-lib
pins=$build/generated-res/pins
flat=$build/aapt2-flat
apk=$build/app-resources.ap_
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
rm -rf "$gen_app" "$gen" "$build/aapt-symbols" "$pins" "$flat"
mkdir -p "$gen_app" "$gen" "$build/aapt-symbols" "$pins/values" "$flat"

# Pins from the decompiled tables (kept out of the compiled set): every id, and each layout and
# drawable that src/main/res defines (aapt2 refuses a pin with no definition).
rdir=$base/src/main/java/$(echo "$app_pkg" | tr . /)
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  sed -n 's/.*int \([A-Za-z0-9_]*\) = \([0-9]*\);.*/\1 \2/p' "$rdir/R\$id.java" |
    awk '{ printf "  <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n", $1, $2 }'
  for t in layout drawable; do
    ls "$res" | grep -E "^$t(-|\$)" | while read -r d; do ls "$res/$d"; done | sed 's/\..*//' | sort -u > "$build/aapt-symbols/$t.defined"
    # these two tables give their values in hexadecimal (R$id in decimal)
    sed -n 's/.*int \([A-Za-z0-9_]*\) = \(0x[0-9a-fA-F]*\);.*/\1 \2/p' "$rdir/R\$$t.java" |
      awk -v t="$t" 'FNR == NR { d[$1] = 1; next } ($1 in d) { printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", t, $1, $2 }' \
        "$build/aapt-symbols/$t.defined" -
  done
  echo '</resources>'
} > "$pins/values/public_pins.xml"

# Compile: each AAR's res, then the app's res and the pins; link with the AARs first and the app
# last as overlays, so the app's definitions win.
set -- link -I "$framework_res" --manifest "$manifest" --auto-add-overlay --no-version-vectors \
  --java "$gen_app" -o "$apk" --output-text-symbols "$build/aapt-symbols/R.txt"
for d in "$aars"/*/; do
  [ -d "${d}res" ] || continue
  z=$flat/$(basename "$d").zip
  aapt2 compile --dir "${d}res" -o "$z"
  set -- "$@" -R "$z"
done
aapt2 compile --dir "$res" -o "$flat/app.zip"
aapt2 compile --dir "$build/generated-res/pins" -o "$flat/pins.zip"
set -- "$@" -R "$flat/app.zip" -R "$flat/pins.zip"
[ -d "$base/src/main/assets" ] && set -- "$@" -A "$base/src/main/assets"
aapt2 "$@"

# One R per AAR package (androidx.appcompat.R, ...), like AGP: the symbols its R.txt names,
# with the values of the app's final table.
list=$build/aapt-symbols/libs.txt
: > "$list"
for d in "$aars"/*/; do
  [ -s "${d}R.txt" ] && [ -f "${d}AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && echo "$pkg ${d}R.txt" >> "$list"
done
for pkg in $(cut -d ' ' -f 1 "$list" | sort -u); do
  out=$gen/$(echo "$pkg" | tr . /)/R.java
  mkdir -p "$(dirname "$out")"
  awk -v p="$pkg" '$1 == p { print $2 }' "$list" | xargs cat | sort -k2,2 -k3,3 |
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    FNR == 1  { print "package " pkg ";\n\npublic final class R {" }
    {
      k = $2 " " $3
      if (k in done) next
      done[k] = 1
      if (!(k in val)) { missing++; next }
      if ($2 != cur) { if (cur != "") print "  }"; cur = $2; print "  public static final class " cur " {" }
      v = val[k]
      if ($1 == "int[]") { gsub(/[{}]/, "", v); print "    public static final int[] " $3 " = {" v "};" }
      else print "    public static final int " $3 " = " v ";"
    }
    END { if (cur != "") print "  }"; print "}" }
  ' "$build/aapt-symbols/R.txt" - > "$out"
done
