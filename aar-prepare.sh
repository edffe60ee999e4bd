#!/bin/sh
# aar-prepare.sh TARGET_DIR MANIFEST APP_RES_DIR FRAMEWORK_RES_APK
# Makes the AARs that Maven resolved usable by javac, surefire and aapt v1.
#  in:  TARGET/aar/main.path, TARGET/aar/test.path: ':'-separated AAR files in Maven's
#       resolution order (maven-dependency-plugin build-classpath, includeTypes=aar)
#  out: classes.jar (+ libs/*.jar) of each AAR unpacked into TARGET/classes
#       (test-scoped AARs such as androidx.test:monitor into TARGET/test-classes);
#       TARGET/resources.ap_ and TARGET/generated-sources/r/**/R.java for the app
#       package and for every library package (library code uses its own R class);
#       for each organisation build, a values overlay src/<build>/res beside APP_RES:
#       TARGET/<build>/resources.ap_, linked with the overlay first and checked to give the
#       same R ids; TARGET/robolectric/<main|build>/com/android/tools/test_config.properties,
#       the Robolectric config that each surefire execution puts on its class path.
set -eu
T=$1 MANIFEST=$2 APP_RES=$3 FRAMEWORK=$4
X=$T/aar/exploded GEN=$T/generated-sources/r AP=$T/resources.ap_
mkdir -p "$X"

fixups() { # AAPT2-era syntax in AAR res that aapt v1 rejects
  [ -d "$1/res" ] || return 0
  # <id name="x"/> short form; format= on a re-declared android: attr ("already been defined")
  find "$1/res" -path '*/values*' -name '*.xml' -type f -exec sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  # aapt v1 assigns ids in one pass: a forward "@id/x" needs "@+id/x"
  find "$1/res" ! -path '*/values*' -name '*.xml' -type f -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

explode() { # $1 path file, $2 class dir; appends exploded dirs to $1.dirs
  mkdir -p "$2"; : > "$1.dirs"
  [ -s "$1" ] || return 0
  old_ifs=$IFS; IFS=:
  for aar in $(cat "$1"); do
    IFS=$old_ifs
    d=$X/$(basename "$aar" .aar)-$(echo "$aar" | cksum | cut -d' ' -f1)
    if [ ! -d "$d" ]; then
      rm -rf "$d.tmp"; unzip -q -o "$aar" -d "$d.tmp"; fixups "$d.tmp"; mv "$d.tmp" "$d"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
    echo "$d" >> "$1.dirs"
  done
  IFS=$old_ifs
  rm -f "$2/META-INF/MANIFEST.MF"
}
explode "$T/aar/main.path" "$T/classes"
explode "$T/aar/test.path" "$T/test-classes"

SRC=$(dirname "$(dirname "$APP_RES")")
BUILDS=
for r in "$SRC"/*/res; do
  b=$(basename "$(dirname "$r")")
  if [ -d "$r" ] && [ "$r" != "$APP_RES" ]; then BUILDS="$BUILDS $b"; fi
done
config() { # $1 build (main or an organisation build), $2 its resources apk
  mkdir -p "$T/robolectric/$1/com/android/tools" "$(dirname "$2")"
  printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.miralix.android.divvydrive\n' \
    "$2" "$MANIFEST" > "$T/robolectric/$1/com/android/tools/test_config.properties"
}
config main "$AP"
rm -f "$T/test-classes/com/android/tools/test_config.properties" # an older build's single config
# the analytics endpoints that the Application names for its builds
endpoints=$(grep -o 'https://[^"/]*' "$SRC/main/java/com/miralix/android/divvydrive/Application/DivvyDriveApp.java" | sed 's#https://##' | sort -u)
all_hosts=
for b in $BUILDS; do
  config "$b" "$T/$b/resources.ap_"
  # host names the build's JVM maps to 127.0.0.1 (jdk.net.hosts.file): its domain's host and the endpoints
  host=$(sed -n 's#.*<string name="domain">\([^<:]*\).*#\1#p' "$SRC/$b"/res/values/*.xml | head -n 1)
  echo "127.0.0.1 localhost" $host $endpoints > "$T/$b/hosts"
  all_hosts="$all_hosts $host"
done
# a self-signed certificate for the stand-in server on those hosts, trusted by the test JVM
san="dns:localhost,ip:127.0.0.1$(for h in $all_hosts $endpoints; do printf ',dns:%s' "$h"; done)"
if [ "$(cat "$T/stub-server.san" 2>/dev/null)" != "$san" ]; then
  rm -f "$T/stub-server.jks"
  keytool -genkeypair -keystore "$T/stub-server.jks" -storepass changeit -keypass changeit -alias server -keyalg RSA \
    -keysize 2048 -validity 3650 -dname CN=localhost -ext "SAN=$san" >/dev/null 2>&1
  echo "$san" > "$T/stub-server.san"
fi

APP_ASSETS=$(dirname "$APP_RES")/assets # files the app opens from its assets, packed into the apk
if [ -f "$AP" ] && [ -d "$GEN" ] && [ -z "$(find "$MANIFEST" "$APP_RES" "$SRC"/*/res "$T/aar/main.path" "$0" $([ -d "$APP_ASSETS" ] && echo "$APP_ASSETS") -newer "$AP" | head -n 1)" ]; then
  echo "aar-prepare: $AP is up to date"; exit 0
fi

# aapt v1: on a clash the first -S wins: the app, then the AARs in Maven's order.
set -- -S "$APP_RES"
if [ -d "$APP_ASSETS" ]; then set -- "$@" -A "$APP_ASSETS"; fi
pkgs=
while IFS= read -r d; do
  if [ -d "$d/res" ]; then set -- "$@" -S "$d/res"; fi
  if [ -d "$d/assets" ]; then set -- "$@" -A "$d/assets"; fi
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done < "$T/aar/main.path.dirs"
pkgs=$(echo $pkgs | tr ' ' '\n' | sort -u | paste -sd: -)
rm -rf "$GEN" "$AP"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "$@" -I "$FRAMEWORK" \
  -J "$GEN" --custom-package com.miralix.android.divvydrive --extra-packages "$pkgs" -F "$AP"
echo "aar-prepare: linked $AP ($(echo "$pkgs" | tr ':' '\n' | wc -l) library R packages)"

# Each organisation build: its overlay first (it wins), then the same list; the same R ids or fail.
ids() { # every R class and field with its value (aapt copies resource comments into R.java)
  (cd "$1" && find . -name R.java | sort | xargs grep -H -E '(class|=)' | cksum)
}
for b in $BUILDS; do
  rm -rf "$T/$b/r" "$T/$b/resources.ap_"; mkdir -p "$T/$b/r"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" -S "$SRC/$b/res" "$@" -I "$FRAMEWORK" \
    -J "$T/$b/r" --custom-package com.miralix.android.divvydrive --extra-packages "$pkgs" -F "$T/$b/resources.ap_"
  if [ "$(ids "$GEN")" != "$(ids "$T/$b/r")" ]; then
    echo "aar-prepare: $SRC/$b/res changes R ids (an overlay may only give existing resources other values)" >&2
    rm -f "$AP" "$T/$b/resources.ap_"; exit 1
  fi
  rm -rf "$T/$b/r"
  echo "aar-prepare: linked $T/$b/resources.ap_"
done
