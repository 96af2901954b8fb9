#!/usr/bin/env bash
# Build step run by Maven before the compilers (see pom.xml):
# 1. copies src/main/java minus the files named in build/excluded.txt, and the stand-ins in
#    stubs/src/main/java, to target/src-build,
# 2. unpacks each AAR that Maven copied to target/aar-files and puts its classes.jar into target/classes (so both compilers and the tests see it),
# 3. runs aapt once: R for the app and every library package, and the resource package Robolectric loads,
# 4. writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$(realpath -m "${1:-target}")
src=$target/src-build
# a fresh class folder each build: no class of a file left out may linger from an earlier build
rm -rf "$src" "$target/classes" "$target/kotlin-classes"; mkdir -p "$src" "$target/classes"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') \
  | grep -vxF -f <(grep -v '^#' build/excluded.txt | sed '/^$/d') \
  | (cd src/main/java && xargs -d '\n' cp --parents -t "$src")
# stand-ins for outside libraries that no registry serves
if [ -d stubs/src/main/java ]; then cp -r stubs/src/main/java/. "$src"/; fi

mkdir -p "$target/aars"
for dir in "$target"/aars/*/; do  # an AAR that the pom no longer names
  if [ -d "$dir" ] && [ ! -f "$target/aar-files/$(basename "$dir").aar" ]; then rm -rf "$dir"; fi
done
for file in "$target"/aar-files/*.aar; do
  dir=$target/aars/$(basename "$file" .aar)
  if [ ! -d "$dir" ] || [ "$file" -nt "$dir" ]; then rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$file" -d "$dir"; fi
done
rm -rf "$target/aar-files"  # Maven copies them anew each build, so none lingers
# Debian's aapt refuses a format on a framework attribute inside a declare-styleable (constraintlayout 2.x
# gives android:alpha and android:translationX/Y/Z one); the framework already defines those formats
if ls "$target"/aars/*/res/values/values.xml >/dev/null 2>&1; then
  sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' "$target"/aars/*/res/values/values.xml
fi

packages=()
res_args=()
for aar in "$target"/aars/*/; do
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$target/classes" && unzip -qo "$jar"); fi
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  if [ -d "$aar/res" ] && [ -n "$pkg" ]; then packages+=("$pkg"); res_args+=(-S "$aar/res"); fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'androidx.lifecycle.viewmodel.savedstate' | paste -sd:)
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r" "$target/assets"
aapt package -f -m --auto-add-overlay --non-constant-id --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
rm -rf "$target/generated-sources/r/androidx/lifecycle/viewmodel/savedstate"

base=$(pwd)
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.alnotec.android
PROPS

# 5. TLS for the replacement server (stubs/server): a key and certificate for the app's host names,
#    a trust store holding that certificate, and a hosts file that maps the names to a loopback
#    address of this build folder's own (so that builds in several folders can serve at once).
tls=$target/tls
if [ ! -f "$tls/truststore.p12" ]; then
  mkdir -p "$tls"
  names=dns:api.booking-app.example,dns:auth.booking-app.example,dns:item.booking-app.example,dns:simonsignal.com,dns:localhost
  keytool -genkeypair -noprompt -keystore "$tls/server.p12" -storetype PKCS12 -storepass changeit \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.booking-app.example -ext "san=$names,ip:127.0.0.1" >/dev/null 2>&1
  keytool -exportcert -rfc -keystore "$tls/server.p12" -storepass changeit -alias server -file "$tls/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$tls/truststore.p12" -storetype PKCS12 -storepass changeit \
    -alias server -file "$tls/server.crt" >/dev/null 2>&1
fi
addr=127.0.$(( $(printf '%s' "$target" | cksum | cut -d' ' -f1) % 250 + 1 )).1
printf '%s api.booking-app.example auth.booking-app.example item.booking-app.example simonsignal.com\n' "$addr" > "$tls/hosts"
