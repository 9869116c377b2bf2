#!/usr/bin/env bash
# Puts the AAR dependencies' classes on the class path and compiles the app's resources with theirs (Debian's aapt v1).
# Run by maven-antrun-plugin in generate-sources, after maven-dependency-plugin copied the AARs to target/aar/{main,test}.
set -euo pipefail
T=target
X=$T/aar-extracted
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
SUPPORT_LIBS="core-0.9.6.0 library-1.4.2 library-3.4.0"   # material-dialogs, materialprogressbar, slidinguppanel use android.support
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

extract() {  # extract <aar> <classes dir>
    local aar=$1 dest=$2 name; name=$(basename "$aar" .aar)
    local dir=$X/$name
    [ -f "$dir/.done" ] && return 0
    rm -rf "$dir"; mkdir -p "$dir"
    if [[ " $SUPPORT_LIBS " == *" $name "* ]]; then
        java -cp "$JETIFIER_CP" build/Jetify.java "$aar" "$dir.jetified.aar"
        aar=$dir.jetified.aar
    fi
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$dest"
    done
    if [ -d "$dir/res" ]; then patch_res "$dir"; fi
    touch "$dir/.done"
}

patch_res() {  # aapt v1 can't read three aapt2 forms; fix them in the extracted copy
    local dir=$1
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' {} +
    if [ -s "$dir/R.txt" ]; then   # ids a layout uses as @id/x before any @+id/x
        mkdir -p "$dir/res/values"
        { echo '<resources>'; awk '$2=="id"{print "<item type=\"id\" name=\""$3"\"/>"}' "$dir/R.txt"; echo '</resources>'; } \
            > "$dir/res/values/aar-ids.xml"
    fi
}

main_names=()
for aar in $T/aar/main/*.aar; do
    extract "$aar" "$T/classes"
    main_names+=("$(basename "$aar" .aar)")
done
for aar in $T/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    [[ " ${main_names[*]} " == *" $name "* ]] || extract "$aar" "$T/test-classes"
done
find "$T/classes" "$T/test-classes" -path '*/R.class' -o -path '*/R$*.class' | xargs -r rm -f

res_args=() packages=()
for name in "${main_names[@]}"; do
    dir=$X/$name
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" -F "$T/resources.ap_" -J "$T/generated-sources/r" --output-text-symbols "$T" \
    ${extra:+--extra-packages "$extra"}
