#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go into
# target/classes (Robolectric's own AARs into target/test-classes), and aapt makes R for the app
# and for every AAR package from src/main/res and the AARs' res, plus target/resources.ap_.
set -euo pipefail
framework=$1
root=$(pwd)
out=$root/target
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/generated-sources/r" "$out/classes" "$out/test-classes"
res=()
pkgs=()
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar-x/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    case $name in
        monitor-*|espresso-idling-resource-*) dest=$out/test-classes ;;
        *) dest=$out/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$dest" && jar xf "$jar")
    done
    rm -rf "$dest/META-INF"
    if [ -d "$dir/res" ]; then
        # aapt v1 does not read the short form <id name="x"/>.
        find "$dir/res" -name '*.xml' -path '*values*' -exec \
            sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --extra-packages "$extra"
