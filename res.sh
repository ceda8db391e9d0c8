#!/bin/bash
# Run by Maven (generate-sources) once dependency:copy-dependencies has put the AARs in target/aar:
# their classes go to target/classes, R.java to target/r, all resources and assets to target/res.apk.
set -e
cd "$(dirname "$0")"
F=/usr/share/android-framework-res/framework-res.apk
[ -f $F ] && command -v aapt >/dev/null || { echo "run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf target/r && mkdir -p target/r target/classes
S= P=com.dranoro.plugins
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] || continue
  # aapt1 does not know <id name=".."/>
  find $d/res -name '*.xml' -exec sed -i -E 's#<id name=("[^"]*")[^>]*/>#<item type="id" name=\1/>#g' {} +
  S="$S -S $d/res" P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay --extra-packages $P -M src/main/AndroidManifest.xml \
  -S src/main/res $S -A src/main/assets -I $F -J target/r -F target/res.apk
