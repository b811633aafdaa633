#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources):  android-res.sh <basedir> <build dir>
#  1. unpacks every AAR listed (jetifying SmartRefreshLayout's classes) in <build>/aar/{main,test}.list (written by dependency:build-classpath)
#     and puts its classes.jar (+ libs/*.jar) on the class path: main AARs -> target/classes,
#     test-only AARs (androidx.test:monitor, ...) -> target/test-classes;
#  2. runs Debian's aapt over src/main/res + every main AAR's res/ -> R.java for the app and for every
#     AAR package (--extra-packages), and the binary resource APK target/resources.ap_ (assets:
#     src/main/assets + target/npm-assets);
#  3. compiles the R classes into target/classes (only when they changed: ~40 R.java with every
#     resource each are slow to compile);
#  4. writes com/android/tools/test_config.properties, which Robolectric's binary resources read.
# Needs: bash, a JDK, Debian's aapt + android-framework-res. unzip is used when present.
set -euo pipefail
base=$1; out=$2
manifest=$base/src/main/AndroidManifest.xml
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$framework" ] || {
  echo "android-res.sh: needs Debian's aapt and android-framework-res: apt-get install aapt android-framework-res" >&2; exit 1; }
javac=${JAVA_HOME:+$JAVA_HOME/bin/}javac

pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
unzip_to() { # <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
# aapt (v1) rejects some aapt2-era constructs, in AARs and in app res alike; rewrite a copy:
#  <id name="x"/>                               -> <item type="id" name="x"/>  ("Found tag id where item is expected")
#  <attr format="float" name="android:alpha"/>  -> <attr name="android:alpha"/> ("Attribute ... has already been defined")
#  forward reference "@id/x" (x declared later) -> "@+id/x"                     ("No resource found ... '@id/x'")
fix_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

# SmartRefreshLayout 2's AARs are compiled against android.support: relocate to androidx (mvn-android/jetify.rules)
jetify() { # <unpacked aar dir>
  case $(basename "$1") in refresh-*) ;; *) return 0;; esac
  java -cp "$out/kae/*" org.pantsbuild.jarjar.Main process "$base/mvn-android/jetify.rules" \
    "$1/classes.jar" "$1/classes-jetified.jar" >/dev/null && mv "$1/classes-jetified.jar" "$1/classes.jar"
}

# 1. unpack AARs (once each: name-version is immutable); re-extract classes when the AAR set changed
unpack() { # <main|test> <classes dir>
  local list=$out/aar/$1.list a d aars=() dirs=()
  IFS=: read -r -a aars < <(tr -d '\n' < "$list"; echo) || true
  for a in "${aars[@]}"; do
    [ -n "$a" ] || continue
    d=$out/aar/$1/$(basename "$a" .aar)
    [ -f "$d/.done" ] || { rm -rf "$d"; unzip_to "$a" "$d"; fix_res "$d/res"; jetify "$d"; touch "$d/.done"; }
    dirs+=("$d")
  done
  if ! cmp -s "$list" "$out/aar/$1.extracted"; then
    if [ -f "$out/aar/$1.extracted" ]; then rm -rf "$2" "$out/aar/r.cksum"; fi  # AAR set changed: start afresh
    for d in "${dirs[@]}"; do
      for a in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$a" ] && unzip_to "$a" "$2"; done
    done
    rm -f "$2/META-INF/MANIFEST.MF"
    cp "$list" "$out/aar/$1.extracted"
  fi
  printf '%s\n' "${dirs[@]}" > "$out/aar/$1.dirs"
}
unpack main "$out/classes"
unpack test "$out/test-classes"

# 2. aapt, skipped when res, manifest, assets and the AAR set are unchanged
stamp=$out/aar/aapt.stamp
inputs=("$base/src/main/res" "$manifest" "$out/aar/main.list"); [ -d "$base/src/main/assets" ] && inputs+=("$base/src/main/assets")
[ -d "$out/npm-assets" ] && inputs+=("$out/npm-assets")  # echarts.min.js, fetched by the pom's "echarts" step
if [ ! -f "$stamp" ] || [ ! -f "$out/resources.ap_" ] || [ -n "$(find "${inputs[@]}" -newer "$stamp" -print -quit)" ]; then
  rm -rf "$out/res-app"; cp -r "$base/src/main/res" "$out/res-app"; fix_res "$out/res-app"
  res=(-S "$out/res-app"); pkgs=()
  while read -r d; do
    [ -n "$d" ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(pkg_of "$d/AndroidManifest.xml"); [ -n "$p" ] && pkgs+=("$p")
  done < "$out/aar/main.dirs"
  assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
  [ -d "$out/npm-assets" ] && assets+=(-A "$out/npm-assets")
  pkgs+=(com.zz.audior)  # the audio recorder module's code reads its resources through com.zz.audior.R
  rm -rf "$out/r-src"; mkdir -p "$out/r-src"
  touch "$stamp.new"
  aapt package -f -m --auto-add-overlay \
    -M "$manifest" "${res[@]}" "${assets[@]}" \
    -I "$framework" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
    -J "$out/r-src" \
    -F "$out/resources.ap_"
  mv "$stamp.new" "$stamp"
fi

# 3. R classes -> target/classes, when they changed
rfiles=$(find "$out/r-src" -name R.java | sort)
sum=$(cat $rfiles | cksum)
if [ "$sum" != "$(cat "$out/aar/r.cksum" 2>/dev/null)" ] || [ ! -d "$out/classes/$(pkg_of "$manifest" | tr . /)" ]; then
  "$javac" --release 8 -nowarn -encoding UTF-8 -implicit:none -d "$out/classes" $rfiles
  echo "$sum" > "$out/aar/r.cksum"
fi

# 4. Robolectric's build-system API: binary resources from the APK built above
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$(pkg_of "$manifest")
PROPS
