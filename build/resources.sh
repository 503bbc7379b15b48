#!/usr/bin/env bash
# Run by Maven at generate-sources: puts each AAR's classes on the class path (Maven can't), and
# makes R and the resource apk from the app's res and the AARs' res with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
app=app.zalteria.appmanager
rm -rf "$t/aar" "$t/res-app" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

# The app's res, with res/navigation compiled as res/xml (aapt v1 has no navigation type).
cp -r src/main/res "$t/res-app"
if [ -d "$t/res-app/navigation" ]; then
  mkdir -p "$t/res-app/xml"
  mv "$t/res-app/navigation/"*.xml "$t/res-app/xml/"
  rmdir "$t/res-app/navigation"
fi
{ grep -rl '@navigation/' "$t/res-app" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'

res=(-S "$t/res-app")
libs=()
main=$(tr ':' '\n' < "$t/aars-main.txt")
for aar in $(tr ':' '\n' < "$t/aars-test.txt"); do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  dest=$t/test-classes
  if grep -qxF "$aar" <<< "$main"; then dest=$t/classes; fi
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
  done
  if [ "$dest" = "$t/classes" ] && [ -d "$d/res" ]; then
    # What aapt v1 can't read in newer AAR resources, mended on these copies.
    find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" \(name="android:[^"]*"\)#<attr \1#g'
    find "$d/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    res+=(-S "$d/res")
    libs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1):$d/R.txt")
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/app-resources.apk"

# The app's R: nested classes open for the libraries' R, and R.navigation as the xml ids.
r=$t/generated-sources/r/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$r"
nav=""
for f in src/main/res/navigation/*.xml; do
  if [ -f "$f" ]; then n=$(basename "$f" .xml); nav+="        public static final int $n = xml.$n;"$'\n'; fi
done
sed -i '$d' "$r"
printf '    public static class navigation {\n%s    }\n}\n' "$nav" >> "$r"

# Each library's R reads the app's merged ids.
for lib in "${libs[@]}"; do
  pkg=${lib%%:*}
  txt=${lib#*:}
  if [ "$pkg" = "$app" ] || [ -z "$pkg" ] || [ ! -f "$txt" ]; then continue; fi
  out=$t/generated-sources/r/${pkg//.//}/R.java
  if [ -f "$out" ]; then continue; fi
  mkdir -p "$(dirname "$out")"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for type in $(awk '{print $2}' "$txt" | sort -u); do
      echo "    public static final class $type extends $app.R.$type {}"
    done
    echo "}"
  } > "$out"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app-resources.apk
android_custom_package=$app
EOF
