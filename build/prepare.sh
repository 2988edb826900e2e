#!/usr/bin/env bash
# Build step run by Maven (generate-sources); there is no Android SDK or Gradle here.
# - Debian's aapt v1 builds the resource table (target/resources.ap_) from src/main/res and the
#   libraries' res, and writes the libraries' R classes; the committed R.java stays the app's R
#   (res/values/public.xml pins its ids).
# - Unzips each aar's classes into target/classes, so javac and Robolectric see them.
# - Makes the stand-in server's certificate (keytool), its trust store and the hosts file that
#   point the app's host names at this machine (README, "Stand-ins").
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/libres $T/generated-sources/aapt
mkdir -p $T/libres $T/generated-sources/aapt $T/classes $T/test-classes/com/android/tools $T/stubs

resdirs=(-S src/main/res)
packages=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/libres/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d $T/classes
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d $T/classes
    done
    [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

# What aapt v1 rejects in these libraries' res (BUILD-NOTES): <id name="x"/>, a format on an
# android: attr inside a declare-styleable, forward @id/ references in layouts.
find $T/libres -path '*/res/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
find $T/libres -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.daltavel.frozencash$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${resdirs[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/aapt --extra-packages "$extra" -F $T/resources.ap_
rm -f $T/generated-sources/aapt/com/daltavel/frozencash/R.java

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.daltavel.frozencash
PROPS

# The stand-in server's certificate for the app's host names, and the settings that reach it.
HOSTS="api.rewards-app.example unlockcontent.net d1s282k6wlfspe.cloudfront.net api.sample-host.example api.app-backend.example"
if [ ! -f $T/stubs/trust.p12 ]; then
    san=$(printf 'dns:%s,' $HOSTS localhost)
    keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.rewards-app.example \
        -ext "SAN=${san%,}" -keystore $T/stubs/server.p12 -storetype PKCS12 -storepass frozencash
    openssl pkcs12 -in $T/stubs/server.p12 -passin pass:frozencash -nodes -out $T/stubs/server.pem
    keytool -exportcert -rfc -alias stubs -keystore $T/stubs/server.p12 -storepass frozencash -file $T/stubs/server.crt
    keytool -importcert -noprompt -alias stubs -file $T/stubs/server.crt -keystore $T/stubs/trust.p12 \
        -storetype PKCS12 -storepass frozencash
fi
printf '127.0.0.1 localhost %s %s\n' "$(hostname)" "$HOSTS" > $T/stubs/hosts
