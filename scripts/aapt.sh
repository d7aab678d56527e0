#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes (Maven puts
# no AAR on a class path), and their resources are linked with src/main/res by Debian's aapt into
# target/resources.ap_, with the AndroidX R classes in target/gen. The app's R is src/main's R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res=()
pkgs=()
mkdir -p $t/classes $t/gen
for aar in $t/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -A src/main/assets -J $t/gen -F $t/resources.ap_
rm -f $t/gen/net/zalnolix/paul/orthanc/R.java
