#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their
# classes on the class paths, and compiles the app's resources with theirs into target/app.apk
# (resources and assets, read by Robolectric) and target/r (R.java for each package).
set -e
cd target
res=(-S ../src/main/res) packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  case $aar in *androidx.test*) classes=test-classes ;; *) classes=classes ;; esac
  mkdir -p $classes
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
mkdir -p r
IFS=:
aapt package -f -m --auto-add-overlay "${res[@]}" --extra-packages "${packages[*]}" \
  -M ../src/main/AndroidManifest.xml -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F app.apk -J r
